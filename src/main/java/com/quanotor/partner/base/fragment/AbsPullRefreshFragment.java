package com.quanotor.partner.base.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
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
    /** The list under the names the newer pages use. */
    protected LLRefreshListView refreshListView, refreshView;
    protected TextView mTvMsg;
    protected ImageView mIvLoadingIcon;

    protected View viewLoad;
    protected View mViewLoading;

    @Override
    protected void beforePreliminary() {
        // This runs in beforePreliminary, so the list is bound before any subclass initView,
        // initData or setListener touches it.
        mListView = (LLRefreshListView) findViewById(R.id.pull_refresh_list);
        mListView.setMode(setMode());
        mListView.setRefreshListener(this);
        refreshListView = refreshView = mListView;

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

    protected PullToRefreshBase.Mode setMode() {
        return getRefreshMode();
    }

    /** The newer pages give the list's mode under one of these names. */
    protected PullToRefreshBase.Mode getRefreshMode() {
        return getPullMode();
    }

    protected PullToRefreshBase.Mode getPullMode() {
        return getMode();
    }

    protected PullToRefreshBase.Mode getMode() {
        return PullToRefreshBase.Mode.PULL_FROM_START;
    }

    protected void showListPageMsg(String msg, int resId) {
        // The message shows only when there is no adapter or the adapter has zero rows, so a
        // filled list is never covered.
        if (mListView.getRefreshableView() == null
                || (((ListView) mListView.getRefreshableView()).getAdapter()) == null
                || ((ListView) mListView.getRefreshableView()).getAdapter().getCount() == 0) {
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
}
