/*
 * Shows the user's own property listings in a pull-to-refresh list with paging, keyword search and
 * area, price and structure filters. requestData builds a search request from the shared filter
 * fields and currentPage; the reply replaces the list when page 1 was asked for, otherwise appends
 * to it, and moves currentPage on to the next page. Filter submissions, pull-down refresh and
 * several bus events reset currentPage to 1 before requesting. A sequence counter lets onResponses
 * ignore replies to requests that a later request has superseded. Deletions and error-flag clears
 * coming from the adapter or the event bus edit mDiscList in place.
 */
package com.quanotor.partner.view.housing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivel.im_sdk.ImManager;
import com.ixvivel.im_sdk.model.ItemCount;
import com.quanotor.partner.R;
import com.quanotor.partner.adapter.item.DiscSourceAdapter;
import com.quanotor.partner.api.CustomerApi2;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqDetailFactory;
import com.quanotor.partner.common_lib.ReqSearchFactory;
import com.quanotor.partner.common_lib.ResDiscItem;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.event.DiscListRefreshEvent;
import com.quanotor.partner.event.MyDiscSearchInputEvent;
import com.quanotor.partner.event.TimestampEvent;
import com.quanotor.partner.event.ValueEvent;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.SearchFilterBar;
import com.quanotor.partner.widget.popwindow.searchfilter.CommonFilterPopWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class MyDiscListFragment extends AbsPullRefreshFragment {
    private LinearLayout mSearch;
    private DiscSourceAdapter mAdapter;
    /**
     * Passed to the adapter at creation; every change to it in this class is followed by
     * notifyDataSetChanged so the rows stay in step.
     */
    private List<ResDiscItem.DiscItem> mDiscList = new ArrayList<>();
    /**
     * Next page to request; the value 1 means start over, and the reply to that request clears the
     * list before adding rows.
     */
    private int currentPage = 1;
    /**
     * Total page count from the last successful reply, compared with currentPage to detect the
     * last page.
     */
    private int ALL_CURRENT_PAGE = 0;
    /**
     * Incremented once per requestData call; a reply is applied only if no newer request was
     * issued meanwhile.
     */
    private int mRequestSeq = 0;
    /**
     * True when the last reply was the final page; onLoadMore then sends nothing.
     */
    private boolean mIsBottom = false;
    private TextView mCount;
    private SearchFilterBar mSearchFilterBar;
    private TextView mKeyWord, mSearchHint;
    private TextView mEmpty;
    private CommonFilterPopWindow mAreaPop, mPricePop;
    private CommonFilterPopWindow.CommonBean areaBean, priceBean;
    private CommonFilterPopWindow.CommonBean structureBean;
    /**
     * Filter bounds are kept as the strings the pop-ups returned; empty or null bounds are sent to
     * the server as 0.
     */
    private String keyword, mAreaMin, mAreaMax, mPriceMin, mPriceMax;
    private CommonFilterPopWindow mStructurePop;
    /**
     * -1 means no structure was chosen; setEmpty relies on this value to tell whether any filter
     * is active.
     */
    private int structure = -1;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_disc_list;
    }

    @Override
    protected void initView() {
        mSearch = (LinearLayout) findViewById(R.id.ll_search_title);
        mCount = (TextView) findViewById(R.id.tv_disc_count);
        mSearchFilterBar = (SearchFilterBar) findViewById(R.id.search_filter_bar);
        mKeyWord = (TextView) findViewById(R.id.tv_keyword);
        mSearchHint = (TextView) findViewById(R.id.tv_search_hint);
        mEmpty = (TextView) findViewById(R.id.tv_empty);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("我的盘源");
        ArrayList<SearchFilterBar.FilterItem> entitys = new ArrayList<>();
        entitys.add(new SearchFilterBar.FilterItem("面积", 2));
        entitys.add(new SearchFilterBar.FilterItem("价格", 3));
        entitys.add(new SearchFilterBar.FilterItem("结构", 4));

        // Each pop-up overrides dismiss so that closing it by any route clears the highlight of
        // its bar item; the numbers 2, 3 and 4 match the FilterItem entries above.
        mAreaPop = new CommonFilterPopWindow(mContext, 1) {
            @Override
            public void dismiss() {
                mSearchFilterBar.setFilterItemStatus(2, false);
                super.dismiss();
            }
        };
        mPricePop = new CommonFilterPopWindow(mContext, 2) {
            @Override
            public void dismiss() {
                mSearchFilterBar.setFilterItemStatus(3, false);
                super.dismiss();
            }
        };
        mStructurePop = new CommonFilterPopWindow(mContext, 3) {
            @Override
            public void dismiss() {
                mSearchFilterBar.setFilterItemStatus(4, false);
                super.dismiss();
            }
        };
        mSearchFilterBar.setFilter(entitys);
        mAdapter = new DiscSourceAdapter(this, mContext, mDiscList);
        mListView.setAdapter(mAdapter);
        // The loading view shown here is hidden by either callback of the first request.
        showInitLoading();
        requestData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyword may have changed through MyDiscSearchInputEvent while another screen was on
        // top, so the label and hint are re-synced on every resume.
        if (!TextUtils.isEmpty(keyword)) {
            mKeyWord.setVisibility(View.VISIBLE);
            mSearchHint.setVisibility(View.GONE);
        } else {
            mSearchHint.setVisibility(View.VISIBLE);
            mKeyWord.setVisibility(View.GONE);
        }
        mKeyWord.setText(keyword);

    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are offset by one: position 0 is ignored and position p maps to
                // mDiscList index p - 1.
                if (position >= 1) {
                    ResDiscItem.DiscItem discItem = mDiscList.get(position - 1);
                    Bundle bundle = new Bundle();
                    analytics.onEvent(mContext, "Turf_check_details");
                    bundle.putInt("disc_source_state", 0);
                    bundle.putString("errorUserName", discItem.getErrorUser());
                    bundle.putString("disc_source_id", String.valueOf(discItem.getHouseId()));
                    bundle.putInt("disc_source_from_search", 1);
                    go(DiscSourceDetailFragment.class, bundle);
                }
            }
        });

        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("search_from_flag", 3);
                bundle.putString("search_hint", "请输入盘源编号或关键字");
                // The search screen is opened pre-filled with the keyword currently shown.
                bundle.putString("key_word", mKeyWord.getText().toString());
                go(SearchDiscInputFragment.class, bundle);
            }
        });

        mSearchFilterBar.setOnItemClickListener(new SearchFilterBar.FilterItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                // Positions are the FilterItem ids 2, 3 and 4; any other position does nothing,
                // and a pop-up already showing is not shown again.
                switch (position) {
                    case 2:
                        if (!mAreaPop.isShowing()) {
                            mSearchFilterBar.setFilterItemStatus(2, true);
                            mAreaPop.showAsDropDown(findViewById(R.id.search_filter_bar_line));
                        }
                        break;
                    case 3:
                        if (!mPricePop.isShowing()) {
                            mSearchFilterBar.setFilterItemStatus(3, true);
                            mPricePop.showAsDropDown(findViewById(R.id.search_filter_bar_line));
                        }
                        break;
                    case 4:
                        if (!mStructurePop.isShowing()) {
                            mSearchFilterBar.setFilterItemStatus(4, true);
                            mStructurePop.showAsDropDown(findViewById(R.id.search_filter_bar_line));
                        }
                        break;
                }
            }
        });

        //盘源筛选
        mAreaPop.setOnSubmitListener(new CommonFilterPopWindow.OnSubmitListener() {
            @Override
            public void submit(int type, CommonFilterPopWindow.CommonBean next, String... strings) {
                // A null bean means the user typed a custom range, taken from strings[0] and
                // strings[1]; for example 50 and 100 give the label "50-100平米". With a preset, its
                // own text becomes the label, but the two strings are still stored and sent as the
                // bounds.
                areaBean = next;
                mAreaMin = strings[0];
                mAreaMax = strings[1];
                //判断是否选择了自定义选项
                if (areaBean == null) {
                    mAreaPop.setSelect(areaBean, mAreaMin, mAreaMax);
                    mSearchFilterBar.setFilterItemContent(2, mAreaMin + "-" + mAreaMax + "平米");
                } else {
                    mAreaPop.setSelect(areaBean, null, null);
                    mSearchFilterBar.setFilterItemContent(2, areaBean.getContent());
                }
                // Any filter change restarts from page 1 so the reply replaces the list instead of
                // appending.
                currentPage = 1;
                requestData();
                mAreaPop.dismiss();
            }
        });
        mPricePop.setOnSubmitListener(new CommonFilterPopWindow.OnSubmitListener() {
            @Override
            public void submit(int type, CommonFilterPopWindow.CommonBean next, String... strings) {
                priceBean = next;
                mPriceMin = strings[0];
                mPriceMax = strings[1];
                if (priceBean == null) {
                    mPricePop.setSelect(priceBean, mPriceMin, mPriceMax);
                    mSearchFilterBar.setFilterItemContent(3, mPriceMin + "-" + mPriceMax + "元/平米");
                } else {
                    mPricePop.setSelect(priceBean, null, null);
                    mSearchFilterBar.setFilterItemContent(3, priceBean.getContent());
                }
                currentPage = 1;
                requestData();
                mPricePop.dismiss();
            }
        });

        //结构筛选
        mStructurePop.setOnSubmitListener(new CommonFilterPopWindow.OnSubmitListener() {
            @Override
            public void submit(int type, CommonFilterPopWindow.CommonBean next, String... strings) {
                structureBean = next;
                // Integer.valueOf throws NumberFormatException if strings[0] is not a whole
                // number, and the request is then never sent.
                structure = Integer.valueOf(strings[0]);
                mStructurePop.setSelect(structureBean, null, null);
                // The bar label changes only when a preset was chosen; the structure value is
                // stored and sent in either case.
                if (structureBean != null) {
                    mSearchFilterBar.setFilterItemContent(4, structureBean.getContent());
                }
                currentPage = 1;
                requestData();
                mStructurePop.dismiss();
            }
        });

        mAdapter.setDeleteListener(new DiscSourceAdapter.OnDiscDeleteListener() {
            @Override
            public void delete(final int position, String id) {
                // The item is captured before the asynchronous call, so the later removal is by
                // object and still works if the list has shifted meanwhile.
                final ResDiscItem.DiscItem deletedItem = mDiscList.get(position);
                CustomerApi2.updateFactoryDetail(new ReqDetailFactory(id), getPhoneState(), new BeanSubscriber<ResDiscItem>(mContext) {
                    @Override
                    public void onResponses(Response<Bean<ResDiscItem>> response) {
                        if (response.body().isSuccess()) {
                            // The row that was at the given position when delete was pressed is
                            // removed, and only after the server reports success.
                            mDiscList.remove(deletedItem);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // On a server-side refusal the message is shown and the row stays.
                            ToastUtils.showShortToast(mContext, response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailures(NonoException e) {
                        LogUtils.handleException(mContext, e);
                    }
                });
            }
        });
    }

    @Override
    protected PullToRefreshBase.Mode setMode() {
        // Starts with both pull directions; requestData narrows this to pull-from-start once the
        // last page has loaded.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    public void onRefresh() {
        // The 500 ms delay runs the reset and request on the list's message queue after the pull
        // gesture.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                requestData();
            }
        }, 500L);
    }

    @Override
    public void onLoadMore() {
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // currentPage was already advanced by the previous reply, so this asks for the
                // next page directly.
                if (!mIsBottom) {
                    requestData();
                }
            }
        }, 500L);
    }

    private void requestData() {
        // The number captured here is compared against the field when the reply arrives.
        final int requestSeq = ++mRequestSeq;
        ReqSearchFactory searchFactory = new ReqSearchFactory();
        searchFactory.setCurrentPage(currentPage);
        searchFactory.setKeyword(keyword);
        // Empty bounds become 0; a non-numeric bound makes Integer.valueOf throw before anything
        // is sent. For example mAreaMin "50" with mAreaMax null sends min 50 and max 0.
        searchFactory.setAreaMax(TextUtils.isEmpty(mAreaMax) ? 0 : Integer.valueOf(mAreaMax));
        searchFactory.setAreaMin(TextUtils.isEmpty(mAreaMin) ? 0 : Integer.valueOf(mAreaMin));
        searchFactory.setPriceMax(TextUtils.isEmpty(mPriceMax) ? 0 : Integer.valueOf(mPriceMax));
        searchFactory.setPriceMin(TextUtils.isEmpty(mPriceMin) ? 0 : Integer.valueOf(mPriceMin));
        searchFactory.setStructure(structure);
        CustomerApi2.fetchFactoryCount(searchFactory, getPhoneState(), new BeanSubscriber<ResDiscItem>() {
            @Override
            public void onResponses(Response<Bean<ResDiscItem>> response) {
                // A stale reply returns before touching the list or the loading state; the newer
                // request's reply handles both.
                if (requestSeq != mRequestSeq) {
                    return;
                }
                hideInitLoading();
                mListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResDiscItem data = response.body().getData();
                    // currentPage still holds the page that was requested, since only this
                    // callback advances it.
                    if (currentPage == 1) {
                        mDiscList.clear();
                    }
                    setEmpty(response.body().getData().getAllRows());
                    // The server's page numbers drive paging: on page 2 of 5 the list allows both
                    // pulls, mIsBottom is false and currentPage becomes 3; on page 5 of 5 only
                    // pull-from-start is allowed, mIsBottom is true and currentPage stays 5.
                    currentPage = response.body().getData().getCurrentPage();
                    ALL_CURRENT_PAGE = response.body().getData().getPageNum();
                    if (currentPage == ALL_CURRENT_PAGE) {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        mIsBottom = true;
                    } else {
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        mIsBottom = false;
                    }
                    if (currentPage < ALL_CURRENT_PAGE) {
                        currentPage++;
                    }
                    mDiscList.addAll(data.getList());
                    mAdapter.notifyDataSetChanged();
                    // After each successful load the IM manager's house error value is set to 0
                    // and an ItemCount of 0 is posted on the default EventBus.
                    ImManager.getInstance().setHouseError(0);
                    EventBus.getDefault().post(new ItemCount(0));
                } else {
                    // A reply marked unsuccessful leaves the list and paging state as they were
                    // and only shows the server message.
                    ToastUtils.showShortToast(mContext, response.body().getMsg());
                }
            }

            @Override
            public void onFailures(NonoException e) {
                // The refresh indicator is stopped so the user can pull again after a network
                // failure.
                mListView.onRefreshComplete();
                hideInitLoading();
                LogUtils.handleException(mContext, e);
            }
        });
    }

    /**
     * A total of zero hides the count and the list and picks the empty text. With no filter bounds
     * and structure -1, it shows either the add-listings hint when the keyword is empty or a
     * message naming the keyword. Any active filter gives the check-your-filters message. A
     * non-zero total, for example 12, shows "共有12条盘源".
     */
    public void setEmpty(int allRows) {
        if (allRows == 0) {
            mCount.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mAreaMin) && TextUtils.isEmpty(mAreaMax)
                    && TextUtils.isEmpty(mPriceMin) && TextUtils.isEmpty(mPriceMax)
                    && structure == -1) {
                if (TextUtils.isEmpty(keyword)) {
                    mEmpty.setText("暂无数据，请往业务界面添加盘源");
                } else {
                    mEmpty.setText("暂无符合“" + keyword + "”关键字结果");
                }
            } else {
                mEmpty.setText("暂无符合当前筛选条件的结果，请检查筛选条件是否正确");
            }
        } else {
            mCount.setVisibility(View.VISIBLE);
            mCount.setText("共有" + allRows + "条盘源");
            mListView.setVisibility(View.VISIBLE);
            mEmpty.setVisibility(View.GONE);
        }
    }


    @Override
    public void onEventMainThread(java.lang.Object o) {
        super.onEventMainThread(o);
        if (o instanceof DiscListRefreshEvent) {
            currentPage = 1;
            requestData();
        } else if (o instanceof TimestampEvent) {
            LogUtils.logError("discSource", mDiscList.size() + "receiver size");
            refreshErrorItem(((TimestampEvent) o).getTimestamp());
        } else if (o instanceof ValueEvent) {
            ValueEvent event = (ValueEvent) o;
            for (int i = 0; i < mDiscList.size(); i++) {
                // House ids are compared as strings because the event carries a String. Only the
                // first match is removed, and the adapter is notified even when nothing matched.
                if (TextUtils.equals(mDiscList.get(i).getHouseId() + "", event.value)) {
                    mDiscList.remove(i);
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (o instanceof MyDiscSearchInputEvent) {
            //请求盘源
            keyword = ((MyDiscSearchInputEvent) o).getContent();
            currentPage = 1;
            requestData();
        }
    }

    /**
     * Walks the adapter's list, casting each entry to DiscItem, and clears the error user of the
     * first item whose house id equals the given value. The adapter is notified only when a match
     * is found.
     */
    private void refreshErrorItem(long timestamp) {
        LogUtils.logError("discSource", mAdapter.getList().size() + "size");
        for (Object object : mAdapter.getList()) {
            ResDiscItem.DiscItem item = (ResDiscItem.DiscItem) object;
            if (item.getHouseId() == timestamp) {
                item.setErrorUser("");
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Each pop-up is dismissed through its overriding dismiss, which also resets its bar item,
        // and the null checks skip pop-ups already released.
        super.onDestroy();
        if (mAreaPop != null) {
            mAreaPop.dismiss();
            mAreaPop = null;
        }
        if (mPricePop != null) {
            mPricePop.dismiss();
            mPricePop = null;
        }
        if (mStructurePop != null) {
            mStructurePop.dismiss();
            mStructurePop = null;
        }
    }
}
