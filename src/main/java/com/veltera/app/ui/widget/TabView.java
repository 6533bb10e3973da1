/*
 * Builds one tab from the view_tabs layout: it sets the label text and puts the icon above the
 * text at half the drawable's minimum size. Callers get the root view to place in a tab bar and
 * the point TextView to show a marker on the tab.
 */
package com.veltera.app.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.veltera.app.R;

public class TabView {

    /**
     * 标签视图
     */
    private final View mView;

    /**
     * 显示图片的高度
     */
    private int mImage_height;

    /**
     * 标记点
     */
    private final TextView mtv_point;

    public TabView(Context context, int imageres, String strText) {
        mView = View.inflate(context, R.layout.view_tabs, null);
        mtv_point = (TextView) mView.findViewById(R.id.tv_tab_point);
        TextView textView = (TextView) mView.findViewById(R.id.tv_tab_text);
        textView.setText(strText);
        Drawable drawable = ContextCompat.getDrawable(context, imageres);// 图标
        int image_width;
        // A new instance always has mImage_height at zero, so this branch runs and halves both
        // dimensions; for example, a 96×96 drawable is drawn at 48×48.
        if (mImage_height == 0) {
            mImage_height = (int) (drawable.getMinimumHeight() * 0.50);
            image_width = (int) (drawable.getMinimumWidth() * 0.50);
        } else {
            image_width = mImage_height * drawable.getMinimumWidth() / drawable.getMinimumHeight();
        }
        // setCompoundDrawables draws the drawable at its bounds, so the bounds have to be set
        // before the call or the icon would not get this size.
        drawable.setBounds(0, 0, image_width, mImage_height);
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    public View getView() {
        return mView;
    }

    /**
     * Returns the marker TextView so the caller can change its text and visibility.
     */
    public TextView getPoint() {
        return mtv_point;
    }
}
