package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.0's RefreshLayout: what a refresh or load-more listener can
 * do with the layout that called it.
 */
public interface RefreshLayout {
    void finishRefresh();

    void finishRefresh(boolean success);

    void finishLoadmore();

    void finishLoadmore(boolean success);
}
