/*
 * Coupon search screen. initView sets the layout and fills the @BindView fields, and setView and
 * setListener use those fields, so they need initView to have run. Keywords come from the search
 * box or from a tag list loaded from the saved "search_keyword" JSON, with a built-in default.
 * Every search, by tag tap, search button or the keyboard's search action, goes through
 * startSearch, which opens CouponSearchListAct with a "keyword" extra.
 */
package com.veltera.app.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.ui.widget.ClearableEditText;
import com.veltera.common.base.BaseActivity;
import com.veltera.common.utils.CommonUtils;
import com.veltera.common.utils.KeyboardUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 功能描述：优惠券搜索
 */
public class CouponSearchAct extends BaseActivity implements ClearableEditText.OnTextChangeListener,
                View.OnClickListener, TextView.OnEditorActionListener{
    /**
     * Null until ButterKnife.bind in initView runs.
     */
    @BindView(R.id.et_coupon_search)        ClearableEditText       met_search;
    @BindView(R.id.tv_coupon_search)        TextView                mtv_search;
    @BindView(R.id.tv_coupon_cancel)        TextView                mtv_cancel;
    @BindView(R.id.iv_coupon_back)          ImageView               iv_back;
    @BindView(R.id.tl_coupon_flowLayout)    TagFlowLayout           mfl_keyword;

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the screen leaves the foreground, including when a
        // search opens the result list.
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_coupon_search);
        ButterKnife.bind(this);
    }

    @Override
    protected void setView() {
        setActivityName(CouponSearchAct.class.getSimpleName());
        Drawable drawable = ContextCompat.getDrawable(this,R.drawable.ic_search2);
        // Shrinks the search icon to 40% of its minimum size; a 60 by 60 icon becomes 24 by 24.
        // setCompoundDrawables draws with the drawable's own bounds, so setBounds is required.
        int w = (int)(drawable.getMinimumWidth()*0.4);
        int h = (int)(drawable.getMinimumHeight()*0.4);
        drawable.setBounds(0,0,w,h);
        int padding = CommonUtils.dip2px(7.0F);
        met_search.setCompoundDrawablePadding(padding);
        met_search.setCompoundDrawables(drawable,null,null,null);
        KeyboardUtils.toggleSoftInput();
        initFlowLayout();
        isShowTips = true;
    }

    @Override
    protected void setListener() {
        met_search.setOnTextChangeListener(this);
        iv_back.setOnClickListener(this);
        mtv_cancel.setOnClickListener(this);
        mtv_search.setOnClickListener(this);
        met_search.setOnEditorActionListener(this);
    }

    private void initFlowLayout(){
        final List<String> list = new ArrayList<>();
        // The saved value must be a JSON array of strings. When it is missing or empty, the
        // built-in default array is used.
        String searchKeywords = AppApplication.get("search_keyword","");
        if( TextUtils.isEmpty(searchKeywords) ){
            searchKeywords = "[\"手机\",\"连衣裙\",\"妈妈装\",\"时尚女包\",\"新款毛衣\",\"新款风衣\",\"iphone\",\"时尚单鞋\",\"墙纸\",\"女鞋\",\"毛呢外套\",\"平板电脑\",\"牛仔裤\",\"手表\"]";
        }
        // On a parse failure the list keeps only the entries added before the exception, so a
        // malformed string shows no tags or only part of them.
        try {
            JSONArray array = new JSONArray(searchKeywords);
            for( int i=0,len=array.length(); i<len; i++ ){
                list.add(array.getString(i));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        final LayoutInflater inflater = LayoutInflater.from(this);
        mfl_keyword.setAdapter(new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // The parent is passed only for layout params (attach is false); the flow layout
                // adds the returned view itself.
                TextView tv = (TextView)inflater.inflate(R.layout.view_search_keyword_textview, mfl_keyword, false);
                tv.setText(s);
                return tv;
            }
        });
        mfl_keyword.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // position indexes the same list the adapter was built from, so it maps straight
                // to the tapped keyword.
                search(list.get(position));
                return false;
            }
        });
    }

    private void search(String keyword){
        met_search.setText(keyword);
        // Puts the cursor after the inserted keyword.
        met_search.setSelection(keyword.length());
        startSearch(keyword);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field rather than s and trims it, so whitespace-only text still shows Cancel
        // instead of Search.
        String text = met_search.getText().toString().trim();
        if( TextUtils.isEmpty(text) ){
            mtv_cancel.setVisibility(View.VISIBLE);
            mtv_search.setVisibility(View.GONE);
        }else{
            mtv_cancel.setVisibility(View.GONE);
            mtv_search.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Back and Cancel both hide the keyboard and close the screen.
            case R.id.iv_coupon_back:
            case R.id.tv_coupon_cancel:
                KeyboardUtils.hideSoftInput(this);
                finish();
                break;
            case R.id.tv_coupon_search:
                String keyword = met_search.getText().toString().trim();
                // A blank or whitespace-only keyword starts no search.
                if( !TextUtils.isEmpty(keyword) ){
                    startSearch(keyword);
                }
                break;
        }
    }

    private void startSearch(String keyword){
        Bundle bundle = new Bundle();
        bundle.putString("keyword",keyword);
        startIntent(CouponSearchListAct.class,bundle);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the keyboard's search action triggers a search. Returning false lets the default
        // editor action handling run as well.
        if( EditorInfo.IME_ACTION_SEARCH == actionId ){
            String keyword = met_search.getText().toString().trim();
            if( !TextUtils.isEmpty(keyword) ){
                startSearch(keyword);
            }
        }
        return false;
    }
}
