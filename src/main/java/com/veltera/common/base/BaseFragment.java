package com.veltera.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The type Fragment base.
 */
public abstract class BaseFragment extends Fragment {

    private View rootView;
    /**
     * The M context.
     */
    protected Context mContext = null;
    /**
     * The Is appear.
     */
    protected boolean isAppear = false;
    private boolean isContainer = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext stays null until attach; both startIntent overloads build their Intent from it.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // In container mode a new view is inflated and wired on every call, replacing the previous
        // one.
        if(isContainer){
            rootView = initView(inflater, container);
            setView();
            setListener();
            return rootView;
        }else{
            // Otherwise the view is built once; setView and setListener run only the first time,
            // and later calls reuse it with its current state.
            if(rootView == null){
                rootView = initView(inflater, container);
                setView();
                setListener();
            }
            // 因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        // Reached only in reuse mode; super is used only if initView returned null.
        if (rootView != null) {
            return rootView;
        }else{
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    /**
     * 是否每次都重新创建视图
     *
     * @param is the is container
     */
    protected void setIsContainer(boolean is){
        // Read in onCreateView, so it must be set before the view is first created.
        isContainer = is;
    }

    @Override
    public void onPause() {
        super.onPause();
        // isAppear is true only between onResume and onPause.
        isAppear = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isAppear = true;
    }

    /**
     * Init view.
     * 初始化控件
     * @param inflater the inflater
     * @param container the container
     * @return the view
     */
    protected abstract View initView(LayoutInflater inflater, final ViewGroup container);

    /**
     * Sets view.
     * 设置view
     */
    protected abstract void setView();

    /**
     * Sets listener.
     * 设置监听
     */
    protected abstract void setListener();

    /**
     * 启动意图
     *
     * @param Class             当前的类.class
     */
    protected void startIntent(Class<?> Class){
        Intent intent = new Intent(mContext, Class);
        startActivity(intent);
    }

    /**
     * 启动意图 可携带行参
     *
     * @param Class             当前的类.class
     * @param bundle the bundle
     */
    protected void startIntent(Class<?> Class, Bundle bundle){
        Intent intent = new Intent(mContext, Class);
        if(bundle != null) intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 重写textview 设置值方法 可自定义是否显示
     * @param textView            the text view
     * @param text             strint 型文字
     * @param needGone 是否需要隐藏
     */
    protected void setText(TextView textView, String text, boolean needGone){
        if(textView == null){
            return;
        }
        // Empty text keeps the old text; a view hidden by needGone is not shown again by a later
        // non-empty call.
        if(TextUtils.isEmpty(text)){
            if(needGone){
                textView.setVisibility(View.GONE);
            }
        }else{
            textView.setText(text);
        }
    }

    /**
     * Set text.
     *
     * @param textView            the text view
     * @param text             the text
     * @param needGone the need gone
     */
    protected void setText(TextView textView, int text, boolean needGone){
        if(textView == null){
            return;
        }
        // valueOf never returns an empty string, so needGone has no effect; the int is shown as
        // digits.
        String strTxt = String.valueOf(text);
        if(TextUtils.isEmpty(strTxt)){
            if(needGone){
                textView.setVisibility(View.GONE);
            }
        }else{
            textView.setText(strTxt);
        }
    }

    /**
     * Set text.
     *
     * @param textView the text view
     * @param text the text
     */
    protected void setText(TextView textView, String text){
        setText(textView, text, false);
    }

    /**
     * Set text.
     *
     * @param textView the text view
     * @param text the text
     */
    protected void setText(TextView textView, int text){
        setText(textView, text, false);
    }

}
