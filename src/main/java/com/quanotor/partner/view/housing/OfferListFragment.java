/*
 * Shows a paged, pull-to-refresh list of house offers filtered by a branch id, with a title that
 * opens a branch picker. initData builds the adapter over mList, loads the first page with the
 * user's own branch id and fetches the branch list. getMessage is the only loader, and it is
 * driven by the shared fields page, branchId and mIsBottom, which refresh, load-more, the picker
 * and OfferListRefreshEvent each reset or reuse. The picker's entries live in relations, which
 * addBranch frames with the user's branch first and an empty-id entry last, so index 0 and
 * size()-1 address those two.
 */
package com.quanotor.partner.view.housing;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvivel.im_sdk.ImManager;
import com.ixvivel.im_sdk.model.ItemId;
import com.quanotor.estate.estatedetail.EstateDetailFragment;
import com.quanotor.partner.R;
import com.quanotor.partner.adapter.item.OfferListAdapter;
import com.quanotor.partner.api.CustomerApi2;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqhouseOfferList;
import com.quanotor.partner.common_lib.ResRelationBranch;
import com.quanotor.partner.common_lib.ResRelationsBean;
import com.quanotor.partner.common_lib.ReshouseOfferList;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.event.OfferListRefreshEvent;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.view.housing.addoffer.AddOfferFragment;
import com.quanotor.partner.widget.dialog.HousingDropDownDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class OfferListFragment extends AbsPullRefreshFragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    private TextView mTvTitle;
    private ImageView mIvBack;
    private ImageView mIvAdd;

    /**
     * Branch entries for the drop-down, filled by getBranchList and addBranch and addressed by
     * index through mPosition.
     */
    private List<ResRelationsBean> relations = new ArrayList<>();

    @Override
    protected PullToRefreshBase.Mode setMode() {
        // BOTH enables pull-down refresh and pull-up load-more; getMessage switches to
        // PULL_FROM_START once the last page has been loaded.
        return PullToRefreshBase.Mode.BOTH;
    }

    /**
     * Index of the selected entry in relations; -1 means nothing has been chosen yet, and onClick
     * turns that into 0 before opening the picker.
     */
    private int mPosition = -1;
    /**
     * Next page to request. Resetting it to 1 makes getMessage clear mList when that response
     * arrives.
     */
    private int page = 1;
    /**
     * Branch filter sent with each request; the empty string is the value carried by the last
     * picker entry, 我的报盘.
     */
    private String branchId = "";


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_offer_list;
    }

    @Override
    protected void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_offer_title);
        mIvBack = (ImageView) findViewById(R.id.view_iv_back);
        mIvAdd = (ImageView) findViewById(R.id.view_iv_right);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setVisibleTitleBar(false);
        mIvAdd.setVisibility(View.GONE);
        mTvTitle.setText("我的分行");
        showListPageMsg("暂无报盘信息......", R.mipmap.view_house_empty);
        // mList and mAdapter are created here, so getMessage and the item listener depend on
        // initData having run first.
        mList = new ArrayList<>();
        mAdapter = new OfferListAdapter(mContext, this, mList);
        mListView.setAdapter(mAdapter);
        // The first load filters by the user's own branch, which matches index 0 of relations once
        // addBranch has run.
        branchId = String.valueOf(BaseApplication.userInfo.getBranchId());
        getMessage();
        // Both requests start together and finish independently, so the first page does not wait
        // for the branch list.
        getBranchList();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view reports positions one higher than mList indexes, so row 1 maps to
                // mList index 0.
                ReshouseOfferList.ListBean houseIdBean = mList.get(position - 1);
                // Only offers owned by the current user open their listing. Taps on other rows do
                // nothing.
                if (BaseApplication.userInfo.getUserIdValue().equals(houseIdBean.getUserId())) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("disc_source_id", houseIdBean.getHouseId());
                    go(EstateDetailFragment.class, bundle);
                }
            }
        });

    }

    public void getBranchList() {
        // Both the success and the failure callbacks end in addBranch, so the two fixed entries
        // are added either way.
        CustomerApi2.fetchTraceSummary(getPhoneState(), new BeanSubscriber<ResRelationBranch>(mContext) {
            @Override
            public void onResponses(Response<Bean<ResRelationBranch>> response) {
                if (response.body().isSuccess()) {
                    ResRelationBranch temp = response.body().getData();
                    // Only a non-empty relation list is copied; an empty or unsuccessful result
                    // still falls through to addBranch.
                    if (!temp.getRelations().isEmpty()) {
                        relations.addAll(temp.getRelations());
                    }
                }
                addBranch();
            }

            @Override
            public void onFailures(NonoException e) {
                LogUtils.handleException(mContext, e);
                addBranch();
            }
        });
    }

    /**
     * This must run after the server relations are added, so that the user's branch is inserted at
     * index 0 and 我的报盘 is appended last, which is the index onEventMainThread selects. It also
     * resets the active filter to the user's branch.
     */
    public void addBranch() {
        ResRelationsBean resRelationsBean = new ResRelationsBean();
        resRelationsBean.setBranchId(String.valueOf(BaseApplication.userInfo.getBranchId()));
        branchId = String.valueOf(BaseApplication.userInfo.getBranchId());
        resRelationsBean.setBranchName("我的分行");
        relations.add(0, resRelationsBean);
        ResRelationsBean resRelationsBean1 = new ResRelationsBean();
        resRelationsBean1.setBranchId("");
        resRelationsBean1.setBranchName("我的报盘");
        relations.add(resRelationsBean1);
    }

    @Override
    protected void setListener() {
        mTvTitle.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_offer_title:
                analytics.onEvent(mContext, "Report_turf_classification");
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.title_select_up);
                assert drawable != null;
                // setCompoundDrawables draws nothing without bounds, so they are set to the
                // intrinsic size. The arrow points up while the dialog is open, and onDismiss sets
                // it back down.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                mTvTitle.setCompoundDrawables(null, null, drawable, null);

                if (mPosition == -1) {
                    mPosition = 0;
                }
                // The dialog receives the current index and relations. Picking an entry resets to
                // page 1 with that entry's department id and reloads, and getMessage clears the
                // old rows when that first page arrives.
                HousingDropDownDialog dialog = new HousingDropDownDialog(getActivity(), v,
                        new HousingDropDownDialog.BranchSelectListener() {
                            @Override
                            public void onClick(int position, String branch, String departmentId) {
                                page = 1;
                                branchId = departmentId;
                                mPosition = position;
                                mTvTitle.setText(branch);
                                getMessage();
                            }
                        }, mPosition, relations);
                dialog.setOnDismissListener(this);
                break;
            case R.id.view_iv_back:
                getActivity().finish();
                break;
            case R.id.view_iv_right:
                analytics.onEvent(mContext, "Report_turf_add");
                go(AddOfferFragment.class);
                break;
        }
    }

    @Override
    public void onDismiss() {
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.title_select_down);
        assert drawable != null;
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mTvTitle.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay the list restarts from page 1 with the current branch filter.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getMessage();
            }
        }, 500);

    }

    @Override
    public void onLoadMore() {
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // On the last page no request is made and the pull-up simply ends. Otherwise page
                // already points at the next page, because getMessage advanced it.
                if (mIsBottom) {//判断是否到最后一页
                    mListView.onRefreshComplete();
                } else {
                    getMessage();
                }
            }
        }, 500);
    }

    private OfferListAdapter mAdapter;
    private List<ReshouseOfferList.ListBean> mList;

    /**
     * Total page count from the last response, compared with page to decide whether more pages
     * remain.
     */
    private int ALL_CURRENT_PAGE = 0;//标记最大页码

    /**
     * Set when the page just loaded is the final one; onLoadMore then skips the request.
     */
    private boolean mIsBottom = false;

    public void getMessage() {
        CustomerApi2.fetchHouseOfferList(new ReqhouseOfferList(page, branchId), getPhoneState(), new BeanSubscriber<ReshouseOfferList>() {
            @Override
            public void onResponses(Response<Bean<ReshouseOfferList>> response) {
                mListView.onRefreshComplete();
                // The initial loading view is hidden on the first response only; init starts true
                // and is declared further down.
                if (init) {
                    hideInitLoading();
                    init = false;
                }
                if (response.body().isSuccess()) {

                    // This runs on every successful page, load-more pages included, not only the
                    // first.
                    ImManager.getInstance().setHousingNumber(0);
                    EventBus.getDefault().post(new ItemId(0));
                    // Page 1 replaces the rows and later pages append, so a refresh or picker
                    // change shows only the new data.
                    if (page == 1) {
                        mList.clear();
                    }
                    // Takes the server's current page, and then advances only while pages remain.
                    // For example, with currentPage 2 and pageNum 3, the mode stays BOTH and page
                    // becomes 3. The next response has 3 >= 3, which gives PULL_FROM_START and
                    // mIsBottom, and page stays 3.
                    page = response.body().getData().getCurrentPage();

                    // Example: pageNum 0 or 1 with currentPage 1 gives page >= ALL_CURRENT_PAGE,
                    // so only pull-down refresh stays enabled and mIsBottom is set.
                    ALL_CURRENT_PAGE = response.body().getData().getPageNum();
                    if (page >= ALL_CURRENT_PAGE) {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        mIsBottom = true;
                    } else {
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        mIsBottom = false;
                    }

                    // The increment comes after the bottom check, so mIsBottom describes the page
                    // just loaded, not the next one.
                    if (page < ALL_CURRENT_PAGE) {
                        page++;
                    }

                    mList.addAll(response.body().getData().getList());

                    mAdapter.notifyDataSetChanged();
                } else {
                    // The retry button calls getMessage with the same page and branchId, so it
                    // repeats the request that failed.
                    showErrorPage(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getMessage();
                                }
                            }, "数据加载失败...");
                }
            }

            @Override
            public void onFailures(NonoException e) {
                // A failure hides the initial loading view but leaves init true, so the next
                // successful response calls hideInitLoading again.
                mListView.onRefreshComplete();
                hideInitLoading();
                LogUtils.handleException(mContext, e);
            }
        });

    }

    /**
     * True until the first successful response has hidden the initial loading view.
     */
    boolean init = true;

    @Override
    public void onEventMainThread(Object o) {
        super.onEventMainThread(o);
        // The filter jumps to the last picker entry, 我的报盘, with an empty branch id and reloads
        // from page 1. If the branch list has not arrived yet, relations may be empty, so
        // mPosition becomes -1 and onClick later treats it as 0.
        if (o instanceof OfferListRefreshEvent) {
            page = 1;
            branchId = "";
            mPosition = relations.size() - 1;
            mTvTitle.setText("我的报盘");
            getMessage();
        }
    }
}
