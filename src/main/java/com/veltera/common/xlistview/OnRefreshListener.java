/*
 * Two callbacks: onRefresh, plus onLoadMore for the pull-up load.
 */
package com.veltera.common.xlistview;

/**
 * 刷新监听器
 * 触发onRefresh时事件执行
 */
public interface OnRefreshListener {

    void onRefresh();

    /**
     * 上拉刷新要执行的方法
     */
    void onLoadMore();
}
