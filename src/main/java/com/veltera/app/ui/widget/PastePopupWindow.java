/*
 * Transparent 200×200 pixel popup that shows the paste image and passes clicks on it to the
 * caller's listener. It closes on outside touches and uses the AnimTools animation style.
 */
package com.veltera.app.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.veltera.app.R;

public class PastePopupWindow extends PopupWindow {

    public PastePopupWindow(Context context, View.OnClickListener listener) {
        super(context);
        // Inflated without a parent, so the root's layout size is ignored and the size set below
        // applies.
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_paste, null);
        ImageView iv_paste_src = (ImageView) contentView.findViewById(R.id.iv_paste_src);
        iv_paste_src.setOnClickListener(listener);
        setContentView(contentView);
        // Height and width are raw pixels, not dp.
        setHeight(200);
        // 设置弹出窗体的宽
        setWidth(200);
        // 设置弹出窗体外部可点击
        setOutsideTouchable(true);
        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.AnimTools);
        // 实例化一个透明的ColorDrawable
        ColorDrawable d = new ColorDrawable(0x0);
        // 设置弹出窗体的背景
        setBackgroundDrawable(d);
    }
}
