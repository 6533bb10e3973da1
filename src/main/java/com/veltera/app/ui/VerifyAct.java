/*
 * Screen where the user types the SMS code sent to the phone number from the extras. The presenter
 * starts the resend countdown and reports it through onTimer and onTimerCancel. It also shows and
 * hides the loading dialog and calls closeSelf to leave.
 */
package com.veltera.app.ui;

import android.view.View;
import android.widget.TextView;

import com.veltera.app.ActivityTaskManager;
import com.veltera.app.R;
import com.veltera.app.contract.VerifyContract;
import com.veltera.app.entity.VerifyEntity;
import com.veltera.app.presenter.VerifyPresenter;
import com.veltera.app.ui.widget.ClearableEditText;
import com.veltera.common.base.BaseActivity;

/**
 * SMS code entry: extras "phone", "type" (1 = login) and "invite" (register).
 */
public class VerifyAct extends BaseActivity implements VerifyContract.View, View.OnClickListener {

    private TextView mtv_back;
    private TextView mtv_title;
    private ClearableEditText met_code;
    private TextView mtv_resend;
    private TextView mtv_sure;

    private VerifyContract.Presenter mPresenter;
    private String mPhone;
    private String mInvite;
    private int mType;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_verify);
        mtv_back = (TextView) findViewById(R.id.tv_actionbar_back);
        mtv_title = (TextView) findViewById(R.id.tv_actionbar_back_title);
        met_code = (ClearableEditText) findViewById(R.id.et_verify_code);
        mtv_resend = (TextView) findViewById(R.id.tv_verify_resend);
        mtv_sure = (TextView) findViewById(R.id.btn_verify_ok);
    }

    @Override
    protected void setView() {
        setActivityName(VerifyAct.class.getSimpleName());
        setIs_theme(false);
        mPhone = getIntent().getStringExtra("phone");
        mInvite = getIntent().getStringExtra("invite");
        // Any type other than 1 is treated as registration when a code is resent. A missing extra
        // gives 0.
        mType = getIntent().getIntExtra("type", 0);
        mtv_title.setText(R.string.input_sms_code);
        mPresenter = new VerifyPresenter(this);
    }

    @Override
    protected void setListener() {
        mtv_back.setOnClickListener(this);
        mtv_resend.setOnClickListener(this);
        mtv_sure.setOnClickListener(this);
        // The code was just sent: the countdown starts after the listeners, which make the view clickable.
        mPresenter.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_actionbar_back:
                finish();
                break;
            case R.id.tv_verify_resend:
                // A resend builds a new request from the saved phone and a purpose string chosen
                // by type; for example, type 1 gives "login".
                mPresenter.onSendverify(new VerifyEntity(mPhone, null, mType == 1 ? "login" : "register"));
                break;
            case R.id.btn_verify_ok:
                // The typed code goes to onRegister for both login and registration. mInvite is
                // null when the extra was not given.
                mPresenter.onRegister(mPhone, met_code.getText().toString(), mInvite);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTimer(String text) {
        // While counting down, the resend view shows the remaining-time text and ignores taps.
        mtv_resend.setClickable(false);
        mtv_resend.setText(text);
    }

    @Override
    public void onTimerCancel() {
        // Once the countdown ends, the resend link can be tapped again and shows its normal label.
        mtv_resend.setClickable(true);
        mtv_resend.setText(R.string.re_send_verify_code);
    }

    @Override
    public void onComplete() {
        closeDlg();
    }

    @Override
    public void onLoading() {
        createDlg();
    }

    @Override
    public void closeSelf() {
        // Logged in: back to the main screen.
        ActivityTaskManager.getInstance().closeAllActivityExceptOne(MainAct.class.getSimpleName());
        finish();
    }
}
