/*
 * Shows a full-screen category grid that drops in from the top, passing the current index to
 * CateAdpter along with the list. The setters only store the list, the current index and the item
 * listener. initView reads them once to build the adapter, so they must be set before initView
 * runs, and later changes do not reach an existing grid. Tapping the close icon, the background
 * view or outside the dialog closes it, while item taps go to the caller's listener.
 */
package com.veltera.app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.entity.CateEntity;
import com.veltera.app.ui.adapter.CateAdpter;
import com.veltera.common.dialog.BaseDialog;

import java.util.ArrayList;

/**
 * @Description:分类选择
 */
public class CateDialog extends BaseDialog implements View.OnClickListener {

    private ArrayList<CateEntity> mList;
    /**
     * Index of the selected category, handed to the adapter; 0 unless setCurrent is called.
     */
    private int mCurrent;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    private ImageView miv_close;

    private TextView tv_background;

    public CateDialog(Context context, ArrayList<CateEntity> list) {

        super(context, R.style.Dialog_Common_Transparent);
        mList = list;
    }

    public void setCurrent(int current) {
        mCurrent = current;
    }

    public void setList(ArrayList<CateEntity> list) {
        mList = list;
    }

    public void setmOnItemClickListener(AdapterView.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    protected void initDialog() {

        setWidth(AppApplication.getDisplayWidth());
        setHeight(AppApplication.getDisplayHeight());
        setContentView(R.layout.view_dialog_cate);
        setGravity(Gravity.TOP);
        setAnimation(R.style.Dialog_Anim_Down);
        mDialog.setCanceledOnTouchOutside(true);

        initView();

        setListener();
    }

    @Override
    public void initView() {

        GridView gridView = (GridView) mDialog.findViewById(R.id.gv_cate_list);

        miv_close = (ImageView) mDialog.findViewById(R.id.iv_cate_close);

        tv_background = (TextView) mDialog.findViewById(R.id.tv_cata_background);

        // With a null or empty list the grid gets no adapter and no item listener, so nothing can
        // be picked.
        if (mList != null && mList.size() > 0) {
            gridView.setAdapter(new CateAdpter(mContext, mList, mCurrent));
            gridView.setOnItemClickListener(mOnItemClickListener);
        }
    }

    @Override
    public void setListener() {

        miv_close.setOnClickListener(this);
        tv_background.setOnClickListener(this);
    }


    public boolean isShowing() {
        return mDialog.isShowing();
    }

    @Override
    public void onClick(View view) {
        // Both the close icon and the background view simply dismiss; neither reports a choice.
        switch (view.getId()) {
            case R.id.iv_cate_close:
                dismissDialog();
                break;
            case R.id.tv_cata_background:
                dismissDialog();
                break;
        }
    }
}
