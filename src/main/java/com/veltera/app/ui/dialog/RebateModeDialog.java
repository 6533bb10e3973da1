/*
 * Plays a short confirmation sequence: a loading spinner and an icon that slides in from the left.
 * After the slide, a tick-marked text appears, and half a second later the dialog dismisses itself
 * and tells the OnAnimChangeListener. initDialog finds the views, styles them and builds the
 * animation. Only after that does it register this class as the animation's listener, because
 * setListener uses the animation that startAnim creates.
 */
package com.veltera.app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.common.dialog.BaseDialog;
import com.veltera.common.utils.CommonUtils;

public class RebateModeDialog extends BaseDialog implements Animation.AnimationListener {

    private ImageView miv_reabte_mode;
    private ProgressBar mProgressBar;
    private TextView mtv_rebate_mode;

    private Animation mAnim;

    /**
     * Bound to the main looper, so the delayed dismissal and callback run on the UI thread.
     */
    private final Handler mhandler = new Handler(Looper.getMainLooper());

    private OnAnimChangeListener mListener;


    public RebateModeDialog(Context context) {
        super(context);
    }

    @Override
    protected void initDialog() {
        int min_dialog_width_offsetx = (int) (AppApplication.getDisplayWidth() * 0.9);
        setWidth(min_dialog_width_offsetx);
        setContentView(R.layout.view_dialog_rebate_mode);
        setGravity(Gravity.CENTER);
        // Not cancelable, so neither the back key nor outside taps can interrupt the sequence
        // before onAnimationEnd runs.
        mDialog.setCancelable(false);
        mtv_rebate_mode = (TextView) mDialog.findViewById(R.id.tv_rebate_mode);
        miv_reabte_mode = (ImageView) mDialog.findViewById(R.id.iv_rebate_mode);
        mProgressBar = (ProgressBar) mDialog.findViewById(R.id.pb_progress_rebate_mode);

        initView();
        startAnim();
        setListener();
    }

    @Override
    public void initView() {
        Drawable drawable = ContextCompat.getDrawable(AppApplication.sContext, R.drawable.ic_tick);
        // The tick is drawn at 30% of its minimum size, truncated: a 60×40 drawable becomes 18×12.
        // Bounds must be set because setCompoundDrawables uses them as given.
        int w = (int) (drawable.getMinimumWidth() * 0.3);
        int h = (int) (drawable.getMinimumHeight() * 0.3);
        drawable.setBounds(0, 0, w, h);
        int padding = CommonUtils.dip2px(5);
        mtv_rebate_mode.setCompoundDrawablePadding(padding);
        mtv_rebate_mode.setCompoundDrawables(drawable, null, null, null);

        // The custom animated spinner is applied only on API 23 and above. Older versions keep the
        // layout's default.
        if (Build.VERSION.SDK_INT > 22) {
            Drawable animDrawable = ContextCompat.getDrawable(mContext, R.drawable.anim_search_rebate_loading6);
            mProgressBar.setIndeterminateDrawable(animDrawable);
        }

    }

    @Override
    public void setListener() {
        mAnim.setAnimationListener(this);
    }

    private void startAnim() {
        // 图标从自身左侧一个宽度的位置滑入到原位置
        mAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        // Runs for one second with an accelerating interpolator. With fillAfter false, the icon is
        // not held at the last frame, which is its resting position anyway.
        mAnim.setDuration(1000);
        mAnim.setFillAfter(false);
        mAnim.setInterpolator(new AccelerateInterpolator());
        // setAnimation attaches the animation to the icon instead of starting it explicitly, so it
        // runs when the icon is drawn.
        miv_reabte_mode.setAnimation(mAnim);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        mtv_rebate_mode.setVisibility(View.VISIBLE);
        // Waits 500 ms after the text is shown, then dismisses before notifying the listener.
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                if (null != mListener) {
                    mListener.onAnimEnd();
                }
            }
        }, 500);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public interface OnAnimChangeListener {
        void onAnimEnd();
    }

    /**
     * The listener must be set before the animation ends to receive onAnimEnd. A null listener is
     * skipped.
     */
    public void setAnimListener(OnAnimChangeListener listener) {
        mListener = listener;
    }

}
