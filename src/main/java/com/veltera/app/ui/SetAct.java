/*
 * Shows the settings screen and passes its user actions to SetPresenter, which reports back
 * through the SetContract.View callbacks. initView binds the views, so it has to run before
 * setView fills them and before setListener attaches the handlers. Clicks become numeric action
 * codes for the presenter, and the checkbox state goes to onCheck. An update needs permission to
 * write to external storage, which is requested here and picked up again in
 * onRequestPermissionsResult.
 */
package com.veltera.app.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.contract.SetContract;
import com.veltera.app.entity.UserEntity;
import com.veltera.app.presenter.SetPresenter;
import com.veltera.common.base.BaseActivity;
import com.veltera.common.notification.Notification;
import com.veltera.common.utils.CommonUtils;
import com.veltera.common.utils.DeviceUtils;

public class SetAct extends BaseActivity implements SetContract.View, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.iv_actionbar_back)
    ImageView miv_back;
    @BindView(R.id.tv_actionbar_title)
    TextView mtv_title;
    @BindView(R.id.rl_set_cache)
    RelativeLayout mrl_cache;
    @BindView(R.id.rl_set_update)
    RelativeLayout mrl_update;
    @BindView(R.id.tv_set_cache)
    TextView mtv_cache;
    @BindView(R.id.cb_set_comments)
    CheckBox mcb_comment;
    @BindView(R.id.rl_set_score)
    RelativeLayout mrl_score;
    @BindView(R.id.bt_set_exit)
    TextView mbt_logout;
    @BindView(R.id.tv_set_version)
    TextView mtv_version;
    @BindView(R.id.tv_set_update)
    TextView mtv_update;

    /**
     * The presenter is created with this activity at construction, and setView later also hands it
     * the activity as its context.
     */
    private final SetPresenter mPresenter = new SetPresenter(this);

    @Override
    protected void onResume() {
        super.onResume();

        mPresenter.onResume();
        // The presenter gets its resume call first. Then the stored update value decides the
        // marker: a null or empty value hides mtv_update, and any other value shows it. The
        // default is null when nothing is stored.
        String update = AppApplication.get("update", null);
        if (TextUtils.isEmpty(update)) {
            mtv_update.setVisibility(View.GONE);
        } else {
            mtv_update.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_set);
        // This must follow setContentView, because binding looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void setView() {
        setActivityName(SetAct.class.getSimpleName());
        mPresenter.setContext(this);
        setText(mtv_title, AppApplication.string(R.string.set_up));

        // The version template is filled with String.format, so it needs a placeholder that
        // matches the value from DeviceUtils.getVersion().
        String version = String.format(AppApplication.string(R.string.app_version_number), DeviceUtils.getVersion());
        setText(mtv_version, version);

        // The logout button is only hidden here, for users who are not logged in. It is never
        // shown again in this code, so for a logged-in user it keeps the visibility the layout
        // declares.
        if (!UserEntity.isLogin()) {
            mbt_logout.setVisibility(View.GONE);
        }

        // The checkbox starts from the stored is_message flag, which is true when nothing is
        // stored. If setListener has not run yet, this first setChecked does not reach onCheck.
        boolean isChecked = AppApplication.get("is_message", true);
        mcb_comment.setChecked(isChecked);

        isShowTips = true;
    }

    @Override
    protected void setListener() {
        miv_back.setOnClickListener(this);
        mrl_cache.setOnClickListener(this);
        mrl_score.setOnClickListener(this);
        mbt_logout.setOnClickListener(this);
        mrl_update.setOnClickListener(this);
        mcb_comment.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Maps each row to the presenter's action code: score is 0, logout is 1, cache is 2 and
        // update is 3. The back arrow closes the screen directly, and any other id is ignored.
        switch (v.getId()) {
            case R.id.rl_set_update:
                mPresenter.onClick(3);
                break;
            case R.id.rl_set_cache:
                mPresenter.onClick(2);
                break;
            case R.id.rl_set_score:
                mPresenter.onClick(0);
                break;
            case R.id.bt_set_exit:
                mPresenter.onClick(1);
                break;
            case R.id.iv_actionbar_back:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This fires on every toggle once the listener is attached, including changes made from
        // code.
        mPresenter.onCheck(isChecked);
    }

    @Override
    public void onStartAnim() {
        createDlg();
    }

    @Override
    public void onStopAnim() {
        closeDlg();
    }

    @Override
    public void onCache(String cache) {
        mtv_cache.setText(cache);
    }

    @Override
    public void onScore(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onFinish() {
        // finish runs on the main looper 300 ms after this call, not immediately.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 300);
    }

    @Override
    public boolean requestPermission() {
        // Returns true at once when permission to write to external storage is already granted.
        // Otherwise it starts the system request with code 0 and returns false, and the outcome
        // arrives later in onRequestPermissionsResult.
        boolean result = true;
        int flag = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (flag != PackageManager.PERMISSION_GRANTED) {
            result = false;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 0 matches the request made in requestPermission. When
            // CommonUtils.checkGrantResults accepts the results, the presenter continues the
            // update; otherwise a cancel toast is shown.
            case 0:
                if (CommonUtils.checkGrantResults(grantResults)) {
                    mPresenter.onUpdate();
                } else {
                    Notification.showToastMsg(R.string.str_update_permission_request_cancel);
                }
                break;
        }
    }
}
