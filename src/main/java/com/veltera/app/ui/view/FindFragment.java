/*
 * Shows the recommendation feed held in mlist and serves as the view for FindPresenter, which
 * setView starts at once. Each onLoadList replaces the whole list, and notifyData then chooses
 * between the list and a retry view. There is no load-more, so the list only allows pulling from
 * the start. On resume, a logged-in user's sign state is copied onto the feed's type "3" items
 * through checkSginButton and the adapter.
 */
package com.veltera.app.ui.view;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.contract.FindContract;
import com.veltera.app.entity.FindEntity;
import com.veltera.app.entity.UserEntity;
import com.veltera.app.presenter.FindPresenter;
import com.veltera.app.ui.adapter.FindAdpter;
import com.veltera.common.base.BaseFragment;
import com.veltera.common.xlistview.Mode;
import com.veltera.common.xlistview.OnRefreshListener;
import com.veltera.common.xlistview.XListView;

import java.util.ArrayList;

/**
 * @Description: 推荐的Fragment
 */
public class FindFragment extends BaseFragment implements FindContract.View<FindEntity>, OnRefreshListener, View.OnClickListener {


    @BindView(R.id.iv_content_animation)
    SimpleDraweeView mSimpleDraweeView;
    @BindView(R.id.ll_content_animation)
    LinearLayout mll_animation;
    @BindView(R.id.ll_content_promt)
    LinearLayout mll_promt;
    @BindView(R.id.tv_content_promt)
    TextView mtv_promt;
    @BindView(R.id.ll_content_refresh)
    LinearLayout mll_refresh;
    @BindView(R.id.iv_content_message)
    ImageView miv_message;

    @BindView(R.id.lv_base_listview)
    XListView mListView;//ListView主控件

    private FindAdpter mAdapter;//主适配器

    /**
     * Final and handed to FindAdpter in setView; it is cleared and refilled, never replaced.
     */
    private final ArrayList<FindEntity> mlist = new ArrayList<>();//数据集合

    private FindContract.Presenter mPresenter = new FindPresenter(this);

    @Override
    public void onResume() {
        super.onResume();
        //同步签到的信息
        if (UserEntity.isLogin()) {
            // Sync is skipped until setView has created the adapter.
            if (mAdapter != null) {
                checkSginButton();
                mAdapter.onSignClick();
            }
        } else {
            // For a logged-out user, the is_show_sign_dilog setting is stored as "0".
            AppApplication.set("is_show_sign_dilog", "0");
        }

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_find, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void setView() {
        mAdapter = new FindAdpter(this.getContext(), mlist);
        mListView.setAdapter(mAdapter);
        // Pulling stays off until notifyData sees data.
        mListView.setMode(Mode.DISABLED);
        mListView.setDividerHeight(0);
        mPresenter.start();
    }

    @Override
    protected void setListener() {
        mListView.setXListViewListener(this);
        mll_refresh.setOnClickListener(this);
    }

    //-------------------------------------------------------------------网络动画

    @Override
    public void onStartAnim() {
        // When rows are already shown, the animation is hidden instead, so a reload never covers
        // the current list; only an empty list shows it, with the prompt and retry views hidden.
        if (mlist.size() > 0) {
            mll_animation.setVisibility(View.GONE);
        }else{
            //动图处理
            if (mDraweeController == null) {
                mDraweeController = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setUri(Uri.parse(AppApplication.string(R.string.str_loading_uri))).build();
            }
            mSimpleDraweeView.setController(mDraweeController);
            mll_promt.setVisibility(View.GONE);
            mll_refresh.setVisibility(View.GONE);
            mll_animation.setVisibility(View.VISIBLE);
        }
    }

    private DraweeController mDraweeController;

    @Override
    public void onStopAnim() {
        mll_animation.setVisibility(View.GONE);
    }


    /**
     * Ignores its argument; mlist changes only through onLoadList.
     */
    @Override
    public void onRefreshList(ArrayList<FindEntity> list) {

    }

    @Override
    public void onLoadList(ArrayList<FindEntity> list) {
        // onFailure may have hidden the list, so it is shown again before the rows are replaced.
        mListView.setVisibility(View.VISIBLE);
        mlist.clear();
        mlist.addAll(list);
        this.notifyData();
    }

    @Override
    public void onNoLoad() {
        mListView.setMode(Mode.PULL_FROM_START);
    }

    @Override
    public void onNoData() {
        mListView.setMode(Mode.DISABLED);
        //显示空数据
        mll_promt.setVisibility(View.VISIBLE);
        mtv_promt.setText(AppApplication.string(R.string.the_cate_no_data));
        miv_message.setImageResource(R.drawable.ic_no_rebate_goods);
    }


    private void notifyData() {
        // Stops the pull indicator before redrawing.
        mListView.onRefreshComplete();
        mAdapter.notifyDataSetChanged();

        int len = mlist.size();
        int visi = mll_promt.getVisibility();
        // Example: no rows and no prompt disables pulling and shows the retry view; any rows, or
        // an empty list after onNoData showed the prompt, allow pulling from the start only.
        if (len <= 0 && View.GONE == visi) {
            this.mListView.setMode(Mode.DISABLED);
            mll_refresh.setVisibility(View.VISIBLE);
        } else {
            this.mListView.setMode(Mode.PULL_FROM_START);
            mll_refresh.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure() {
        // Unlike notifyData, a failure hides the list even when earlier rows are loaded, leaving
        // only the retry view.
        mListView.onRefreshComplete();
        mAdapter.notifyDataSetChanged();

        mListView.setVisibility(View.GONE);
        mListView.setMode(Mode.DISABLED);
        mll_refresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSignClick() {
        mAdapter.onSignClick();
    }

    @Override
    public void onRefresh() {
        mPresenter.onRefresh();
    }

    /**
     * Left empty; the modes set here are only DISABLED or PULL_FROM_START.
     */
    @Override
    public void onLoadMore() {

    }
    //----------------------------------------------------------------------------------点击事件

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_content_refresh://图片刷新
                // Retries the full load without hiding the retry view here.
                mPresenter.start();
                break;
            default:
                break;
        }
    }

    //--------------------------------------------------------------------------------

    public void checkSginButton() {
        // flag is true only for a logged-in user whose is_sign is "1"; when logged out, every type
        // "3" item is set to false.
        boolean flag = false;
        if (UserEntity.isLogin()) {
            flag = "1".equals(UserEntity.getCurUser().is_sign);
        }
        if (mAdapter != null && mAdapter.getData() != null) {
            int len = mAdapter.getData().size();
            for (int i = 0; i < len; i++) {
                if ("3".equals(mAdapter.getItem(i).type)) {
                    mAdapter.getItem(i).is_sign = flag;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks every type "3" item as signed without checking login, then redraws.
     */
    public void updateSignButton() {
        if (mAdapter != null && mAdapter.getData() != null) {
            int len = mAdapter.getData().size();
            for (int i = 0; i < len; i++) {
                if ("3".equals(mAdapter.getItem(i).type)) {
                    mAdapter.getItem(i).is_sign = true;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
