/*
 * Shows a three-page swipeable introduction built from fixed images, with a circle indicator tied
 * to the pager. Page changes decide what is visible: the start button on the last page and the
 * indicator on the others. Tapping the button opens the main screen and closes this one.
 */
package com.veltera.app.ui;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltera.app.R;
import com.veltera.app.ui.adapter.GuidPagerAdapter;
import com.veltera.app.ui.widget.CircleIndicator;
import com.veltera.common.base.BaseActivity;

public class GuideAct extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * The array length sets the page count, and onPageSelected compares against it to find the
     * last page.
     */
    private final int[] mImages = new int[]{R.drawable.ic_guide_img1, R.drawable.ic_guide_img2, R.drawable.ic_guide_img3};
    @BindView(R.id.vp_guide_content)
    ViewPager mvp_pager;
    @BindView(R.id.cd_guide_indicator)
    CircleIndicator mIndicator;
    @BindView(R.id.tv_guide_button)
    TextView mtv_button;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming every key press, including back, means the guide can be left only through the
        // start button.
        return true;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
    }

    @Override
    protected void setView() {
        setActivityName(GuideAct.class.getSimpleName());
        setIs_theme(false);
        mvp_pager.setAdapter(new GuidPagerAdapter(mImages));
        mIndicator.setViewPager(mvp_pager);
        mvp_pager.addOnPageChangeListener(this);
    }

    @Override
    protected void setListener() {
        mtv_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_guide_button) {
            startIntent(MainAct.class);
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        int len = mImages.length;
        // With three images, only position 2 satisfies position + 1 == 3, so the button shows on
        // the third page.
        if (position + 1 == len) {
            mtv_button.setVisibility(View.VISIBLE);
        } else {
            mtv_button.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Item 2 is the last of the three pages, so the indicator is hidden there; this runs on
        // each scroll state change, not on selection.
        if (mvp_pager.getCurrentItem() == 2) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }


    }
}
