/*
 * Search history screen that loads entries from a RebateModel into a list and switches to a
 * no-data text when there are none. The history is re-read on every resume and after the clear
 * dialog is confirmed, while tapping or deleting an entry is forwarded from the adapter to the
 * presenter by item id. The view contract's loading, completion and startAct methods map onto this
 * activity's progress dialog and startIntent helpers.
 */
package com.veltera.app.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.contract.HomeContract;
import com.veltera.app.contract.SearchHistoryContract;
import com.veltera.app.entity.TaoKeyEntity;
import com.veltera.app.model.RebateModel;
import com.veltera.app.presenter.SearchHistoryPresenter;
import com.veltera.app.ui.adapter.SearchHistoryAdapter;
import com.veltera.app.ui.dialog.HistoryDeleteDialog;
import com.veltera.common.base.BaseActivity;
import com.veltera.common.dialog.BaseDialog;
import com.veltera.common.xlistview.Mode;
import com.veltera.common.xlistview.XListView;

import java.util.ArrayList;

/**
 * 搜索历史界面
 */

public class SearchHistoryAct extends BaseActivity implements SearchHistoryContract.View, View.OnClickListener, HomeContract.onHistoryChangeListener {
    @BindView(R.id.iv_actionbar_back)
    ImageView miv_back;
    @BindView(R.id.tv_actionbar_title)
    TextView mtv_title;
    @BindView(R.id.lv_search_history_list)
    XListView mlv_history;
    @BindView(R.id.tv_search_history_no_data)
    TextView mtv_no_data;
    @BindView(R.id.tv_actionbar_right)
    TextView mtv_clear;

    private SearchHistoryAdapter mAdapter;
    private SearchHistoryPresenter mPresenter;
    private RebateModel mModel;
    private HistoryDeleteDialog mDialog;

    /**
     * Backing list shared with the adapter; it is refilled in place so the adapter keeps the same
     * reference.
     */
    private ArrayList<TaoKeyEntity> mlist = new ArrayList<>();


    public SearchHistoryAct() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Depends on mModel, which is created only at the end of setView.
        onShowHistory(mModel.onGetHistory());
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_history);
        ButterKnife.bind(this);
    }

    @Override
    protected void setView() {
        setActivityName(SearchHistoryAct.class.getSimpleName());
        mtv_title.setText(AppApplication.string(R.string.str_home_search_history));
        mtv_clear.setText(AppApplication.string(R.string.str_clear));
        mtv_clear.setTextColor(ContextCompat.getColor(this,R.color.white));
        mlv_history.setMode(Mode.DISABLED);
        mPresenter = new SearchHistoryPresenter(this);
        mPresenter.setContext(this);
        mAdapter = new SearchHistoryAdapter(this, mlist);
        // The adapter reports taps and deletes back to this activity through onHistorySearch and
        // onHistoryDelete.
        mAdapter.setOnHistoryListener(this);
        mlv_history.setAdapter(mAdapter);
        mModel = new RebateModel();
    }

    @Override
    protected void setListener() {
        miv_back.setOnClickListener(this);
        mtv_clear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_actionbar_back:
                finish();
                break;
            case R.id.tv_actionbar_right:
                ArrayList<TaoKeyEntity> list = mModel.onGetHistory();
                // The confirm dialog opens only when history exists; it is built once with
                // mButtonListener, and its text is set after showDialog on each opening.
                if (list.size() > 0) {
                    if (mDialog == null) {
                        mDialog = new HistoryDeleteDialog(this);
                        mDialog.setOnButtonClickChangeListenr(mButtonListener);
                    }
                    mDialog.showDialog();
                    mDialog.setContent(AppApplication.string(R.string.str_history_delete_tips));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHistorySearch(TaoKeyEntity entity) {
        // Only the entry's item_id is passed on to the presenter, along with a fixed 0.
        mPresenter.onSearchForId(entity.item_id, 0);
    }

    @Override
    public void onHistoryDelete(String item_id) {
        mPresenter.onHistoryDelete(item_id);
    }

    @Override
    public void onShowHistory(ArrayList<TaoKeyEntity> list) {
        // On an empty list only the visibility changes; mlist keeps its previous rows and stays
        // hidden behind the no-data text.
        if (list.size() > 0) {
            mlist.clear();
            mlist.addAll(list);
            mAdapter.notifyDataSetChanged();
            mtv_no_data.setVisibility(View.GONE);
            mlv_history.setVisibility(View.VISIBLE);
        } else {
            mtv_no_data.setVisibility(View.VISIBLE);
            mlv_history.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoading() {
        createDlg();
    }

    @Override
    public void onComplete() {
        closeDlg();
    }

    @Override
    public void startAct(Class<?> cla, Bundle bundle) {
        startIntent(cla, bundle);
    }

    /**
     * Only confirming does anything: the model's history is cleared and re-read, which takes the
     * empty branch of onShowHistory.
     */
    private BaseDialog.OnButtonClickChangeListener mButtonListener = new BaseDialog.OnButtonClickChangeListener() {
        @Override
        public void onClickCancel() {

        }

        @Override
        public void onClickSure() {
            mModel.onClear();
            onShowHistory(mModel.onGetHistory());
        }

        @Override
        public void onClickCopy() {

        }
    };
}
