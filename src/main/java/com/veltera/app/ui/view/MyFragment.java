/*
 * Runs an account screen that shows the user's avatar, nickname, balances, a message dot and hint
 * texts, and turns taps on its rows into numeric action codes for MyPresenter. initView inflates
 * the layout and binds the view fields, setView starts the presenter, and setListener attaches
 * this fragment as click listener, which needs the fields already bound. The presenter calls back
 * through the MyContract.View methods to fill the views for a logged-in user, reset them on
 * logout, open activities or web pages, or switch tabs in the host activity and in any
 * MyOrdersFragment. onDestroy stops the presenter and drops it.
 */
package com.veltera.app.ui.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.veltera.app.contract.MyContract;
import com.veltera.app.entity.UserEntity;
import com.veltera.app.presenter.MyPresenter;
import com.veltera.app.ui.MainAct;
import com.veltera.app.ui.WebAct;
import com.veltera.app.ui.widget.CircleImageView;
import com.veltera.common.base.BaseFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Serves both as the presenter's view and as the single click listener for every registered row,
 * so onClick must tell them apart by view id.
 */
public class MyFragment extends BaseFragment implements MyContract.View,View.OnClickListener {

    /**
     * Fields are package-private so the binder in the same package can assign and clear them.
     */
    @BindView(R.id.iv_my_head)      CircleImageView cv_head;
    @BindView(R.id.iv_my_setting)   ImageView tv_setting;
    @BindView(R.id.tv_my_balance)   TextView tv_balance;
    @BindView(R.id.rl_my_info)      RelativeLayout rl_info;
    @BindView(R.id.rl_my_money_detail) RelativeLayout rl_money_detail;
    @BindView(R.id.rl_my_expressive) RelativeLayout rl_expressive;
    @BindView(R.id.rl_my_message)   RelativeLayout rl_message;
    @BindView(R.id.tv_my_message_point) TextView tv_message_point;
    @BindView(R.id.tv_my_nickname)  TextView tv_nickname;
    @BindView(R.id.tv_my_money)     TextView tv_money;
    @BindView(R.id.rl_my_order)     RelativeLayout rl_order;
    @BindView(R.id.rl_my_friends)   RelativeLayout rl_friends;
    @BindView(R.id.rl_my_red)       RelativeLayout rl_red;
    @BindView(R.id.rl_my_question)  RelativeLayout rl_question;
    @BindView(R.id.iv_my_activity)  ImageView iv_activity;
    @BindView(R.id.tv_my_red_hint)  TextView mtv_red_hint;
    @BindView(R.id.tv_my_friends_hint) TextView mtv_friends_hint;
    @BindView(R.id.rl_my_order_all) RelativeLayout mrl_order_all;
    @BindView(R.id.rl_my_order_soon_arrive) RelativeLayout mrl_order_soon_arrive;
    @BindView(R.id.rl_my_order_arrived) RelativeLayout mrl_order_arrived;
    @BindView(R.id.rl_my_order_invalid) RelativeLayout mrl_order_invalid;
    @BindView(R.id.rl_my_phone_money) RelativeLayout mrl_phone_money;
    @BindView(R.id.tv_my_no_account_balance) TextView mtv_no_account_balance;

    /**
     * Created together with the fragment and passed this, so the presenter can call back into the
     * view methods below.
     */
    private MyPresenter mPresenter = new MyPresenter(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check lets onDestroy run more than once without calling onStop twice.
        if (mPresenter != null){
            mPresenter.onStop();
            mPresenter = null;
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_my,container,false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    protected void setView() {
        // The presenter's start leads to onLogin or onLoginOut, which fill the views bound in
        // initView.
        mPresenter.start();
    }

    @Override
    protected void setListener() {
        // Only the rows and images below react to taps; the balance, money, hint and message-dot
        // text views get no listener.
        rl_friends.setOnClickListener(this);
        rl_message.setOnClickListener(this);
        rl_money_detail.setOnClickListener(this);
        rl_expressive.setOnClickListener(this);
        rl_info.setOnClickListener(this);
        rl_question.setOnClickListener(this);
        rl_order.setOnClickListener(this);
        rl_red.setOnClickListener(this);
        cv_head.setOnClickListener(this);
        tv_setting.setOnClickListener(this);
        tv_nickname.setOnClickListener(this);
        iv_activity.setOnClickListener(this);
        mrl_order_all.setOnClickListener(this);
        mrl_order_soon_arrive.setOnClickListener(this);
        mrl_order_arrived.setOnClickListener(this);
        mrl_order_invalid.setOnClickListener(this);
        mrl_phone_money.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Android resource ids are positive, so -100 matches no case and falls through to the
        // default branch.
        int id = -100;
        // Settings and the question row work without login; every other view keeps its id only
        // when UserEntity.isLogin() is true. For example, a logged-out tap on rl_my_order leaves
        // id at -100 and sends code 9 instead of 2.
        if (v.getId() == R.id.iv_my_setting || v.getId() == R.id.rl_my_question)
            id = v.getId();
        else {
            if (UserEntity.isLogin())
                id = v.getId();
        }
        switch (id){
            // Avatar and nickname share case 1.
            case R.id.iv_my_head://个人头像
            case R.id.tv_my_nickname://用户昵称
                mPresenter.onClick(1);
                break;
            case R.id.iv_my_setting://设置
                mPresenter.onClick(0);
                break;
            case R.id.rl_my_order:
                mPresenter.onClick(2);
                break;
            case R.id.rl_my_order_all://全部订单
                mPresenter.onClick(13);
                break;
            case R.id.rl_my_order_soon_arrive:
                mPresenter.onClick(14);
                break;
            case R.id.rl_my_order_arrived:
                mPresenter.onClick(15);
                break;
            case R.id.rl_my_order_invalid://已失效
                mPresenter.onClick(16);
                break;
            case R.id.rl_my_info://个人资料
                mPresenter.onClick(3);
                break;
            case R.id.rl_my_expressive:
                mPresenter.onClick(4);
                break;
            case R.id.rl_my_money_detail://余额明细
                mPresenter.onClick(5);
                break;
            case R.id.rl_my_phone_money:
                mPresenter.onClick(17);
                break;
            case R.id.rl_my_red://卡卷券包
                mPresenter.onClick(11);
                break;
            case R.id.rl_my_message://消息中心
                mPresenter.onClick(6);
                break;
            case R.id.rl_my_friends://邀请朋友
                mPresenter.onClick(8);
                break;
            case R.id.rl_my_question://常见问题
                mPresenter.onClick(10);
                break;
            case R.id.iv_my_activity://活动
                mPresenter.onClick(12);
                break;
            default://需要用户登录之后才能跳转到的页面,用户没有登录的情况下
                mPresenter.onClick(9);
                break;
        }
    }

    /**
     * The cast requires the hosting activity to be MainAct; any other host throws
     * ClassCastException here.
     */
    @Override
    public void onSelectTab(String index) {
        ((MainAct)getActivity()).selectTab(index);
    }

    @Override
    public void startActivity(Class<?> cla) {
        startIntent(cla);
    }

    @Override
    public void startActivity(Class<?> cla, Bundle bundle) {
        startIntent(cla,bundle);
    }


    @Override
    public void onLogin(UserEntity userEntity) {
        // With an empty avatar URL no load is started, so cv_head keeps its current image; when a
        // load runs, the default head image is shown while loading and on failure.
        if (!TextUtils.isEmpty(userEntity.avatar))
            Picasso.with(getContext()).load(userEntity.avatar).fit().placeholder(R.drawable.ic_head_default).error(R.drawable.ic_head_default).into(cv_head);
        setText(tv_nickname,userEntity.nickname);
        setText(tv_money,userEntity.money);
        setText(tv_balance,userEntity.total_money);
        setText(mtv_no_account_balance,userEntity.no_account_money);
        // A message count of zero or less hides the dot.
        if (userEntity.message>0){
            tv_message_point.setVisibility(View.VISIBLE);
        }else
            tv_message_point.setVisibility(View.GONE);
        // With an empty red_text the hint's visibility is left unchanged; only onLoginOut hides
        // it.
        if (!TextUtils.isEmpty(userEntity.red_text)){
            mtv_red_hint.setVisibility(View.VISIBLE);
            setText(mtv_red_hint,userEntity.red_text);
        }
        showActivityImage();
    }

    /**
     * Reads the stored image address under activity_invitation_img, defaulting to empty. An empty
     * value hides the image at once; otherwise the callback sets visibility from the outcome of
     * the load, shown on success and hidden on error.
     */
    private void showActivityImage(){
        String src = AppApplication.get("activity_invitation_img","");
        if (TextUtils.isEmpty(src))
            iv_activity.setVisibility(View.GONE);
        else {
            Picasso.with(mContext).load(src).fit().placeholder(R.drawable.gv_course_default).error(R.drawable.gv_course_default).into(iv_activity, new Callback() {
                @Override
                public void onSuccess() {
                    iv_activity.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    iv_activity.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onLoginOut() {
        // Resets every field that onLogin fills back to the placeholder strings, and hides the dot
        // and red hint that onLogin may have shown.
        setText(tv_nickname,AppApplication.string(R.string.no_login));
        cv_head.setImageResource(R.drawable.ic_head_default);
        setText(tv_money,AppApplication.string(R.string.balance_number));
        setText(tv_balance,AppApplication.string(R.string.balance_number));
        setText(mtv_no_account_balance,AppApplication.string(R.string.balance_number));
        tv_message_point.setVisibility(View.GONE);
        mtv_red_hint.setVisibility(View.GONE);
        // The activity image does not depend on login state, so it is refreshed on logout as well.
        showActivityImage();
    }

    @Override
    public void startWebAct(String url) {
        // WebAct receives the address in the bundle under the key "url".
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        startIntent(WebAct.class, bundle);
    }

    @Override
    public void onSelectOrderType(int index) {
        // Searches every fragment in the activity's fragment manager and switches the tab on each
        // MyOrdersFragment found. A null or empty list makes this a no-op.
        List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
        if (fragments!=null && fragments.size()>0){
            for (Fragment f : fragments){
                if (f instanceof MyOrdersFragment)
                    ((MyOrdersFragment)f).selectTab(index);
            }
        }
    }
}
