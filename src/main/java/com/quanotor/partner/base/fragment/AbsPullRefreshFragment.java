package com.quanotor.partner.base.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.corelib.pulltorefresh.LLRefreshListView;
import com.quanotor.partner.corelib.pulltorefresh.OnRefreshListener;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;

/**
 * Base for pull-to-refresh list pages. The subclass layout must contain R.id.pull_refresh_list,
 * and this fragment is the refresh listener.
 */
public abstract class AbsPullRefreshFragment extends BaseFragment implements OnRefreshListener {
    protected LLRefreshListView mListView;
    /**
     * The names the newer pages use for the list.
     */
    protected LLRefreshListView refreshListView;
    protected LLRefreshListView pullListView;
    protected LLRefreshListView refreshView;
    protected LLRefreshListView listView;
    protected TextView mTvMsg;
    protected ImageView mIvLoadingIcon;

    protected View viewLoad;
    protected View mViewLoading;

    @Override
    protected void beforePreliminary() {
        // This runs in beforePreliminary, so the list is bound before any subclass initView,
        // initData or setListener touches it.
        mListView = refreshListView = pullListView = refreshView = listView = pullToRefreshListView = pullRefreshListView = (LLRefreshListView) findViewById(R.id.pull_refresh_list);
        initPullToRefresh();

        loadingListEmpty();
        initHeaderView();
    }

    /** Adds the list's header views before the page's own views are set up. */
    protected void initHeaderView() {
    }

    public void initLoader() {
        loadingListEmpty();
    }

    /**
     * The placeholder is inflated without a parent. It reaches the screen only when
     * showListPageMsg sets it as the list's empty view.
     */
    public void loadingListEmpty() {
        viewLoad = View.inflate(getActivity(), R.layout.view_page_loading, null);
        mIvLoadingIcon = (ImageView) viewLoad.findViewById(R.id.view_iv_loading_icon);
        mTvMsg = (TextView) viewLoad.findViewById(R.id.view_tv_loading_msg);
        mViewLoading = viewLoad.findViewById(R.id.view_pb_loading);
        viewLoad.setVisibility(View.VISIBLE);
        mViewLoading.setVisibility(View.GONE);
        mIvLoadingIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the pull mode and this fragment as the list's listener.
     */
    protected void initPullToRefresh() {
        mListView.setMode(setMode());
        mListView.setRefreshListener(this);
    }

    protected PullToRefreshBase.Mode setMode() {
        return getRefreshMode();
    }

    /** The newer pages give the list's mode under one of these names. */
    protected PullToRefreshBase.Mode getRefreshMode() {
        return getPullMode();
    }

    protected PullToRefreshBase.Mode getPullMode() {
        return getPullRefreshMode();
    }

    /**
     * The newer pages' name of setMode: both pulls (refresh and next page) unless the page says otherwise.
     */
    protected PullToRefreshBase.Mode getMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    /**
     * The list's empty view shows the message.
     */
    @Override
    public void showEmptyView(String msg) {
        showListPageMsg(msg, 0);
    }

    protected void showListPageMsg(String msg, int resId) {
        // The message shows only when there is no adapter or the adapter has zero rows, so a
        // filled list is never covered.
        if (mListView.getRefreshableView() == null
                || (mListView.getRefreshableView().getAdapter()) == null
                || mListView.getRefreshableView().getAdapter().isEmpty()) {
            mTvMsg.setVisibility(View.VISIBLE);
            // A resId of zero or less hides the icon.
            if (resId > 0) {
                mIvLoadingIcon.setVisibility(View.VISIBLE);
                mIvLoadingIcon.setImageResource(resId);
            } else {
                mIvLoadingIcon.setVisibility(View.GONE);
            }
            mViewLoading.setVisibility(View.GONE);

            mTvMsg.setText(msg);
            mListView.setEmptyView(viewLoad);
        }
    }

    /**
     * Other names the newer screens use for the same list.
     */
    protected LLRefreshListView pullToRefreshListView;

    /**
     * Off, the list takes no pulls; on, it takes the pulls of its start mode again.
     */
    public void setRefreshEnabled(boolean enabled) {
        mListView.setMode(enabled ? setMode() : PullToRefreshBase.Mode.DISABLED);
    }


    /**
     * The list's empty view shows the message.
     */
    @Override
    public void showEmptyMessage(String msg) {
        showEmptyView(msg);
    }

    /**
     * A page inside another page's tab shows its message (showEmpty...) in its own list: the host's
     * page-size layer would cover the other tabs and their strip.
     */
    @Override
    public void showMsgPage(String msg, int resId) {
        if (getParentFragment() != null) {
            showListPageMsg(msg, resId);
        } else {
            super.showMsgPage(msg, resId);
        }
    }

    /** The same list under the names the newer screens use. */
    protected LLRefreshListView pullRefreshListView;

    protected PullToRefreshBase.Mode getPullRefreshMode() {
        return getMode();
    }

    @Override
    public void onRefresh() {
        onPullDownToRefresh();
    }

    @Override
    public void onLoadMore() {
        onPullUpToRefresh();
    }

    public void onPullDownToRefresh() {
        onPullDownRefresh();
    }

    public void onPullUpToRefresh() {
        onPullUpRefresh();
    }

    public void onPullDownRefresh() {
    }

    public void onPullUpRefresh() {
    }

    /** Pulling up for the next page on or off; pulling down to refresh stays. */
    protected void setLoadEnabled(boolean enabled) {
        mListView.setMode(enabled ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
    }


    /**
     * The list is bound before the subclass starts (beforePreliminary); nothing is left to do.
     */
    protected void initRefreshView() {
    }

    /** Synonym of setRefreshEnabled. */
    public void setPullEnabled(boolean enabled) {
        setRefreshEnabled(enabled);
    }
}
