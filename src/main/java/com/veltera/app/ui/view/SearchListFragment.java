/*
 * Shows search results for one sort order and one search key, and acts as the view half of
 * SearchListContract, whose presenter calls back into it. The layout comes from the ButterKnife
 * binding and a list header that setView inflates by hand. The presenter then drives the screen
 * through onStartAnim, onShowList, onNoRebate, onError, onNoData and onShowData, and each of these
 * switches which of the list, the loading animation, the prompt and the refresh panel is visible.
 * mTaokey records the last key searched, so onSearch and the refresh button reuse it. mopen_type
 * records which external app the header button opens.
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

public class SearchListFragment extends BaseFragment implements SearchListContract.View,
        AdapterView.OnItemClickListener, View.OnClickListener {

    @BindView(R.id.ll_content_animation)
    LinearLayout mll_animation;
    @BindView(R.id.iv_content_animation)
    SimpleDraweeView mSimpleDraweeView;
    @BindView(R.id.lv_search_list)
    XListView mlv_list;
    private SearchAdapter mAdapter;
    private DraweeController mDraweeController;
    @BindView(R.id.ll_content_promt)
    LinearLayout mll_promt;
    @BindView(R.id.tv_content_promt)
    TextView mtv_promt;
    @BindView(R.id.ll_content_refresh)
    LinearLayout mll_refresh;
    @BindView(R.id.iv_content_message)
    ImageView miv_message;

    private LinearLayout mll_header;
    private TextView mNoRebate_name;
    private TextView mNoRebate_content;
    private LinearLayout mll_title_container;
    private TextView mtv_recommend_title;
    private TextView mtv_to_taobao;

    /**
     * The backing list for the results. It is cleared and refilled on every result and also handed
     * to the adapter, so both must be kept in step.
     */
    private ArrayList<GoodsEntity> mList = new ArrayList<>();

    /**
     * Created together with the fragment, so the presenter exists even before any view does; its
     * context is only set later, in setView.
     */
    private SearchListContract.Presenter mPresenter = new SearchListPresenter(this);
    private String mSort = "sale";
    /**
     * The empty string means no key yet. setView then takes the key from the arguments, and
     * onSearch compares new keys against this value.
     */
    private String mTaokey = "";
    /**
     * Bound to the main looper, so the delayed dialog runnables always run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The default used when onNoRebate finds no app hint. The value persists across calls, so a
     * later result with no hint keeps the earlier choice.
     */
    private String mopen_type = "taobao";

    /**
     * Stores sort and taokey as arguments; setView reads them back, so they survive the fragment
     * being recreated.
     */
    public static BaseFragment newInstance(String sort, String taokey){
        SearchListFragment fragment = new SearchListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sort", sort);
        bundle.putString("taokey", taokey);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Takes precedence over the taokey argument, but only if called before setView, which copies
     * the argument only while mTaokey is empty.
     */
    public void setTaokey(String taokey){
        this.mTaokey = taokey;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, presumably so the base class reads it during its own
        // creation.
        setIsContainer(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_search_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void setView() {
        mtv_promt.setText(R.string.str_please_input_search_goods);

        View header = View.inflate(mContext, R.layout.view_recommended_goods_header, null);
        mll_header = (LinearLayout) header.findViewById(R.id.ll_recommended_goods_header);
        mNoRebate_name = (TextView) header.findViewById(R.id.tv_recommended_goods_name);
        mNoRebate_content = (TextView) header.findViewById(R.id.tv_recommended_goods_content);
        mll_title_container = (LinearLayout) header.findViewById(R.id.ll_recommended_goods_container);
        mtv_recommend_title = (TextView) header.findViewById(R.id.tv_recommended_goods_title);
        mtv_to_taobao = (TextView) header.findViewById(R.id.tv_to_taobao);
        // Adding the header shifts adapter positions by one, which is why onItemClick resolves
        // items through parent.getAdapter() and not through mList.
        mlv_list.addHeaderView(header, null, true);
        mlv_list.setHeaderDividersEnabled(false);

        mAdapter = new SearchAdapter(getContext(), mList);
        mlv_list.setAdapter(mAdapter);
        // Turns off the list's pull modes, so a reload only happens through the refresh panel or a
        // new search.
        mlv_list.setMode(Mode.DISABLED);
        mPresenter.setContext(getActivity());

        // getArguments() is assumed non-null here, which holds only when the fragment was built
        // through newInstance.
        mSort = getArguments().getString("sort");
        if(TextUtils.isEmpty(mTaokey)){
            mTaokey = getArguments().getString("taokey");
        }
    }

    @Override
    protected void setListener() {
        mlv_list.setOnItemClickListener(this);
        mll_refresh.setOnClickListener(this);
        mtv_to_taobao.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // On the header row getItem returns null and item_id throws; the catch below absorbs
            // that, so tapping the header does nothing.
            GoodsEntity goodsDetailInfo = (GoodsEntity) parent.getAdapter().getItem(position);
            mPresenter.onSearchTao(goodsDetailInfo.item_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartAnim() {
        // Skips the work when the views are unbound or the fragment is detached, because a
        // presenter callback can arrive after either happens.
        if(mlv_list == null || !isAdded())
            return;
        mlv_list.setVisibility(View.GONE);
        mll_animation.setVisibility(View.VISIBLE);
        mll_promt.setVisibility(View.GONE);
        mll_refresh.setVisibility(View.GONE);

        // The animated loading controller is built once and reused on each later start, so the
        // animation image is not reparsed.
        if(mDraweeController == null){
            mDraweeController = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setUri(Uri.parse(AppApplication.string(R.string.str_loading_uri))).build();
        }
        mSimpleDraweeView.setController(mDraweeController);
    }

    @Override
    public void onStopAnim() {
        if (mll_animation != null)
            mll_animation.setVisibility(View.GONE);
    }

    @Override
    public void onLoading() {
        // Both dialog calls wait the same 100 ms on the same handler, so a create posted before a
        // close still runs first. Each one checks getActivity() because the fragment may already
        // be detached when the runnable fires.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity act = getActivity();
                if(act != null)
                    ((BaseActivity)act).createDlg();
            }
        }, 100);
    }

    @Override
    public void onComplete() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity act = getActivity();
                if(act != null)
                    ((BaseActivity)act).closeDlg();
            }
        }, 100);
    }

    @Override
    public void onNoRebate(Status data, ArrayList<GoodsEntity> recommend) {
        // Although the results are shown in the list, only mList, mAdapter and attachment are
        // checked here, not mlv_list.
        if(mList == null || mAdapter == null || !isAdded())
            return;
        mList.clear();
        mAdapter.clear();
        mlv_list.setVisibility(View.VISIBLE);
        mll_header.setVisibility(View.VISIBLE); // 头部显示出来
        mll_title_container.setVisibility(View.GONE);
        mtv_to_taobao.setVisibility(View.VISIBLE);
        setText(mNoRebate_name, data.item_title);
        setText(mNoRebate_content, data.errorDesc);
        // With recommendations, the header shows the recommend title over the list and hides the
        // jump button; without them, the jump button's app and text are worked out instead.
        if(recommend.size() > 0 && mlv_list != null){
            mll_title_container.setVisibility(View.VISIBLE);
            mtv_to_taobao.setVisibility(View.GONE);
            setText(mtv_recommend_title, data.recommend_title);
            mList.addAll(recommend);
            mAdapter.setData(recommend);
            if(mAdapter != null){
                mAdapter.notifyDataSetChanged();
                mlv_list.setSelection(0);
            }
        }else{
            // An explicit recommend_jc_goapp wins over the guide-image check. For example, an
            // empty goapp with show_guide_img containing "tmall" sets mopen_type to "tmall"; then,
            // if recommend_jc_title is empty, the button is hidden.
            if(!TextUtils.isEmpty(data.recommend_jc_goapp))
                mopen_type = data.recommend_jc_goapp;
            else if(data.show_guide_img.contains("taobao"))
                mopen_type = "taobao";
            else if(data.show_guide_img.contains("tmall"))
                mopen_type = "tmall";
            else if(data.show_guide_img.contains("jingdong"))
                mopen_type = "jingdong";
            // Only the "jingdong" type uses a fixed string for its label; the other types show
            // recommend_jc_title, or hide the button when that title is empty.
            if("jingdong".equalsIgnoreCase(mopen_type)){
                setText(mtv_to_taobao, AppApplication.sResource.getString(R.string.str_to_jd));
                mtv_to_taobao.setVisibility(View.VISIBLE);
            }else if(TextUtils.isEmpty(data.recommend_jc_title))
                mtv_to_taobao.setVisibility(View.GONE);
            else{
                setText(mtv_to_taobao, data.recommend_jc_title);
                mtv_to_taobao.setVisibility(View.VISIBLE);
            }
            mll_title_container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {
        if(mList == null || mAdapter == null || !isAdded())
            return;
        mList.clear();
        // Clears the adapter's own data as well as mList, because the adapter holds its own data
        // after setData.
        if(mAdapter != null){
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
        }
        if(mll_promt != null){
            mtv_promt.setText(R.string.str_sorry_no_rebate_goods);
            miv_message.setImageResource(R.drawable.ic_no_rebate_goods);
            mll_promt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShowList(ArrayList<GoodsEntity> data) {
        // A fresh search result replaces the no-rebate state, so the list is emptied first and the
        // header is hidden below.
        if(mlv_list == null ||mList == null || mAdapter == null || !isAdded())
            return;
        mList.clear();
        mAdapter.clear();
        // onRefreshComplete and setSelection(0) run only when there is data, so the new results
        // are shown from the top.
        if(data.size() > 0 && mlv_list != null){
            mlv_list.onRefreshComplete();
            mlv_list.setVisibility(View.VISIBLE);
            mList.addAll(data);
            mAdapter.setData(data);
            if(mAdapter != null){
                mAdapter.notifyDataSetChanged();
                mlv_list.setSelection(0);
            }
        }
        // The list is made visible even when data is empty, which leaves an empty list on screen
        // instead of the animation.
        mlv_list.setVisibility(View.VISIBLE);
        mll_header.setVisibility(View.GONE);
        mll_title_container.setVisibility(View.GONE);
        mtv_to_taobao.setVisibility(View.GONE);
    }

    @Override
    public void startActivity(Class<?> cla, Bundle bundle) {
        startIntent(cla, bundle);
    }

    @Override
    public void onSearch(String taokey) {

        //查看淘口令有没有
        String search_taoKey = AppApplication.get("search_taoKey", "");
        // A key saved under "search_taoKey" overrides the key the caller passed in.
        if(!TextUtils.isEmpty(search_taoKey)){
            taokey = search_taoKey;
        }

        // Searches only for a non-empty key that differs from the last one, ignoring case. For
        // example, with mTaokey "abc", a new key "ABC" triggers nothing.
        if (!TextUtils.isEmpty(taokey) && mPresenter != null
                && !taokey.equalsIgnoreCase(mTaokey)){
            mTaokey = taokey;
            mPresenter.onSearch(taokey, mSort);
        }
    }

    @Override
    public void onShowData() {
        if (mll_promt != null)
            mll_promt.setVisibility(View.GONE);
    }

    @Override
    public void onNoData() {
        if (mll_refresh != null)
            mll_refresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLastTaokey(String taokey) {
        Activity activity = getActivity();
        if(activity != null){
            ((SearchAct)activity).setLastSearchTaoKey(taokey);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Hides the refresh panel and restarts the presenter with the current sort and the
            // last key, so the retry repeats the same search.
            case R.id.ll_content_refresh:
                mll_refresh.setVisibility(View.GONE);
                mPresenter.start(mSort, mTaokey);
                break;
            case R.id.tv_to_taobao:
                // Chooses the package to launch from mopen_type; any other value launches nothing.
                // The toast for each case is tied to the result that launchApp returns.
                if("taobao".equalsIgnoreCase(mopen_type)){
                    if(CommonUtils.launchApp("com.taobao.taobao"))
                        Notification.showToastMsg(R.string.taobao_uninstalled);
                }else if("tmall".equalsIgnoreCase(mopen_type)){
                    if(CommonUtils.launchApp("com.tmall.wireless"))
                        Notification.showToastMsg(R.string.tmall_uninstalled);
                }else if("jingdong".equalsIgnoreCase(mopen_type)){
                    if(CommonUtils.launchApp("com.jingdong.app.mall"))
                        Notification.showToastMsg(R.string.jd_uninstalled);
                }
                break;
        }
    }
}
