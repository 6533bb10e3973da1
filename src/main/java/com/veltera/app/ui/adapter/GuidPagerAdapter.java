/*
 * Supplies a ViewPager with one ImageView per drawable id, each stretched to fill the page. The
 * page count is the array length.
 */
package com.veltera.app.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Guide pages: one full-size image per drawable resource.
 */
public class GuidPagerAdapter extends PagerAdapter {

    private final int[] mImages;

    public GuidPagerAdapter(int[] images) {
        mImages = images;
    }

    @Override
    public int getCount() {
        return mImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageResource(mImages[position]);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view added in instantiateItem is taken out again when the pager destroys that page.
        container.removeView((View) object);
    }
}
