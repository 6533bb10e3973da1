/*
 * Full-width bottom guide dialog that shows a store-specific guide picture chosen by a type
 * string. Tapping the picture closes the dialog. The button id branch in onClick uses the type to
 * launch a store app or to open a JD page in WebAct built from the value passed to setUrl.
 */
package com.veltera.app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.ui.WebAct;
import com.veltera.common.dialog.BaseDialog;
import com.veltera.common.notification.Notification;
import com.veltera.common.utils.CommonUtils;

/**
 * 引导弹窗
 */
public class GuideDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * Type strings are compared with equalsIgnoreCase, so "TaoBao" matches the same branch as
	 * "taobao".
	 */
	private static final String TYPE_TAOBAO = "taobao";
	private static final String TYPE_TAOBAO_V2 = "taobao_v2";

	private static final String TYPE_TAOBAO_TITLE = "taobao_title";
	private static final String TYPE_TMALL_TITLE = "tmall_title";

	private static final String TYPE_JD_TITLE_APP = "jingdong_title_app";
	private static final String TYPE_JD_TITLE_URL = "jingdong_title_url";

	private static final String TYPE_TMALL = "tmall";
	private static final String TYPE_TMALL_V2 = "tmall_v2";

	private ImageView mImg_guide;

	/**
	 * Stored only by setType and read by the button branch of onClick to pick the target store.
	 */
	private String mType;
	private String mUrl;

	public GuideDialog(Context context) {
		super(context);
	}

	@Override
	protected void initDialog() {
		int width = AppApplication.getDisplayWidth();
		setWidth(width);
		setContentView(R.layout.view_dialog_guide);
		setGravity(Gravity.BOTTOM);
		setAnimation(R.style.Dialog_Anim_Up);
		initView();
		setListener();
	}

	@Override
	public void initView() {
		mImg_guide = (ImageView) mDialog.findViewById(R.id.img_guide_dialog);
	}

	@Override
	public void setListener() {
		mImg_guide.setOnClickListener(this);
	}

	/**
	 * Does nothing, not even storing the type, until initView has found the image view. An unknown
	 * type is stored but leaves the current image unchanged.
	 */
	public void setType(String type) {
		if (mImg_guide == null) {
			return;
		}
		mType = type;
		// Both v2 types map to the Taobao guide image; for example, "tmall_v2" shows the Taobao
		// picture, not the Tmall one.
		if (TYPE_TMALL_V2.equalsIgnoreCase(type) || TYPE_TAOBAO_V2.equalsIgnoreCase(type)) {
			mImg_guide.setImageResource(R.drawable.ic_taobao_guide_img);
		} else if (TYPE_TAOBAO.equalsIgnoreCase(type)) {
			mImg_guide.setImageResource(R.drawable.ic_taobao_guide_img);
		} else if (TYPE_TMALL.equalsIgnoreCase(type)) {
			mImg_guide.setImageResource(R.drawable.ic_tmall_guide_img);
		} else if (TYPE_TAOBAO_TITLE.equalsIgnoreCase(type)) {
			mImg_guide.setImageResource(R.drawable.ic_taobao_title_guide_img);
		} else if (TYPE_TMALL_TITLE.equalsIgnoreCase(type)) {
			// The Tmall title type reuses the Taobao title image.
			mImg_guide.setImageResource(R.drawable.ic_taobao_title_guide_img);
		} else if (TYPE_JD_TITLE_APP.equalsIgnoreCase(type)) {
			mImg_guide.setImageResource(R.drawable.ic_jd_title_guide_img);
		} else if (TYPE_JD_TITLE_URL.equalsIgnoreCase(type)) {
			mImg_guide.setImageResource(R.drawable.ic_jd_title_guide_img);
		}
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_guide_dialog:
			dismissDialog();
			break;
		case R.id.btn_open_taobao_guide_dialog:
			// Each store branch passes that store's package name to launchApp and toasts the
			// store's string resource when the call returns true.
			if (TYPE_TAOBAO.equalsIgnoreCase(mType) || TYPE_TAOBAO_TITLE.equalsIgnoreCase(mType)) {
				if (CommonUtils.launchApp("com.taobao.taobao")) {
					Notification.showToastMsg(R.string.taobao_uninstalled);
				}
			} else if (TYPE_TMALL.equalsIgnoreCase(mType) || TYPE_TMALL_TITLE.equalsIgnoreCase(mType)) {
				if (CommonUtils.launchApp("com.tmall.wireless")) {
					Notification.showToastMsg(R.string.tmall_uninstalled);
				}
			} else if (TYPE_JD_TITLE_APP.equalsIgnoreCase(mType)) {
				if (CommonUtils.launchApp("com.jingdong.app.mall")) {
					Notification.showToastMsg(R.string.jd_uninstalled);
				}
			} else if (TYPE_JD_TITLE_URL.equalsIgnoreCase(mType)) {
				// The JD URL type opens WebAct with a fixed base address prefixed to mUrl; nothing
				// happens when mUrl is empty.
				if (!TextUtils.isEmpty(mUrl)) {
					Bundle bundle = new Bundle();
					bundle.putString("url", "http://api.rebate-shop.example/" + mUrl);
					Intent intent = new Intent(mContext, WebAct.class);
					intent.putExtras(bundle);
					mContext.startActivity(intent);

				}

			}
			break;
		default:
			break;
		}
	}
}
