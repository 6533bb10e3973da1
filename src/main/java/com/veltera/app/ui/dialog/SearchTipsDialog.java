/*
 * Shows a centered search-tips dialog with a titled header, a content text and confirm and cancel
 * buttons. Each button reports to the inherited mOnButtonClick listener before dismissing. setText
 * passes the given text through CommonUtils.getNamefromTaokey, along with the stored
 * "title_pattern_array" setting, before display.
 */
package com.veltera.app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.common.dialog.BaseDialog;
import com.veltera.common.utils.CommonUtils;

public class SearchTipsDialog extends BaseDialog implements View.OnClickListener {

    private TextView mtv_search_content;
    private Button mbtn_confirm;
    private Button mbtn_cancel;
    private TextView mtv_title;

    public SearchTipsDialog(Context context) {
        super(context);
    }

    public void setText(String text) {
        // Does nothing before initView has found the content view, or when text is null or empty.
        if (null != mtv_search_content && !TextUtils.isEmpty(text)) {
            mtv_search_content.setText(CommonUtils.getNamefromTaokey(text,
                    AppApplication.get("title_pattern_array", null)));
        }
    }

    @Override
    protected void initDialog() {
        int min_dialog_width_offsetx = (int) (AppApplication.getDisplayWidth() * 0.9);
        setWidth(min_dialog_width_offsetx);
        setContentView(R.layout.view_dialog_search_tips);
        setGravity(Gravity.CENTER);
        // Outside taps close the dialog without going through onClick, so neither listener method
        // is called then.
        mDialog.setCanceledOnTouchOutside(true);

        initView();
        setListener();
    }

    @Override
    public void initView() {
        mtv_title = (TextView) mDialog.findViewById(R.id.tv_dialog_search_title);
        mtv_search_content = (TextView) mDialog.findViewById(R.id.tv_search_tips_content);
        mbtn_confirm = (Button) mDialog.findViewById(R.id.btn_search_tips_confirm);
        mbtn_cancel = (Button) mDialog.findViewById(R.id.btn_search_tips_cancel);

        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_search3);
        // The search icon gets a 20 dp square. setCompoundDrawables draws a drawable at the bounds
        // already set on it, which is why they are set first.
        int w = CommonUtils.dip2px(20);
        drawable.setBounds(0, 0, w, w);
        mtv_title.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void setListener() {
        mbtn_confirm.setOnClickListener(this);
        mbtn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search_tips_cancel:
                // Both buttons notify first and then dismiss, so the listener runs before the
                // dialog closes.
                if (mOnButtonClick != null) {
                    mOnButtonClick.onClickCancel();
                }
                dismissDialog();
                break;
            case R.id.btn_search_tips_confirm:
                if (mOnButtonClick != null) {
                    mOnButtonClick.onClickSure();
                }
                dismissDialog();
                break;
            default:
                break;
        }
    }
}
