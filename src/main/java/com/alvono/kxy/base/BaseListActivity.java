/*
 * Runs a paged, pull-to-refresh list screen over a fixed layout with an empty view and top and
 * bottom view stubs. initData builds the adapter over totalList, sets the empty state and may load
 * page 1. Each load goes through requestDataFromNet with isRefresh/isLoadMore flags; on success,
 * items are appended (after clearing on refresh), and on failure the pull indicators are closed.
 * mPage is shared state: refreshData sets it to 1, loadMoreData raises it before the request, and
 * an empty or failed load-more steps it back. Subclasses supply the URL, extra params, adapter and
 * item-click handling.
 */
package com.alvono.kxy.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alvono.kxy.R;
import com.alvono.kxy.network.RetrofitHelper;
import com.alvono.kxy.network.callback.ResponseCallback;
import com.alvono.kxy.network.response.ResponseBean;
import com.alvono.kxy.widget.EmptyLayout;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseListActivity<T, A extends RecycleBaseAdapter> extends SimpleActivity {
    @BindView(R.id.ll_empty)
    EmptyLayout llEmpty;
    @BindView(R.id.vs_top)
    ViewStub vsTop;

    @BindView(R.id.sr_header)
    MaterialHeader srHeader;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sr_footer)
    ClassicsFooter srFooter;
    @BindView(R.id.sr_refresh)
    SmartRefreshLayout srRefresh;
    @BindView(R.id.vs_btm)
    ViewStub vsBtm;
    /**
     * 页码从1开始
     */
    private int mPage = 1;
    private ArrayList<T> totalList = new ArrayList<>();

    @Override
    protected void releaseData() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_base_list;
    }

    @Override
    protected void initView() {
        // The load-more footer does not trigger while the items do not fill the screen.
        srRefresh.setEnableLoadmoreWhenContentNotFull(false);
        //LinearLayoutManager 纵向列表
        rvList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter gets totalList; the empty state below is judged from totalList itself.
        adapter = initAdapter(totalList);
        rvList.setAdapter(adapter);
        setUpEmptyView();
        if (isFirstRequestData()) {
            // Both flags false marks the first load, so the full loading overlay is shown instead
            // of a pull indicator.
            requestDataFromNet(false, false, requestUrl(), getFinalParams());
        }
    }

    /**
     * The top stub is hidden together with the list content, so a header inflated into it shows
     * only when there are items.
     */
    private void setUpEmptyView() {
        if (totalList.isEmpty()) {
            vsTop.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            vsTop.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        srRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadMoreData();
            }
        });
        srRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData(refreshWithOtherData());
            }
        });
        // The clicked item is read from totalList by the adapter position.
        adapter.setOnItemClickListener(new RecycleBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BaseListActivity.this.onItemClick(view, totalList.get(position), position);
            }
        });
    }

    /**
     * @param isRefresh
     * @param isLoadMore
     * @param url        请求地址
     * @param params     请求参数
     */
    private void requestDataFromNet(boolean isRefresh, boolean isLoadMore, String url, HashMap<String, String> params) {
        // With no URL, no request is sent; only the open pull indicators are closed, so the
        // gesture does not hang.
        if (TextUtils.isEmpty(url)) {
            if (isRefresh) {
                srRefresh.finishRefresh();
            }
            if (isLoadMore) {
                srRefresh.finishLoadmore();
            }
            return;
        }
        // Pull gestures have their own header and footer animations, so only the plain load calls
        // onStartLoad.
        if (!isRefresh && !isLoadMore) {
            //正常展示加载进度动画
            onStartLoad();
        }
        RetrofitHelper.get().doGet(url, params, new ResponseCallback<T>(getClass()) {
            @Override
            public void onSuccess(ResponseBean<T> responseBean, String msg) {
                requestDataSuccess(isRefresh, isLoadMore, responseBean);
            }

            @Override
            public void onFail(Throwable e) {
                requestDataError(isRefresh, isLoadMore);
            }

            // Server-reported errors also show their message; plain failures in onFail go straight
            // to the cleanup.
            @Override
            public void onError(String msg, int code) {
                onErrorMsg(msg, code);
                requestDataError(isRefresh, isLoadMore);
            }
        });
    }

    private void requestDataSuccess(boolean isRefresh, boolean isLoadMore, ResponseBean<T> responseBean) {
        ArrayList<T> list = responseBean.list;
        // A missing list is treated as an empty page.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (isRefresh) {
            // A refresh replaces the list instead of appending to it.
            totalList.clear();
        }
        addNewData(list);
        resetListStatus(isRefresh, isLoadMore);
        // An empty load-more page steps the counter back, so the same page is asked for next time.
        // For example, with mPage 3 and no items, mPage becomes 2 and the next load-more requests
        // page 3 again. The mPage > 1 check keeps the page at 1 or more.
        if (mPage > 1 && isLoadMore && list.isEmpty()) {
            mPage--;
        }
    }

    private void requestDataError(boolean isRefresh, boolean isLoadMore) {
        if (isRefresh) {
            // Passing false marks the refresh as failed to the refresh layout.
            srRefresh.finishRefresh(false);
        }
        if (isLoadMore) {
            srRefresh.finishLoadmore(false);
        }
        // A failed load-more rolls the page back as well. For example, a failed page 2 leaves
        // mPage at 1.
        if (mPage > 1 && isLoadMore) {
            mPage--;
        }
        setUpEmptyView();
        onComplete();
    }

    /**
     * This closes whichever indicator is open, updates the empty view, and hides the loading
     * overlay and progress dialog through onComplete.
     */
    protected final void resetListStatus(boolean isRefresh, boolean isLoadMore) {
        if (isRefresh) {
            srRefresh.finishRefresh();
        }
        if (isLoadMore) {
            srRefresh.finishLoadmore();
        }
        setUpEmptyView();
        onComplete();
    }

    protected final void addNewData(ArrayList<T> list) {
        adapter.addNewData(list);
    }

    /**
     * A new map is built on every request. pageNumber is put before addParams, so a subclass can
     * override it. With mPage 2 it holds "pageNumber"="2".
     */
    private HashMap<String, String> getFinalParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNumber", String.valueOf(mPage));
        addParams(params);
        return params;
    }

    protected abstract void addParams(HashMap<String, String> params);

    protected final void resetPage() {
        mPage = 1;
    }

    protected final ArrayList<T> getTotalList() {
        return totalList;
    }

    protected abstract A initAdapter(ArrayList<T> list);

    /**
     * A ViewStub can be inflated only once, so each of these helpers is meant to be called a
     * single time.
     */
    protected final View inflateTopLayout(int layoutResId) {
        vsTop.setLayoutResource(layoutResId);
        return vsTop.inflate();
    }

    protected final View inflateBtmLayout(int layoutResId) {
        vsBtm.setLayoutResource(layoutResId);
        return vsBtm.inflate();
    }

    protected final void refreshData(boolean isRequestOtherData) {
        // The page is reset before the params are built, so a refresh always asks for page 1.
        resetPage();
        if (isRequestOtherData) {
            requestOtherData();
        }
        requestDataFromNet(true, false, requestUrl(), getFinalParams());
    }

    /**
     * 是否需要更新其它数据
     *
     * @return
     */
    public boolean refreshWithOtherData() {
        return true;
    }

    /**
     * The page is raised first so the params carry the next page; requestDataSuccess and
     * requestDataError undo this when the page is empty or the request fails.
     */
    protected final void loadMoreData() {
        mPage++;
        requestDataFromNet(false, true, requestUrl(), getFinalParams());
    }

    protected void requestOtherData() {

    }

    /**
     * 请求地址
     *
     * @return
     */
    protected abstract String requestUrl();


    /**
     * 默认第一次去后台请求数据
     *
     * @return
     */
    protected boolean isFirstRequestData() {
        return true;
    }

    private A adapter;

    protected abstract void onItemClick(View view, T item, int position);
}
