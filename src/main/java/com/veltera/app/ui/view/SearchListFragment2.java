/*
 * Shows search results for one keyword and sort order as a list fragment that a presenter drives
 * through SearchListContract.View callbacks. newInstance stores the sort and keyword as arguments,
 * setView builds the list, its header and the adapter and reads those arguments, and setListener
 * wires the clicks. The presenter then calls onStartAnim, onLoading and onComplete, onShowList,
 * onNoRebate or onError. These switch the visibility of the list, animation, prompt and refresh
 * views and refill mList and the adapter together. onSearch starts a new search only for a changed
 * keyword, and item, refresh and shop-link clicks go back to the presenter or launch an app.
 */
package com.veltera.app.ui.view;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.veltera.app.contract.SearchListContract;
import com.veltera.app.entity.GoodsEntity;
import com.veltera.app.presenter.SearchListPresenter;
import com.veltera.app.ui.SearchAct;
import com.veltera.app.ui.adapter.SearchAdapter;
import com.veltera.common.base.BaseActivity;
import com.veltera.common.base.BaseFragment;
import com.veltera.common.https.entity.Status;
import com.veltera.common.notification.Notification;
import com.veltera.common.utils.CommonUtils;
import com.veltera.common.xlistview.Mode;
import com.veltera.common.xlistview.XListView;

import java.util.ArrayList;

public class SearchListFragment2 extends BaseFragment implements SearchListContract.View, AdapterView.OnItemClickListener, View.OnClickListener {

    @BindView(R.id.lv_search_list) XListView mlv_list; // 列表填充对象

    @BindView(R.id.ll_content_animation) LinearLayout mll_animation;
    @BindView(R.id.iv_content_animation) SimpleDraweeView mSimpleDraweeView;
    /**
     * Built on the first onStartAnim and reused on every later call.
     */
    private DraweeController mDraweeController;
    @BindView(R.id.ll_content_promt) LinearLayout mll_promt;
    @BindView(R.id.tv_content_promt) TextView mtv_promt;
    @BindView(R.id.ll_content_refresh) LinearLayout mll_refresh;
    @BindView(R.id.iv_content_message) ImageView miv_message;

    /**
     * Kept in step with the adapter: each fill clears both, then adds the same list to each.
     */
    private ArrayList<GoodsEntity> mList = new ArrayList<>(); // 列表填充数据对象
    private SearchAdapter mAdapter; // 列表填充适配器
    private LinearLayout mll_header; // 头部
    private TextView mNoRebate_name; // 头部搜索词
    private TextView mNoRebate_content; // 头部搜索词提示
    private LinearLayout mll_title_container; //推荐产品容器
    private TextView mtv_recommend_title; // 推荐文字
    private TextView mtv_to_taobao; // 去淘宝
    /**
     * Which app the shop link opens; only onNoRebate sets it, it is null until then, and it keeps
     * its last value when no case there matches.
     */
    private String mopen_type;
    private String mSort = "profit"; // 排序方式
    /**
     * Set by setTaokey, by the argument in setView or by onSearch, and compared against new
     * keywords in onSearch.
     */
    private String mTaokey = ""; // 搜索词

    /**
     * Created with this fragment as its view while the field initialises, which happens before
     * onCreate.
     */
    private SearchListContract.Presenter mPresenter = new SearchListPresenter(this);

    /**
     * Bound to the main looper so the delayed dialog calls run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 获取fragment
     */
    public static BaseFragment newInstance(String sort, String taokey) {
        BaseFragment fragment = new SearchListFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("sort", sort);
        bundle.putString("taokey", taokey);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * When called before setView, this value wins over the keyword argument.
     */
    public void setTaokey(String taokey) {
        this.mTaokey = taokey;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        setIsContainer(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initView(LayoutInflater inflater, final ViewGroup container) {
        View mView = inflater.inflate(R.layout.fragment_search_list, container, false);
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override protected void setView() {
        mtv_promt.setText(R.string.str_please_input_search_goods);

        // The header is inflated with no parent and kept in fields, so the result callbacks can
        // show or hide its parts.
        View header = View.inflate(mContext, R.layout.view_recommended_goods_header, null);
        mll_header = (LinearLayout) header.findViewById(R.id.ll_recommended_goods_header);
        mNoRebate_name = (TextView) header.findViewById(R.id.tv_recommended_goods_name);
        mNoRebate_content = (TextView) header.findViewById(R.id.tv_recommended_goods_content);
        mll_title_container = (LinearLayout) header.findViewById(R.id.ll_recommended_goods_container);
        mtv_recommend_title = (TextView) header.findViewById(R.id.tv_recommended_goods_title);
        mtv_to_taobao = (TextView) header.findViewById(R.id.tv_to_taobao);
        mlv_list.addHeaderView(header);
        mlv_list.setHeaderDividersEnabled(false);
        mAdapter = new SearchAdapter(getContext(),mList);
        mlv_list.setAdapter(mAdapter);

        mlv_list.setMode(Mode.DISABLED);
        mPresenter.setContext(getActivity());
        // Replaces the default "profit" with the sort argument.
        mSort = getArguments().getString("sort");

        // The keyword argument is used only when no keyword is set yet; for example,
        // setTaokey("bag") before setView leaves "bag" in place.
        if(TextUtils.isEmpty(mTaokey)){
            mTaokey = getArguments().getString("taokey");
        }
    }

    @Override protected void setListener() {
        mlv_list.setOnItemClickListener(this);
        mll_refresh.setOnClickListener(this);
        mtv_to_taobao.setOnClickListener(this);
    }

    @Override public void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Reading through the parent's adapter accounts for header rows that shift positions;
            // a header row yields no entity, and the resulting exception is caught and printed
            // below.
            GoodsEntity entity = (GoodsEntity) parent.getAdapter().getItem(position);
            mPresenter.onSearchTao(entity.item_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartAnim() {
        // The null check covers calls after unbind has cleared the views, and isAdded skips a
        // fragment that is no longer attached.
        if(mlv_list != null && isAdded()){
            mlv_list.setVisibility(View.GONE);
            mll_animation.setVisibility(View.VISIBLE);
            mll_promt.setVisibility(View.GONE);
            mll_refresh.setVisibility(View.GONE);
            if (mDraweeController == null) {
                mDraweeController = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse(AppApplication.string(R.string.str_loading_uri))).build();
            }
            mSimpleDraweeView.setController(mDraweeController);
        }
    }

    @Override
    public void onStopAnim() {
        if (mll_animation != null) {
            mll_animation.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoading() {
        // Both this and onComplete post with the same 100 ms delay on one handler, so a close
        // posted after a create runs after it; getActivity is checked again at run time because
        // the fragment may have detached by then.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity act = getActivity();
                if (act != null) {
                    ((BaseActivity) act).createDlg();
                }
            }
        }, 100);
    }

    @Override
    public void onComplete() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity act = getActivity();
                if (act != null) {
                    ((BaseActivity) act).closeDlg();
                }
            }
        }, 100);
    }

    @Override
    public void onNoRebate(Status status, ArrayList<GoodsEntity> list){
        // Shows the header with the item title and the error text. It then lists the recommended
        // goods or, when there are none, offers the shop link.
        if(mList != null && mAdapter != null && isAdded()){
            mList.clear();
            mAdapter.clear();
            mlv_list.setVisibility(View.VISIBLE);
            mll_header.setVisibility(View.VISIBLE);
            mll_title_container.setVisibility(View.GONE);
            mtv_to_taobao.setVisibility(View.VISIBLE);
            setText(mNoRebate_name,status.item_title);
            setText(mNoRebate_content,status.errorDesc);
            // With recommendations, the title container replaces the shop link and the list
            // scrolls back to the top.
            if (list.size()>0 && mlv_list != null) {
                mll_title_container.setVisibility(View.VISIBLE);
                mtv_to_taobao.setVisibility(View.GONE);
                setText(mtv_recommend_title,status.recommend_title);
                mList.addAll(list);
                mAdapter.setData(list);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    mlv_list.setSelection(0);
                }
            } else {
                 // The open type comes from recommend_jc_goapp first, or else from the first shop
                 // key found in show_guide_img; with no match, mopen_type keeps its previous
                 // value.
                 if(!TextUtils.isEmpty(status.recommend_jc_goapp)){
                     mopen_type = status.recommend_jc_goapp;
                 }else if(status.show_guide_img.contains("taobao")){
                     mopen_type = "taobao";
                 }else if(status.show_guide_img.contains("tmall")){
                     mopen_type = "tmall";
                 }else if(status.show_guide_img.contains("jingdong")){
                     mopen_type = "jingdong";
                 }
                // One shop key gets a fixed string resource. Otherwise the link shows
                // recommend_jc_title and is hidden when that title is empty.
                if("jingdong".equalsIgnoreCase(mopen_type)){
                    setText(mtv_to_taobao, AppApplication.sResource.getString(R.string.str_to_jd));
                    mtv_to_taobao.setVisibility(View.VISIBLE);
                }else {
                    if(TextUtils.isEmpty(status.recommend_jc_title)){
                        mtv_to_taobao.setVisibility(View.GONE);
                    }else {
                        setText(mtv_to_taobao, status.recommend_jc_title);
                        mtv_to_taobao.setVisibility(View.VISIBLE);
                    }

                }
                mll_title_container.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError() {
        // Empties both the field list and the adapter's own data, then shows the prompt with the
        // no-rebate text and image.
        if(mList != null && mAdapter != null && isAdded()){
            mList.clear();
            if (mAdapter != null) {
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
            }
            if (mll_promt != null) {
                mtv_promt.setText(R.string.str_sorry_no_rebate_goods);
                miv_message.setImageResource(R.drawable.ic_no_rebate_goods);
                mll_promt.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override public void onShowList(ArrayList<GoodsEntity> list) {
        // Clears both lists first, so an empty result leaves nothing from the previous search.
        if (mlv_list != null && mList != null && mAdapter != null && isAdded()) {
            mList.clear();
            mAdapter.clear();
            // onRefreshComplete and the scroll to the top happen only for a non-empty list; the
            // list view is made visible either way.
            if (list.size()>0 && mlv_list != null) {
                mlv_list.onRefreshComplete();
                mlv_list.setVisibility(View.VISIBLE);
                mList.addAll(list);
                mAdapter.setData(list);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    mlv_list.setSelection(0);
                }
            }
            mlv_list.setVisibility(View.VISIBLE);
            // Hides the no-rebate header parts so a normal result shows nothing left over from
            // onNoRebate.
            mll_header.setVisibility(View.GONE);
            mll_title_container.setVisibility(View.GONE);
            mtv_to_taobao.setVisibility(View.GONE);
        }
    }

    @Override
    public void startActivity(Class<?> cla, Bundle bundle) {
        startIntent(cla, bundle);
    }

    @Override
    public void onSearch(String taokey) {
        // A stored search_taoKey, when present, takes priority over the keyword passed in.
        String search_taoKey = AppApplication.get("search_taoKey", "");
        if(!TextUtils.isEmpty(search_taoKey)){
            taokey = search_taoKey;
        }
        // Searches only for a non-empty keyword that differs from the current one, ignoring case;
        // for example, with current "shoes", a new "SHOES" starts nothing.
        if(!TextUtils.isEmpty(taokey) && mPresenter != null && !taokey.equalsIgnoreCase(mTaokey)){
            mTaokey = taokey;
            mPresenter.onSearch(taokey, mSort);
        }
    }

    @Override
    public void onShowData() {
        if(mll_promt != null){
            mll_promt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNoData() {
        // Shows the refresh view, whose click reruns the presenter.
        mll_refresh.setVisibility(View.VISIBLE);
    }

    /**
     *  检测数据
     */
    public void checkData() {
        // Touches the views without null checks, so it must be called only while they are bound.
        if (mList != null && mList.size() > 0) {
            mAdapter.notifyDataSetChanged();
            mlv_list.setVisibility(View.VISIBLE);
            mll_promt.setVisibility(View.GONE);
        } else {
            mll_promt.setVisibility(View.VISIBLE);
            mlv_list.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLastTaokey(String taokey) {
        Activity activity = getActivity();
        // The host activity is cast to SearchAct, so this callback expects that activity as its
        // host.
        if(activity != null){
            ((SearchAct)activity).setLastSearchTaoKey(taokey);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_content_refresh:
                // Hides the refresh view and restarts the presenter with the current sort and
                // keyword.
                mll_refresh.setVisibility(View.GONE);
                mPresenter.start(mSort, mTaokey);
                break;
            case R.id.tv_to_taobao:
                // Each case calls launchApp with a package chosen by mopen_type, and a toast
                // appears only when the key matches and launchApp returns true; a null or
                // unmatched mopen_type does nothing.
                if ("taobao".equalsIgnoreCase(mopen_type) && CommonUtils.launchApp("com.taobao.taobao")) {
                    Notification.showToastMsg(R.string.taobao_uninstalled);
                }else if("tmall".equalsIgnoreCase(mopen_type) && CommonUtils.launchApp("com.taobao.taobao")) {
                    Notification.showToastMsg(R.string.tmall_uninstalled);
                }else if("jingdong".equalsIgnoreCase(mopen_type) && CommonUtils.launchApp("com.jingdong.app.mall")){
                    Notification.showToastMsg(R.string.jd_uninstalled);
                }
                break;
        }
    }
}
