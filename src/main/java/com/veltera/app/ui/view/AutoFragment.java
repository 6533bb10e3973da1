/*
 * Shows a prompt about granting order-tracking access with part of its text highlighted, plus an
 * action view that opens the order-tracking goods page. The view is inflated and bound in
 * initView. setView styles the prompt and reads the tracking URL from the fragment arguments. A
 * tap on the action view passes that URL to CommonUtils.openConGoodsAct with the order-tracking
 * type.
 */
package com.veltera.app.ui.view;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.ui.TaoGoodsAct;
import com.veltera.common.base.BaseFragment;
import com.veltera.common.utils.CommonUtils;

/**
 * 授权
 */
public class AutoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * This is the argument key that setView reads the tracking URL from.
     */
    public static final String ORDER_TRACKING_URL = "order_tracking_url";

    //提示授权
    @BindView(R.id.tv_auto_promt)
    TextView mtv_promt;
    //授权
    @BindView(R.id.tv_auto_auto)
    TextView mtv_auto;

    private String mUrl;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_auto, container, false);
        // The fields marked @BindView are only set after this bind, so setView and setListener
        // depend on it having run.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void setView() {
        SpannableString span = new SpannableString(AppApplication.string(R.string.tracking_auto_promt));
        // Characters from index 2 up to, but not including, index 10 are coloured orange, which is
        // eight characters. The tracking_auto_promt string must be at least 10 characters long, or
        // setSpan throws.
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,
                R.color.orange_button_pressed)), 2, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mtv_promt.setText(span);
        Bundle bundle = getArguments();
        // Without the argument, mUrl stays null, and the click still opens the page with a null
        // URL.
        if (bundle != null && bundle.containsKey(ORDER_TRACKING_URL)) {
            mUrl = bundle.getString(ORDER_TRACKING_URL);
        }
    }

    @Override
    protected void setListener() {
        mtv_auto.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_auto_auto:
                CommonUtils.openConGoodsAct(getActivity(), null, mUrl, TaoGoodsAct.VALUE_TYPE_ORDER_TRACKING,
                        null, null, null, null, null, null, null, 0);
                break;
            default:
                break;
        }
    }
}
