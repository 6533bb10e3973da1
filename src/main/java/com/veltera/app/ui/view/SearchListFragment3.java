/*
 * Shows product search results: a list with a recommendation header, a loading animation, a prompt
 * panel and a refresh row, driven by SearchListPresenter through the SearchListContract.View
 * callbacks. initView inflates and binds the layout. setView builds the header and adapter and
 * reads the arguments, and setListener wires the clicks, so these must run before any callback
 * touches the views. onSearch asks the presenter for a key, and results come back through
 * onShowList, onNoRebate or onError. Each result clears mList and the adapter and then refills
 * them.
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

/**
 * @description 淘宝商品列表
 */
public class SearchListFragment3 extends BaseFragment implements SearchListContract.View,
        AdapterView.OnItemClickListener, View.OnClickListener {

    @BindView(R.id.ll_content_animation)
    LinearLayout mll_animation;
    @BindView(R.id.iv_content_animation)
    SimpleDraweeView mSimpleDraweeView;
    @BindView(R.id.lv_search_list)
    XListView mlv_list;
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
     * Target shop app for the header link, set only in onNoRebate and read in onClick; it may be
     * the server's recommend_jc_goapp value or one of "taobao", "tmall", "jingdong".
     */
    private String mopen_type;

    private ArrayList<GoodsEntity> mList = new ArrayList<>();
    private DraweeController mDraweeController;
    private SearchAdapter mAdapter;
    private SearchListContract.Presenter mPresenter = new SearchListPresenter(this);
    /**
     * Default only; setView replaces it with the "sort" argument.
     */
    private String mSort = "price";
    /**
     * Last key sent to the presenter. onSearch skips a key equal to it ignoring case, and the
     * refresh row reruns it.
     */
    private String mTaokey = "";
    /**
     * Bound to the main looper, so the delayed dialog calls in onLoading and onComplete run on the
     * UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Both values are read back in setView; the "taokey" argument is used only when setTaokey has
     * not already set a non-empty key.
     */
    public static BaseFragment newInstance(String pSort, String pTaokey){
        SearchListFragment3 listFragment3 = new SearchListFragment3();
        final Bundle bundle = new Bundle();
        bundle.putString("sort",pSort);
        bundle.putString("taokey",pTaokey);
        listFragment3.setArguments(bundle);
        return listFragment3;
    }

    public void setTaokey(String pTaoKey){
        mTaokey = pTaoKey;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so the flag is already set while the base onCreate executes.
        setIsContainer(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_search_list,container,false);

        // Fills the @BindView fields through SearchListFragment3$$ViewBinder; those fields are
        // null until this returns.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    protected void setView() {
        mtv_promt.setText(R.string.str_please_input_search_goods);

        // The header goes in as list position 0. Its views are kept in fields so the result
        // callbacks can show or hide parts of it.
        View headView = View.inflate(mContext,R.layout.view_recommended_goods_header,null);
        mll_header = headView.findViewById(R.id.ll_recommended_goods_header);
        mNoRebate_name = headView.findViewById(R.id.tv_recommended_goods_name);
        mNoRebate_content = headView.findViewById(R.id.tv_recommended_goods_content);
        mll_title_container = headView.findViewById(R.id.ll_recommended_goods_container);
        mtv_recommend_title = headView.findViewById(R.id.tv_recommended_goods_title);
        mtv_to_taobao = headView.findViewById(R.id.tv_to_taobao);
        mlv_list.addHeaderView(headView);
        mlv_list.setHeaderDividersEnabled(false);

        mAdapter = new SearchAdapter(getContext(), mList);
        mlv_list.setAdapter(mAdapter);
        mlv_list.setMode(Mode.DISABLED);
        mPresenter.setContext(getActivity());

        mSort = getArguments().getString("sort");
        // A key passed to setTaokey before the view is set up takes precedence over the argument.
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
        try{
            // parent.getAdapter() includes the header, so position already counts it. A tap on the
            // header yields no GoodsEntity, and the resulting exception is caught below.
            GoodsEntity goodsEntity = (GoodsEntity) parent.getAdapter().getItem(position);
            mPresenter.onSearchTao(goodsEntity.item_id);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStartAnim() {
        // Skips the work once the views are unbound or the fragment is detached.
        if (mlv_list != null && isAdded()) {
            mlv_list.setVisibility(View.GONE);
            mll_animation.setVisibility(View.VISIBLE);
            mll_promt.setVisibility(View.GONE);
            mll_refresh.setVisibility(View.GONE);
            // Built once and reused for later loads of the animated loading image.
            if (mDraweeController == null) {
                mDraweeController = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setUri(Uri.parse(AppApplication.string(R.string.str_loading_uri)))
                        .build();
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
    public void onLoading(){
        // Posted 100 ms later. The activity is re-read at that moment because the fragment may
        // have been detached, and the host is assumed to be a BaseActivity.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity act = getActivity();
                if(act != null){
                    ((BaseActivity) act).createDlg();
                }
            }
        },100);
    }

    @Override
    public void onComplete(){
        // Uses the same 100 ms delay as onLoading, so a close posted after an open also runs after
        // it on this handler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity act = getActivity();
                if(act != null){
                    ((BaseActivity) act).closeDlg();
                }
            }
        },100);
    }

    @Override
    public void onNoRebate(Status status, final ArrayList<GoodsEntity> list) {
        // Shows the header with the item title and error text, then chooses between a
        // recommendation list and a link to an external shop app.
        if (mList != null && mAdapter != null && isAdded()) {
            mList.clear();
            mAdapter.clear();
            mlv_list.setVisibility(View.VISIBLE);
            mll_header.setVisibility(View.VISIBLE);
            mll_title_container.setVisibility(View.GONE);
            mtv_to_taobao.setVisibility(View.VISIBLE);
            setText(mNoRebate_name,status.item_title);
            setText(mNoRebate_content,status.errorDesc);

            // With recommendations, the header shows the recommendation title instead of the shop
            // link.
            if(list.size() > 0 && mlv_list != null) {
                mll_title_container.setVisibility(View.VISIBLE);
                mtv_to_taobao.setVisibility(View.GONE);
                setText(mtv_recommend_title,status.recommend_title);

                mList.addAll(list);
                mAdapter.setData(list);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    mlv_list.setSelection(0);
                }
            }else{

                // recommend_jc_goapp wins. Otherwise show_guide_img is searched for "taobao", then
                // "tmall", then "jingdong"; a value containing "tmall" gives "tmall". If nothing
                // matches, mopen_type keeps the value from an earlier call.
                if(!TextUtils.isEmpty(status.recommend_jc_goapp)){
                    mopen_type = status.recommend_jc_goapp;
                }else if(status.show_guide_img.contains("taobao")){
                    mopen_type = "taobao";
                }else if(status.show_guide_img.contains("tmall")){
                    mopen_type = "tmall";
                }else if(status.show_guide_img.contains("jingdong")){
                    mopen_type = "jingdong";
                }

                // "jingdong" always shows the fixed JD label. Other types show the server's
                // recommend_jc_title, or hide the link when it is empty.
                if("jingdong".equalsIgnoreCase(mopen_type)){
                    setText(mtv_to_taobao,AppApplication.sResource.getString(R.string.str_to_jd));
                    mtv_to_taobao.setVisibility(View.VISIBLE);
                }else if(TextUtils.isEmpty(status.recommend_jc_title)){
                    mtv_to_taobao.setVisibility(View.GONE);
                }else{
                    setText(mtv_to_taobao,status.recommend_jc_title);
                    mtv_to_taobao.setVisibility(View.VISIBLE);
                }
                mll_title_container.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError() {
        // Empties both mList and the adapter's data, then shows the no-rebate prompt with its
        // icon.
        if (mList != null && mAdapter != null && isAdded()) {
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

    @Override
    public void onShowList(ArrayList<GoodsEntity> list) {
        // A plain result list hides the whole header, including the title block and the shop link.
        if (mlv_list != null && mList != null && mAdapter != null && isAdded()) {
            mList.clear();
            mAdapter.clear();
            if (list.size() > 0 && mlv_list != null) {
                mlv_list.onRefreshComplete();
                mlv_list.setVisibility(View.VISIBLE);
                mList.addAll(list);
                mAdapter.setData(list);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    mlv_list.setSelection(0);
                }
            }
            // The list is made visible even when the result is empty, so the header and footer of
            // XListView stay on screen.
            mlv_list.setVisibility(View.VISIBLE);
            mll_header.setVisibility(View.GONE);
            mll_title_container.setVisibility(View.GONE);
            mtv_to_taobao.setVisibility(View.GONE);
        }
    }

    @Override
    public void startActivity(Class<?> cls, Bundle bundle) {
        startIntent(cls,bundle);
    }

    @Override
    public void onSearch(String taokey) {
        // A stored "search_taoKey" value overrides the argument. For example, a stored "shoes"
        // replaces an argument of "bags".
        String search_taoKey = AppApplication.get("search_taoKey","");
        if(!TextUtils.isEmpty(search_taoKey)){
            taokey = search_taoKey;
        }
        // With mTaokey "Shoes", an incoming "shoes" starts no search. Only a new non-empty key
        // updates mTaokey and reaches the presenter.
        if(!TextUtils.isEmpty(taokey) && mPresenter != null && !taokey.equalsIgnoreCase(mTaokey)) {
            mTaokey = taokey;
            mPresenter.onSearch(taokey,mSort);
        }
    }

    @Override
    public void onShowData() {
        if (mll_promt != null) {
            mll_promt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNoData() {
        mll_refresh.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the list when mList holds items, and otherwise swaps it for the prompt panel.
     */
    public void checkData(){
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
        if(activity != null){
            ((SearchAct) activity).setLastSearchTaoKey(taokey);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_content_refresh:
                // Hides the refresh row and restarts the presenter with the current sort and key.
                mll_refresh.setVisibility(View.GONE);
                mPresenter.start(mSort,mTaokey);
                break;
            case R.id.tv_to_taobao:
                // Each branch calls launchApp only when mopen_type matches, and shows its toast
                // only when launchApp returns true. A null or unmatched mopen_type does nothing.
                if("taobao".equalsIgnoreCase(mopen_type) && CommonUtils.launchApp("com.taobao.taobao")){
                    Notification.showToastMsg(R.string.taobao_uninstalled);
                }else if("tmall".equalsIgnoreCase(mopen_type) && CommonUtils.launchApp("com.taobao.taobao")){
                    Notification.showToastMsg(R.string.tmall_uninstalled);
                }else if("jingdong".equalsIgnoreCase(mopen_type) && CommonUtils.launchApp("com.jingdong.app.mall")){
                    Notification.showToastMsg(R.string.jd_uninstalled);
                }
                break;
            default:
                break;
        }
    }
}
