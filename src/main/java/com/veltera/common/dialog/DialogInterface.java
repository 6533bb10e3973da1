package com.veltera.common.dialog;

import android.view.View;

/**
* @Description:  Dialog接口
*/
public interface DialogInterface {
	
	/**
	 * 设置Dialog宽度
	 */
	void setWidth(int width);
	/**
	 * 设置Dialog高度
	 */
	void setHeight(int height);
	/**
	 * 设置Dialog在窗口中停留的位置（如果设置了宽高的情况下）
	 */
	void setGravity(int gravity);
	/**
	 * 设置Dialog的布局
	 * @param layoutResID
	 */
	void setContentView(int layoutResID);
	/**
	 * 设置Dialog的布局
	 * @param view
	 */
	void setContentView(View view);
	/**
	 * 初始化View里面的数据
	 */
	void initView();
	/**
	 *  给View添加监听器 
	 */
	void setListener();
	/**
	 *  显示Dialog 
	 */
	void showDialog();
	/**
	 * 隐藏Dialog //关闭Dialog
	 */
	void dismissDialog(); 
	/**
	 *  设置Dialog的弹出动画 
	 */
	void setAnimation(int resId) ;
}
