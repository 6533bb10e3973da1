/*
 * Shows the current user's profile screen (avatar, nickname, phone, real name, a payment account,
 * three linked social accounts and an invite code) and forwards taps to an InformationPresenter it
 * owns. initView inflates and binds the layout, setView gives the presenter a context, and
 * setListener attaches the row listeners. After that, each onResume asks the presenter to refresh,
 * and the presenter answers through onMainView with a UserEntity. Each row that already has a
 * value hides its arrow icon and stops taking clicks. A main-looper Handler delays opening and
 * closing the host activity's dialog, and activity and permission results are routed back to the
 * presenter.
 */
package com.veltera.app.ui.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.contract.InformationContract;
import com.veltera.app.entity.UserEntity;
import com.veltera.app.presenter.InformationPresenter;
import com.veltera.app.ui.WebAct;
import com.veltera.app.ui.widget.CircleImageView;
import com.veltera.common.base.BaseActivity;
import com.veltera.common.base.BaseFragment;
import com.veltera.common.notification.Notification;
import com.veltera.common.utils.CommonUtils;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.UMShareAPI;

/**
 * Acts as the view side of InformationContract and as the single click listener for all tappable
 * rows.
 */
public class InformationFragment extends BaseFragment implements InformationContract.View, View.OnClickListener {
    /**
     * Created together with the fragment, so it exists before any lifecycle callback; it receives
     * a context only in setView.
     */
    private final InformationPresenter mPresenter = new InformationPresenter(this);
    /**
     * Package-private so the generated binder in this package can assign it; like the other bound
     * fields it is null before binding and after unbinding.
     */
    @BindView(R.id.rl_information_head)
    RelativeLayout mrl_head;
    @BindView(R.id.rl_information_alipay)
    RelativeLayout mrl_alipay;
    @BindView(R.id.rl_information_phone)
    RelativeLayout mrl_phone;
    @BindView(R.id.rl_information_nickname)
    RelativeLayout mrl_nickname;
    @BindView(R.id.iv_information_head)
    CircleImageView mcv_head;
    @BindView(R.id.tv_information_nickname)
    TextView mtv_nickname;
    @BindView(R.id.tv_information_phone)
    TextView mtv_phone;
    @BindView(R.id.rl_information_realname)
    RelativeLayout mrl_realname;
    @BindView(R.id.tv_information_realname)
    TextView mtv_realname;
    @BindView(R.id.tv_information_alipay)
    TextView mtv_alipay;
    @BindView(R.id.tv_information_qq)
    TextView mtv_qq;
    @BindView(R.id.rl_information_bind_qq)
    RelativeLayout mrl_qq;
    @BindView(R.id.tv_information_sina)
    TextView mtv_sina;
    @BindView(R.id.rl_information_bind_sina)
    RelativeLayout mrl_sina;
    @BindView(R.id.tv_information_wechat)
    TextView mtv_wechat;
    @BindView(R.id.rl_information_bind_wechat)
    RelativeLayout mrl_wechat;
    @BindView(R.id.iv_information_msg3)
    ImageView miv_msg3;
    @BindView(R.id.iv_information_msg4)
    ImageView miv_msg4;
    @BindView(R.id.iv_information_msg5)
    ImageView miv_msg5;
    @BindView(R.id.iv_information_msg6)
    ImageView miv_msg6;
    @BindView(R.id.iv_information_msg7)
    ImageView miv_msg7;
    @BindView(R.id.iv_information_msg8)
    ImageView miv_msg8;
    @BindView(R.id.rl_information_invite)
    RelativeLayout mrl_invite;
    @BindView(R.id.tv_information_invite)
    TextView mtv_invite;
    @BindView(R.id.iv_information_msg9)
    ImageView miv_msg9;
    /**
     * Posts work onto the main thread; it is nulled in onDestroy, after which onStopAnim posts
     * nothing.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from activities started here, so the rows
        // reflect the presenter's latest user data.
        mPresenter.onUpdateView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending dialog open and close runnables so none of them touches the activity after
        // the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_infomation, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void setView() {
        // The presenter needs this context before it handles clicks or results.
        mPresenter.setContext(getContext());
    }

    @Override
    protected void setListener() {
        // Only the nine row containers listen for clicks; the text and image views inside them
        // only display data.
        mrl_phone.setOnClickListener(this);
        mrl_nickname.setOnClickListener(this);
        mrl_head.setOnClickListener(this);
        mrl_qq.setOnClickListener(this);
        mrl_sina.setOnClickListener(this);
        mrl_wechat.setOnClickListener(this);
        mrl_invite.setOnClickListener(this);
        mrl_alipay.setOnClickListener(this);
        mrl_realname.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row maps to a presenter action code: 0 avatar, 1 payment account, 2 real name, 3
        // nickname, 4 qq, 5 wechat, 6 sina, 7 phone, 8 invite code. The guarded cases act only
        // while their row is still unset.
        switch (v.getId()) {
            case R.id.rl_information_head:
                mPresenter.onClick(0);
                break;
            case R.id.rl_information_phone:
                // Checks the cached user rather than the label, so a tap on a phone row that
                // already has a number is ignored.
                if (TextUtils.isEmpty(UserEntity.getCurUser().mobile)) {
                    mPresenter.onClick(7);
                }
                break;
            case R.id.rl_information_nickname:
                mPresenter.onClick(3);
                break;
            case R.id.rl_information_alipay:
                mPresenter.onClick(1);
                break;
            case R.id.rl_information_realname:
                mPresenter.onClick(2);
                break;
            case R.id.rl_information_bind_qq:
                // The label text is the state: it equals not_related only until onMainView or
                // onSetBindNickname writes a linked name, and from then on a tap does nothing.
                if (mtv_qq.getText().toString().equals(AppApplication.string(R.string.not_related))) {
                    mPresenter.onClick(4);
                }
                break;
            case R.id.rl_information_bind_sina:
                if (mtv_sina.getText().toString().equals(AppApplication.string(R.string.not_related))) {
                    mPresenter.onClick(6);
                }
                break;
            case R.id.rl_information_bind_wechat:
                if (mtv_wechat.getText().toString().equals(AppApplication.string(R.string.not_related))) {
                    mPresenter.onClick(5);
                }
                break;
            case R.id.rl_information_invite:
                // Applies the same label-as-state test, using the no_fill_in string for the invite
                // code.
                if (mtv_invite.getText().toString().equals(AppApplication.string(R.string.no_fill_in))) {
                    mPresenter.onClick(8);
                }
                break;
        }
    }

    @Override
    public void onMainView(UserEntity entity) {
        // An empty avatar leaves whatever the image view already shows; otherwise Picasso fits the
        // image to the view and shows the default head while loading or on failure.
        if (!TextUtils.isEmpty(entity.avatar)) {
            Picasso.with(getContext()).load(entity.avatar).fit().placeholder(R.drawable.ic_head_default).error(R.drawable.ic_head_default).into(mcv_head);
        }
        setText(mtv_nickname, entity.nickname);

        // A present phone number hides its arrow and disables the row, matching the check in
        // onClick.
        if (!TextUtils.isEmpty(entity.mobile)) {
            setText(mtv_phone, entity.mobile);
            miv_msg3.setVisibility(View.GONE);
            mrl_phone.setClickable(false);
        }

        if (!TextUtils.isEmpty(entity.tbusername)) {
            miv_msg5.setVisibility(View.GONE);
            // A non-empty tbusername also makes the real-name row visible.
            mrl_realname.setVisibility(View.VISIBLE);
            setText(mtv_realname, entity.tbusername);
            mrl_realname.setClickable(false);
        }

        if (!TextUtils.isEmpty(entity.alipay)) {
            miv_msg4.setVisibility(View.GONE);
            // This row also loses its listener, while the other filled rows are only made
            // unclickable.
            mrl_alipay.setOnClickListener(null);
            setText(mtv_alipay, entity.alipay);
            mrl_alipay.setClickable(false);
        }

        // Writing the link name into the label also makes the onClick not_related test fail, so
        // the row no longer starts a link.
        if (!TextUtils.isEmpty(entity.is_sync_qq)) {
            mtv_qq.setText(entity.is_sync_qq);
            miv_msg6.setVisibility(View.GONE);
            mrl_qq.setClickable(false);
        }

        if (!TextUtils.isEmpty(entity.is_sync_wechat)) {
            mtv_wechat.setText(entity.is_sync_wechat);
            miv_msg8.setVisibility(View.GONE);
            mrl_wechat.setClickable(false);
        }

        if (!TextUtils.isEmpty(entity.is_sync_sina)) {
            mtv_sina.setText(entity.is_sync_sina);
            miv_msg7.setVisibility(View.GONE);
            mrl_sina.setClickable(false);
        }

        // A filled invite code replaces the no_fill_in label, so onClick ignores later taps on
        // this row.
        if (!TextUtils.isEmpty(entity.invite_code)) {
            mtv_invite.setText(entity.invite_code);
            miv_msg9.setVisibility(View.GONE);
            mrl_invite.setClickable(false);
        }
    }

    @Override
    public void onStartAnim() {
        // Shows the host activity's dialog 100 ms later; the cast requires the host to be a
        // BaseActivity.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) getActivity()).createDlg();
            }
        }, 100);
    }

    @Override
    public void onStopAnim() {
        // Skips posting once onDestroy has cleared the handler.
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) InformationFragment.this.getActivity()).closeDlg();
                }
            }, 100);
        }
    }

    @Override
    public void startWebAct(String url) {
        Bundle bundle = new Bundle();
        // Passes the address under the "url" key through startIntent.
        bundle.putString("url", url);
        startIntent(WebAct.class, bundle);
    }

    @Override
    public void startIntentActivityForResult(Intent intent, int code) {
        // Started from the fragment, so the result comes back through this fragment's
        // onActivityResult.
        startActivityForResult(intent, code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK sees every result first and the presenter second; both receive all request
        // codes.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 0 is the only code requestPermission uses. If access is granted the presenter
            // opens the photo dialog; if not, a toast reports the cancellation.
            case 0:
                if (CommonUtils.checkGrantResults(grantResults)) {
                    mPresenter.showPhotoDialog();
                } else {
                    Notification.showToastMsg(R.string.update_head_permission_request_cancel);
                }
                break;
        }
    }

    // Returns true when both permissions are already granted; otherwise requests the missing ones.
    @Override
    public boolean requestPermission() {
        // A false return means a request is pending, and the answer arrives in
        // onRequestPermissionsResult with code 0.
        boolean requestExternalStoragePermission = false;
        boolean requestCameraPermission = false;
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestExternalStoragePermission = true;
        }
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission = true;
        }
        // Asks only for the permissions still missing; for example, with storage granted and
        // camera denied, only CAMERA is requested.
        if (requestExternalStoragePermission && requestCameraPermission) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 0);
        } else if (requestExternalStoragePermission) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        } else if (requestCameraPermission) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onSetBindNickname(int index, String nickname) {
        // Index 0, 1 and 2 select the qq, wechat and sina rows, a different numbering from the
        // onClick codes. The label and the cached current user are both updated so that later
        // refreshes and the onClick label test see the link. An empty nickname changes nothing.
        if (!TextUtils.isEmpty(nickname)) {
            switch (index) {
                case 0:
                    mtv_qq.setText(nickname);
                    UserEntity.getCurUser().is_sync_qq = nickname;
                    break;
                case 1:
                    mtv_wechat.setText(nickname);
                    UserEntity.getCurUser().is_sync_wechat = nickname;
                    break;
                case 2:
                    mtv_sina.setText(nickname);
                    UserEntity.getCurUser().is_sync_sina = nickname;
                    break;
            }
        }
    }
}
