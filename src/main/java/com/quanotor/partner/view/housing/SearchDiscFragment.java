/*
 * Shows a paged, pull-to-refresh list of property listings that match a keyword and the filter
 * choices, in one of two modes picked by the "search_house_type" argument. initData builds the
 * filter bar items and the drop-down pop windows for the chosen mode, then requests page 1.
 * setListener wires each bar item to open its pop. Each pop's submit or select callback stores the
 * choice in fields, resets currentPage to 1 and calls requestData. requestData packs every stored
 * choice into one request for one of two endpoints, and the response handler replaces or extends
 * mList, updates the paging state and shows either the count or an empty message. A keyword typed
 * on the input screen returns through onEventMainThread, as do row removals, and tapping a row
 * opens the detail screen.
 */
package com.quanotor.partner.view.housing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.item.SearchResultAdapter;
import com.quanotor.partner.api.CustomerApi2;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqSearchFactory;
import com.quanotor.partner.common_lib.ResHouseCityAreaTown;
import com.quanotor.partner.common_lib.ResSearchFactory;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.event.DiscSearchInputEvent;
import com.quanotor.partner.event.ValueEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.SearchFilterBar;
import com.quanotor.partner.widget.popwindow.searchfilter.CommonFilterPopWindow;
import com.quanotor.partner.widget.popwindow.searchfilter.RegionFilterPopWindow;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SearchDiscFragment extends AbsPullRefreshFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout mSearch;
    private TextView mCount;
    private TextView mKeyWord;
    private TextView mSearchHint;
    private SearchFilterBar mSearchFilterBar;
    /**
     * Next page to request. Any filter change, refresh or new keyword resets it to 1. A successful
     * response sets it to the server's page and then adds one if more pages remain; for example,
     * page 2 of 5 leaves it at 3.
     */
    private int currentPage = 1;
    /**
     * Total page count taken from the last successful response; it is compared with currentPage to
     * detect the last page.
     */
    private int ALL_CURRENT_PAGE = 0;
    /**
     * True once the last response was the final page; onLoadMore then only stops the loading
     * indicator and sends no request.
     */
    private boolean mIsBottom = false;
    private SearchResultAdapter mAdapter;
    /**
     * Backing list handed to mAdapter. A page-1 response clears it, later pages are appended, and
     * ValueEvent removes rows from it; each change is followed by notifyDataSetChanged.
     */
    private List<ResSearchFactory.ListBean> mList;
    private TextView mEmpty;
    private RegionFilterPopWindow mRegionFilterPopWindow;
    private CommonFilterPopWindow mAreaPop;
    private CommonFilterPopWindow mPricePop;
    private CommonFilterPopWindow mStructurePop;
    /**
     * Custom range bounds from the area and price pops, kept as strings. An empty or null value is
     * sent as 0 by requestData, and any non-empty value counts as an active filter in setEmpty.
     */
    private String mPriceMin;
    private String mPriceMax;
    private String mAreaMin;
    private String mAreaMax;
    /**
     * Preset chosen in each pop; null after a submit means the user typed a custom range instead.
     */
    private CommonFilterPopWindow.CommonBean areaBean;
    private CommonFilterPopWindow.CommonBean priceBean;
    private CommonFilterPopWindow.CommonBean structureBean;
    /**
     * -1 means no structure chosen. The value is sent only in PUBLIC_HOUSE mode, and any other
     * value counts as an active filter in setEmpty.
     */
    private int structure = -1;
    /**
     * Argument value that selects the area/price/structure filters and the countFactory endpoint.
     * Any other value selects region/area/price filters and the searchFactory endpoint.
     */
    public static final int PUBLIC_HOUSE = 1;
    private int mType;
    /**
     * Search keyword, first read from the arguments and later replaced by DiscSearchInputEvent; it
     * is sent as-is, including null.
     */
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_disc_search;
    }

    @Override
    protected void initView() {
        mSearch = (LinearLayout) findViewById(R.id.ll_search_title);
        mCount = (TextView) findViewById(R.id.tv_disc_count);
        mKeyWord = (TextView) findViewById(R.id.tv_keyword);
        mSearchHint = (TextView) findViewById(R.id.tv_search_hint);
        mSearchFilterBar = (SearchFilterBar) findViewById(R.id.search_filter_bar);
        mEmpty = (TextView) findViewById(R.id.tv_empty);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // getArguments() must not be null here. A missing type defaults to 0, the region mode, and
        // a missing keyword defaults to null.
        mType = getArguments().getInt("search_house_type", 0);
        keyword = getArguments().getString("key_word", null);
        //当前顶部筛选栏内容
        ArrayList<SearchFilterBar.FilterItem> list = new ArrayList<>();
        // The second FilterItem argument is the id that itemClick switches on and that
        // setFilterItemStatus/setFilterItemContent address: 1 region, 2 area, 3 price, 4
        // structure. Public mode builds no region pop and the other mode builds no structure pop,
        // hence the null checks in setListener and onDestroy.
        if (mType == PUBLIC_HOUSE) {
            setTitle("公盘");
            list.add(new SearchFilterBar.FilterItem("面积", 2));
            list.add(new SearchFilterBar.FilterItem("价格", 3));
            list.add(new SearchFilterBar.FilterItem("结构", 4));

            //结构pop
            mStructurePop = new CommonFilterPopWindow(mContext, 3) {
                @Override
                public void dismiss() {
                    mSearchFilterBar.setFilterItemStatus(4, false);
                    super.dismiss();
                }
            };
        } else {
            setTitle("搜索盘源");
            list.add(new SearchFilterBar.FilterItem("区域", 1));
            list.add(new SearchFilterBar.FilterItem("面积", 2));
            list.add(new SearchFilterBar.FilterItem("价格", 3));
            //区域pop
            mRegionFilterPopWindow = new RegionFilterPopWindow(mContext) {
                @Override
                public void dismiss() {
                    mSearchFilterBar.setFilterItemStatus(1, false);
                    super.dismiss();
                }
            };
        }
        // Area and price pops are built in both modes, with the same dismiss override pattern for
        // bar items 2 and 3.
        mSearchFilterBar.setFilter(list);

        //面积pop
        mAreaPop = new CommonFilterPopWindow(mContext, 1) {
            @Override
            public void dismiss() {
                mSearchFilterBar.setFilterItemStatus(2, false);
                super.dismiss();
            }
        };
        //价格pop
        mPricePop = new CommonFilterPopWindow(mContext, 2) {
            @Override
            public void dismiss() {
                mSearchFilterBar.setFilterItemStatus(3, false);
                super.dismiss();
            }
        };
        // The adapter holds mList itself, so later in-place changes plus notifyDataSetChanged
        // redraw the rows without a new adapter.
        mList = new ArrayList<>();
        mAdapter = new SearchResultAdapter(mContext, mList);
        mListView.setAdapter(mAdapter);
        // The initial loading view stays until the first response arrives; the init flag makes
        // sure only that first response hides it.
        showInitLoading();
        requestData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title updates after returning from the input screen. With a
        // keyword, the keyword is shown; otherwise the hint asks only for a listing number once a
        // city is chosen, and for a number or keyword when none is.
        if (!TextUtils.isEmpty(keyword)) {
            mKeyWord.setVisibility(View.VISIBLE);
            mSearchHint.setVisibility(View.GONE);
        } else {
            if (city != null) {
                mSearchHint.setText("请输入盘源编号");
            } else {
                mSearchHint.setText("请输入盘源编号或关键字");
            }
            mSearchHint.setVisibility(View.VISIBLE);
            mKeyWord.setVisibility(View.GONE);
        }
        // Text is set even when the view is hidden, because onClick reads it back to pass to the
        // input screen.
        mKeyWord.setText(keyword);
    }

    @Override
    protected void setListener() {
        mSearch.setOnClickListener(this);
        mListView.setOnItemClickListener(this);

        mSearchFilterBar.setOnItemClickListener(new SearchFilterBar.FilterItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                // position is the FilterItem id, not the index in the bar, so the cases match the
                // ids assigned in initData.
                switch (position) {
                    case 1:
                        //如果区域PopupWindow没有显示则展开
                        if (!mRegionFilterPopWindow.isShowing()) {
                            mSearchFilterBar.setFilterItemStatus(1, true);
                            mRegionFilterPopWindow.showAsDropDown(findViewById(R.id.search_filter_bar_line));
                        }

                        break;
                    case 2:
                        //如果面积PopupWindow没有显示则展开
                        if (!mAreaPop.isShowing()) {
                            mSearchFilterBar.setFilterItemStatus(2, true);
                            mAreaPop.showAsDropDown(findViewById(R.id.search_filter_bar_line));
                        }
                        break;
                    case 3:
                        //如果价格PopupWindow没有显示则展开
                        if (!mPricePop.isShowing()) {
                            mSearchFilterBar.setFilterItemStatus(3, true);
                            mPricePop.showAsDropDown(findViewById(R.id.search_filter_bar_line));
                        }
                        break;
                    case 4:
                        //如果结构PopupWindow没有显示则展开
                        if (!mStructurePop.isShowing()) {
                            mSearchFilterBar.setFilterItemStatus(4, true);
                            mStructurePop.showAsDropDown(findViewById(R.id.search_filter_bar_line));
                        }
                        break;
                }
            }
        });

        // The region listener is attached only in the mode that built the region pop.
        if (null != mRegionFilterPopWindow) {
            mRegionFilterPopWindow.setOnSelectRegionListener(new RegionFilterPopWindow.RegionSelectListener() {
                @Override
                public void selectRegion(ResHouseCityAreaTown.ListBean city, ResHouseCityAreaTown.ListBean.AreasBean area, ResHouseCityAreaTown.ListBean.AreasBean.TownsBean town) {
                    // Stores the picked levels in the fields that requestData, setEmpty and
                    // onResume read.
                    SearchDiscFragment.this.city = city;
                    SearchDiscFragment.this.area = area;
                    SearchDiscFragment.this.town = town;

                    mRegionFilterPopWindow.setSelectBean(SearchDiscFragment.this.city, SearchDiscFragment.this.area, SearchDiscFragment.this.town);
                    // The bar label is the most specific level whose id is not -1, falling back to
                    // the city. For example, a town id of -1 with area id 5 shows the area name,
                    // while a null town and null area show the city name.
                    if (null != town) {
                        if (town.getTownId() == -1) {
                            if (area.getAreaId()==-1){
                                mSearchFilterBar.setFilterItemContent(1, SearchDiscFragment.this.city.getCity());
                            }else{
                                mSearchFilterBar.setFilterItemContent(1, SearchDiscFragment.this.area.getArea());
                            }
                        } else {
                            mSearchFilterBar.setFilterItemContent(1, SearchDiscFragment.this.town.getTown());
                        }

                    } else {
                        if (null != area) {
                            if (area.getAreaId() == -1) {
                                mSearchFilterBar.setFilterItemContent(1, SearchDiscFragment.this.city.getCity());
                            } else {
                                mSearchFilterBar.setFilterItemContent(1, SearchDiscFragment.this.area.getArea());
                            }
                        } else {
                            mSearchFilterBar.setFilterItemContent(1, SearchDiscFragment.this.city.getCity());
                        }
                    }
                    // After closing, the hint follows the same city rule as onResume; then the
                    // list restarts at page 1 and the area pop is closed too.
                    mRegionFilterPopWindow.dismiss();
                    if (null != SearchDiscFragment.this.city) {
                        mSearchHint.setText("请输入盘源编号");
                    } else {
                        mSearchHint.setText("请输入盘源编号或关键字");
                    }
                    currentPage = 1;
                    requestData();
                    mAreaPop.dismiss();
                }
            });
        }

        mAreaPop.setOnSubmitListener(new CommonFilterPopWindow.OnSubmitListener() {
            @Override
            public void submit(int type, CommonFilterPopWindow.CommonBean bean, String... content) {
                // content[0] and content[1] are the min and max; both are stored even when a
                // preset is chosen. A null bean means a custom range, so the label is built from
                // the values, for example "50-100平米". A preset shows its own text instead, and
                // setSelect is passed null custom values.
                areaBean = bean;
                mAreaMin = content[0];
                mAreaMax = content[1];
                if (areaBean == null) {
                    mAreaPop.setSelect(areaBean, mAreaMin, mAreaMax);
                    mSearchFilterBar.setFilterItemContent(2, mAreaMin + "-" + mAreaMax + "平米");
                } else {
                    mAreaPop.setSelect(areaBean, null, null);
                    mSearchFilterBar.setFilterItemContent(2, areaBean.getContent());
                }
                currentPage = 1;
                requestData();
                mAreaPop.dismiss();
            }
        });

        mPricePop.setOnSubmitListener(new CommonFilterPopWindow.OnSubmitListener() {
            @Override
            public void submit(int type, CommonFilterPopWindow.CommonBean bean, String... content) {
                // Same flow as the area pop, with "元/平米" appended to a custom label, for example
                // "8000-12000元/平米".
                priceBean = bean;
                mPriceMin = content[0];
                mPriceMax = content[1];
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

        if (null != mStructurePop) {
            mStructurePop.setOnSubmitListener(new CommonFilterPopWindow.OnSubmitListener() {
                @Override
                public void submit(int type, CommonFilterPopWindow.CommonBean bean, String... content) {
                    structureBean = bean;
                    // content[0] is parsed to an int structure code for the request. The bar label
                    // changes only when a preset bean is returned.
                    structure = Integer.valueOf(content[0]);
                    mStructurePop.setSelect(structureBean, null, null);
                    if (null != structureBean) {
                        mSearchFilterBar.setFilterItemContent(4, structureBean.getContent());
                    }

                    currentPage = 1;
                    requestData();
                    mStructurePop.dismiss();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search_title:
                // Passes a source flag of 2 and the current hint and keyword text to the input
                // screen; the new keyword comes back as a DiscSearchInputEvent.
                Bundle bundle = new Bundle();
                bundle.putInt("search_from_flag", 2);
                bundle.putString("search_hint", mSearchHint.getText().toString());
                bundle.putString("key_word", mKeyWord.getText().toString());
                go(SearchDiscInputFragment.class, bundle);
                break;
        }

    }

    @Override
    protected PullToRefreshBase.Mode setMode() {
        // BOTH enables pull-down refresh and pull-up load more. requestData narrows this to
        // PULL_FROM_START on the last page.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay, the page resets to 1 so that the response clears the list before
        // adding the fresh rows.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                requestData();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // At the last page no request is made; onRefreshComplete only ends the pull-up
                // animation. Otherwise currentPage already points at the next page.
                if (mIsBottom) {
                    mListView.onRefreshComplete();
                } else {
                    requestData();
                }

            }
        }, 500);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is not a data row, so row i maps to mList element i-1.
        if (position >= 1) {
            Bundle bundle = new Bundle();
            bundle.putString("disc_source_id", String.valueOf(mList.get(position - 1).getHouseId()));
            bundle.putInt("disc_source_from_search", 0);
            // The state passed to the detail screen is always 1 in public mode. In the other mode,
            // resultType 0 gives 0 when the row's user name equals the application's user name,
            // with errorUser passed along, and 1 otherwise; any other resultType gives 2.
            if (mType == PUBLIC_HOUSE) {
                bundle.putInt("disc_source_state", 1);
            } else {
                if (mList.get(position - 1).getResultType() == 0) {
                    if (mList.get(position - 1).getUserName().equals(BaseApplication.instance.getUserName())) {
                        bundle.putInt("disc_source_state", 0);
                        bundle.putString("errorUserName", mList.get(position - 1).getErrorUser());
                    } else {
                        bundle.putInt("disc_source_state", 1);
                    }
                } else {
                    bundle.putInt("disc_source_state", 2);
                }
            }
            go(DiscSourceDetailFragment.class, bundle);
        }

    }

    /**
     * 顶部四个筛选栏分别是：区域 面积 价格 结构
     * 1. 区域：市 区 镇
     * 2. 面积：最小值 - 最大值
     * 3. 价格：最小值 - 最大值
     */
    private ResHouseCityAreaTown.ListBean city;
    /**
     * city, area and town stay null until a region is picked. Null levels are sent as null codes,
     * and a null city affects the hint and empty text.
     */
    private ResHouseCityAreaTown.ListBean.AreasBean area;
    private ResHouseCityAreaTown.ListBean.AreasBean.TownsBean town;

    /**
     * Builds one request from the shared fields: an empty range string becomes 0, so mAreaMin ""
     * sends 0 and "80" sends 80. Public mode adds structure and calls countFactory; the other mode
     * adds region codes as strings and calls searchFactory. Both callbacks update the list the
     * same way.
     */
    private void requestData() {
        ReqSearchFactory reqParams = new ReqSearchFactory();
        reqParams.setCurrentPage(currentPage);
        reqParams.setKeyword(keyword);
        reqParams.setAreaMax(TextUtils.isEmpty(mAreaMax) ? 0 : Integer.valueOf(mAreaMax));
        reqParams.setAreaMin(TextUtils.isEmpty(mAreaMin) ? 0 : Integer.valueOf(mAreaMin));
        reqParams.setPriceMax(TextUtils.isEmpty(mPriceMax) ? 0 : Integer.valueOf(mPriceMax));
        reqParams.setPriceMin(TextUtils.isEmpty(mPriceMin) ? 0 : Integer.valueOf(mPriceMin));
        if (mType == PUBLIC_HOUSE) {
            reqParams.setStructure(structure);
            CustomerApi2.countFactory(reqParams, getPhoneState(), new BeanSubscriber<ResSearchFactory>() {
                @Override
                public void onResponses(Response<Bean<ResSearchFactory>> response) {
                    // The indicator is stopped before the success check, so it also stops on an
                    // unsuccessful response.
                    mListView.onRefreshComplete();
                    if (init) {
                        hideInitLoading();
                        init = false;
                    }
                    if (response.body().isSuccess()) {
                        // Only a page-1 request clears the list, because currentPage still holds
                        // the requested page when the response arrives.
                        if (currentPage == 1) {
                            mList.clear();
                        }
                        setEmpty(response.body().getData().getAllRows());
                        // For example, page 3 of 3 sets PULL_FROM_START and mIsBottom, and
                        // currentPage stays 3. Page 1 of 3 keeps BOTH and advances currentPage to
                        // 2.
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
                        mList.addAll(response.body().getData().getList());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // On an unsuccessful response the server message is toasted and the list
                        // and paging state stay as they were.
                        ToastUtils.showShortToast(mContext, response.body().getMsg());
                    }
                }

                @Override
                public void onFailures(NonoException exception) {
                    // On a network failure the loading views are cleared and the exception is
                    // handed to LogUtils for reporting.
                    mListView.onRefreshComplete();
                    hideInitLoading();
                    LogUtils.handleException(mContext, exception);
                }
            });
        } else {
            // Region ids are sent as strings, so an id of -1 is sent as "-1".
            reqParams.setCityCode(city == null ? null : String.valueOf(city.getCityId()));
            reqParams.setAreaCode(area == null ? null : String.valueOf(area.getAreaId()));
            reqParams.setTownCode(town == null ? null : String.valueOf(town.getTownId()));
            CustomerApi2.searchFactory(reqParams, getPhoneState(), new BeanSubscriber<ResSearchFactory>() {
                @Override
                public void onResponses(Response<Bean<ResSearchFactory>> response) {
                    // The handling here matches the public-mode callback step for step.
                    mListView.onRefreshComplete();
                    if (init) {
                        hideInitLoading();
                        init = false;
                    }
                    if (response.body().isSuccess()) {
                        if (currentPage == 1) {
                            mList.clear();
                        }
                        setEmpty(response.body().getData().getAllRows());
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
                        mList.addAll(response.body().getData().getList());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShortToast(mContext, response.body().getMsg());
                    }
                }

                @Override
                public void onFailures(NonoException exception) {
                    mListView.onRefreshComplete();
                    hideInitLoading();
                    LogUtils.handleException(mContext, exception);
                }
            });
        }
    }

    /**
     * 初始化设置 UI
     */
    boolean init = true;

    /**
     * A total of 0 hides the count and the list and shows a message. Any active filter gives the
     * filter message; a city named "不限" does not count as one. With no filter and no keyword,
     * public mode says there is no data and the other mode asks for a different region; with a
     * keyword, the message quotes it. A non-zero total shows "共有N条盘源", for example "共有12条盘源".
     */
    public void setEmpty(int total) {
        if (total == 0) {
            mCount.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
            if (((city != null && !TextUtils.equals(city.getCity(), "不限"))
                    || !TextUtils.isEmpty(mAreaMin)
                    || !TextUtils.isEmpty(mAreaMax)
                    || !TextUtils.isEmpty(mPriceMin)
                    || !TextUtils.isEmpty(mPriceMax)
                    || structure != -1)) {
                mEmpty.setText("暂无符合当前筛选条件的结果，请检查筛选条件是否正确");
            } else {
                if (TextUtils.isEmpty(keyword)) {
                    if (mType == PUBLIC_HOUSE) {
                        mEmpty.setText("暂无数据");

                    } else {

                        mEmpty.setText("本分行暂无盘源，请调整区域搜索看看吧");
                    }
                } else {
                    mEmpty.setText("暂无符合\u201c" + keyword + "\u201d关键字结果");
                }

            }
        } else {
            mCount.setVisibility(View.VISIBLE);
            mCount.setText("共有" + total + "条盘源");
            mListView.setVisibility(View.VISIBLE);
            mEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Removes the rows whose house id, turned into a string, equals the event's value, then
        // redraws the list.
        if (event instanceof ValueEvent) {
            ValueEvent e = (ValueEvent) event;
            for (int i = 0; i < mList.size(); i++) {
                if (TextUtils.equals("" + mList.get(i).getHouseId(), e.value)) {
                    mList.remove(i);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (event instanceof DiscSearchInputEvent) {
            // The keyword shown in the title is refreshed by onResume. Here only the stored
            // keyword changes and the list is reloaded from page 1.
            keyword = ((DiscSearchInputEvent) event).getContent();
            currentPage = 1;
            requestData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each pop is closed and released. The null checks are needed because each mode creates
        // only some of the pops.
        if (mRegionFilterPopWindow != null) {
            mRegionFilterPopWindow.dismiss();
            mRegionFilterPopWindow = null;
        }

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
