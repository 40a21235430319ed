/*
 * Lists the user's published listings in one of three categories (factory 17, office 18, land 19),
 * with paged pull-to-refresh loading. Each category request goes through getNetStoreData into its
 * own loader, and all three loaders share mList, mPage and mAllPage. Each loader also drops any
 * response whose category no longer matches mHouseType. The tabs change mHouseType and reload from
 * page one. Adapter callbacks, NetStoreRefreshEvent and the list's refresh listener all reload
 * through the same path. A popup menu opens the release screen for the chosen category.
 */
package com.quanotor.partner.view.netstore;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.list.FactoryListAdapter;
import com.quanotor.partner.adapter.list.HouseTypeAdapter;
import com.quanotor.partner.api.DictionaryApi;
import com.quanotor.partner.api.HouseApi;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqHouses;
import com.quanotor.partner.common_lib.ReqLandList;
import com.quanotor.partner.common_lib.ResultFactory;
import com.quanotor.partner.common_lib.ResultHouse;
import com.quanotor.partner.corelib.pulltorefresh.LLRefreshListView;
import com.quanotor.partner.corelib.pulltorefresh.OnRefreshListener;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.event.NetStoreRefreshEvent;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.view.netstore.refresh.RefreshListener;
import com.quanotor.partner.view.netstore.factory.ReleaseFactoryStepOneFragment;
import com.quanotor.partner.view.netstore.land.LandReleaseFragment;
import com.quanotor.partner.view.netstore.office.OfficeFirstFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class NetStoreFragment extends BaseFragment {
    private TextView mFactoryTitle;
    private TextView mOfficeTitle;
    private TextView mLandTitle;
    private LLRefreshListView mListView;

    /**
     * One list serves every category; a pull reload clears it, and a load-more appends to it.
     */
    private List<ResultHouse> mList = new ArrayList<>();

    private FactoryListAdapter mAdapter;

    /**
     * Holds the page the next request asks for. A successful response moves it forward by one, but
     * never past the page count.
     */
    private int mPage = 1;
    /**
     * The page count from the last successful response, taken from getPageNum.
     */
    private int mAllPage = 0;
    private ImageView mIvSearch;
    private ImageView mTvRelease;
    private PopupWindow mPopupWindowPublish;
    private View mViewCover;

    /**
     * Both are measured once in createPopWindowPublish and used to place the popup against the
     * right edge of the screen.
     */
    private int popupWidth, screenWidth;
    /**
     * True until the first response clears the initial loading view; only getFactoryData also
     * clears it on failure.
     */
    boolean init = true;

    /**
     * 当前数据类型 (默认为厂房)
     */
    private int mHouseType = 17;
    /**
     * These values are sent to the adapter's setMode. The popup menu row index is the value minus
     * 17.
     */
    private static final int HOUSE_TYPE_FACTORY = 17;//厂房
    private static final int HOUSE_TYPE_OFFICE_BUILDING = 18;//写字楼
    private static final int HOUSE_TYPE_LAND = 19;//土地

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_net_store;
    }

    @Override
    protected void initView() {
        mViewCover = findViewById(R.id.view_cover);
        mTvRelease = (ImageView) findViewById(R.id.view_tv_right_text);
        mIvSearch = (ImageView) findViewById(R.id.home_search);
        mListView = (LLRefreshListView) findViewById(R.id.smlv_factory_content);
        mFactoryTitle = (TextView) findViewById(R.id.title_factory);
        mOfficeTitle = (TextView) findViewById(R.id.title_office);
        mLandTitle = (TextView) findViewById(R.id.title_land);
        createPopWindowPublish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter holds the same mList object, so the loaders change its data by editing mList
        // and then calling notifyDataSetChanged.
        mAdapter = new FactoryListAdapter(this, mList, true, analytics);
        mListView.setAdapter(mAdapter);
        // Starts the first load as a pull, so it always asks for page one of the factory category.
        getNetStoreData(mHouseType, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the "land_industry" dictionary on every resume; land item clicks depend on it
        // being stored.
        DictionaryApi.loadDictionary(getPhoneState(), mContext, "land_industry");
    }

    @Override
    protected void setListener() {

        mTvRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.trackEvent(mContext, "Release_button");
                // The popup's x position is screenWidth minus popupWidth, so its right edge meets
                // the screen edge; its y position is the button's top plus dp_40. For example, on
                // a 1080 px screen with a 270 px popup, x is 810.
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                int dimens = (int) mContext.getResources().getDimensionPixelOffset(R.dimen.dp_40);
                mPopupWindowPublish.showAtLocation(v, Gravity.NO_GRAVITY, screenWidth - popupWidth, location[1] + dimens);
                // The cover view stays visible until the popup's dismiss listener hides it again.
                mViewCover.setVisibility(View.VISIBLE);
            }
        });

        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.trackEvent(mContext, "Search_Onlinestore");
                go(SearchNetStoreFragment.class);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", mHouseType);

                // Any expanded item action rows are folded before moving to the detail screen.
                mAdapter.collapseBottoms();
                analytics.trackEvent(mContext, "Click_hosing");//事件=点击房源
                LogUtils.logError("position" + position);

                if (mHouseType == HOUSE_TYPE_LAND) {//土地
                    // The clicked position is lowered by one to get the adapter index. Land items
                    // pass getLandId, while the other categories pass getId.
                    bundle.putString("factory_id", ((ResultHouse) mAdapter.getItem(position - 1)).getLandId());
                    // If the dictionary is not stored yet, this tap only starts loading it and
                    // does not navigate; the user has to tap again once it is saved.
                    if (TextUtils.isEmpty(BaseApplication.instance.getPref("land_industry"))) {
                        DictionaryApi.loadDictionary(getPhoneState(), mContext, "land_industry");
                    } else {
                        go(NetStoreManagerFragment.class, bundle);
                    }
                } else {
                    bundle.putString("factory_id", ((ResultHouse) mAdapter.getItem(position - 1)).getId());
                    go(NetStoreManagerFragment.class, bundle);
                }
            }
        });

        mFactoryTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab already selected does nothing, so no duplicate request is sent.
                // Otherwise the tab is restyled, then the category is switched and reloaded from
                // page one.
                if (mHouseType != HOUSE_TYPE_FACTORY) {
                    mFactoryTitle.setTextColor(getResources().getColor(R.color.app_color));
                    mFactoryTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.net_store_left_white));
                    mOfficeTitle.setTextColor(getResources().getColor(R.color.white));
                    mOfficeTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.net_store_center_white_hole));
                    mLandTitle.setTextColor(getResources().getColor(R.color.white));
                    mLandTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.net_store_right_white_hole));

                    mHouseType = HOUSE_TYPE_FACTORY;
                    getNetStoreData(mHouseType, true);
                }
            }
        });

        mOfficeTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHouseType != HOUSE_TYPE_OFFICE_BUILDING) {
                    mFactoryTitle.setTextColor(getResources().getColor(R.color.white));
                    mFactoryTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.net_store_left_white_hole));
                    mOfficeTitle.setTextColor(getResources().getColor(R.color.app_color));
                    mOfficeTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.net_store_center_white));
                    mLandTitle.setTextColor(getResources().getColor(R.color.white));
                    mLandTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.net_store_right_white_hole));

                    mHouseType = HOUSE_TYPE_OFFICE_BUILDING;
                    getNetStoreData(mHouseType, true);
                }
            }
        });

        mLandTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHouseType != HOUSE_TYPE_LAND) {
                    mFactoryTitle.setTextColor(getResources().getColor(R.color.white));
                    mFactoryTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.net_store_left_white_hole));
                    mOfficeTitle.setTextColor(getResources().getColor(R.color.white));
                    mOfficeTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.net_store_center_white_hole));
                    mLandTitle.setTextColor(getResources().getColor(R.color.app_color));
                    mLandTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.net_store_right_white));

                    mHouseType = HOUSE_TYPE_LAND;
                    getNetStoreData(mHouseType, true);
                }
            }
        });

        // The listener reloads the current mHouseType: a pull fetches page one, and a load-more
        // fetches mPage.
        mListView.setRefreshListener(new refreshListener());

        mAdapter.setOperationListener(new FactoryListAdapter.FactoryOperationListener() {

            @Override
            public void setRefresh(long coderential, int position, int h) {
                // The item is read from mList at index h, not at position. The callback reloads
                // with whatever isPull NetStoreLogic passes back.
                NetStoreLogic.fastRefresh(NetStoreFragment.this, analytics, getActivity(), coderential, position, mList.get(h), new RefreshListener() {
                    @Override
                    public void refresh(boolean isPull) {
                        getNetStoreData(mHouseType, isPull);
                    }
                });
            }

            @Override
            public void delete(long coderential, int position, int i) {
                // After a delete, the list reloads the current category in the way NetStoreLogic
                // asks for.
                NetStoreLogic.deleteNetStore(NetStoreFragment.this, mList.get(i), new RefreshListener() {
                    @Override
                    public void refresh(boolean isPull) {
                        getNetStoreData(mHouseType, isPull);
                    }
                });


            }

            @Override
            public void refreshList() {
                getNetStoreData(mHouseType, true);
            }
        });
    }

    /**
     * The adapter mode is set before the request so that rows are drawn for the new category; an
     * unknown type only changes the mode.
     */
    private void getNetStoreData(int type, boolean isPull) {
        mAdapter.setMode(type);
        if (type == HOUSE_TYPE_FACTORY) {
            getFactoryData(isPull);//厂房信息
        } else if (type == HOUSE_TYPE_OFFICE_BUILDING) {
            getOfficeBuilding(isPull);//写字楼
        } else if (type == HOUSE_TYPE_LAND) {
            getLand(isPull);//土地信息
        }
    }

    /**
     * 土地列表
     */
    private void getLand(final boolean isPull) {
        // A pull restarts from page one, while a load-more keeps the page advanced by the previous
        // response.
        if (isPull) {
            mPage = 1;
        }
        HouseApi.fetchLandList(getPhoneState(), new ReqLandList(mPage), new BeanSubscriber<ResultFactory>() {
            @Override
            public void onResponses(Response<Bean<ResultFactory>> response) {
                // The refresh spinner stops and the initial loader hides even when the result is
                // then thrown away.
                mListView.onRefreshComplete();
                if (init) {
                    hideInitLoading();
                    init = false;
                }
                // A response that arrives after the user switched tabs is ignored, so it cannot
                // mix its rows into another category's list.
                if (mHouseType != HOUSE_TYPE_LAND) {
                    return;
                }
                if (response.body().isSuccess()) {
                    ResultFactory mResultFactory = response.body().getData();
                    if (isPull) {
                        mPage = 1;
                        mList.clear();
                        // Load-more is enabled only when the page count differs from the current
                        // page; for example, pageNum 3 with currentPage 1 gives BOTH.
                        if (mResultFactory.getPage().getPageNum() != mResultFactory.getPage().getCurrentPage()) {
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                            mListView.setRefreshListener(new refreshListener());
                        } else {
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            mListView.setRefreshListener(new refreshListener());
                        }
                    }
                    // Trace with 3 pages: after page 1, mPage becomes 2. After page 2 it becomes
                    // 3. After page 3 it stays at 3, and since currentPage equals mAllPage the
                    // list goes back to pull-only.
                    mAllPage = mResultFactory.getPage().getPageNum();
                    if (mPage < mAllPage) {
                        mPage++;
                    }
                    mList.addAll(mResultFactory.getList());

                    mAdapter.notifyDataSetChanged();
                    // On the last page, load-more is turned off even after an append.
                    if (mAllPage == mResultFactory.getPage().getCurrentPage()) {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }

            @Override
            public void onFailures(NonoException nonoException) {
                mListView.onRefreshComplete();
                // On failure, rows and paging stay as they were, and the error is passed to
                // LogUtils.
                LogUtils.handleException(mContext, nonoException);
            }
        });
    }

    /**
     * 写字楼列表
     */
    private void getOfficeBuilding(final boolean isPull) {
        // Same paging and stale-response rules as getLand, but it calls searchHouses.
        if (isPull) {
            mPage = 1;
        }
        HouseApi.searchHouses(getPhoneState(), new ReqHouses("2", mPage), new BeanSubscriber<ResultFactory>() {
            @Override
            public void onResponses(Response<Bean<ResultFactory>> response) {

                mListView.onRefreshComplete();
                if (init) {
                    hideInitLoading();
                    init = false;
                }
                if (mHouseType != HOUSE_TYPE_OFFICE_BUILDING) {
                    return;
                }
                if (response.body().isSuccess()) {
                    ResultFactory mResultFactory = response.body().getData();
                    if (isPull) {
                        mPage = 1;
                        mList.clear();
                        if (mResultFactory.getPage().getPageNum() != mResultFactory.getPage().getCurrentPage()) {
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                            mListView.setRefreshListener(new refreshListener());
                        } else {
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            mListView.setRefreshListener(new refreshListener());
                        }
                    }
                    mAllPage = mResultFactory.getPage().getPageNum();
                    if (mPage < mAllPage) {
                        mPage++;
                    }
                    mList.addAll(mResultFactory.getList());

                    mAdapter.notifyDataSetChanged();
                    if (mAllPage == mResultFactory.getPage().getCurrentPage()) {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // The refresh listener is set again after every successful response, whether
                    // it was a pull or a load-more.
                    mListView.setRefreshListener(new refreshListener());
                }
            }

            @Override
            public void onFailures(NonoException nonoException) {
                mListView.onRefreshComplete();
                LogUtils.handleException(mContext, nonoException);
            }
        });
    }

    /**
     * 创建发布窗口
     */
    private void createPopWindowPublish() {
        // The popup is dp_90 wide, and its height wraps the menu list.
        int centerX = (int) mContext.getResources().getDimensionPixelOffset(R.dimen.dp_90);

        mPopupWindowPublish = new PopupWindow(centerX, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(mContext).inflate(R.layout.popwindow_publish, null);

        mPopupWindowPublish.setContentView(view);
        // A background drawable is set together with outside-touch and focus, so tapping outside
        // closes the popup and the dismiss listener runs.
        mPopupWindowPublish.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindowPublish.setOutsideTouchable(true);
        mPopupWindowPublish.setFocusable(true);
        mPopupWindowPublish.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mViewCover.setVisibility(View.GONE);
            }
        });

        // This local list shadows the mListView field and only refers to the menu inside the
        // popup.
        ListView mListView = (ListView) view.findViewById(R.id.lv_house_type);

        String[] houseTypes = getResources().getStringArray(R.array.house_type);
        HouseTypeAdapter mTypeAdapter = new HouseTypeAdapter(mContext, houseTypes, 17);
        mListView.setAdapter(mTypeAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("house", null);
                // Row index = category value minus 17, so row 0 opens factory release, row 1
                // office and row 2 land. Each screen receives a null "house".
                if (position == HOUSE_TYPE_FACTORY - 17) {//发布厂房
                    go(ReleaseFactoryStepOneFragment.class, bundle);
                } else if (position == HOUSE_TYPE_OFFICE_BUILDING - 17) {//写字楼
                    go(OfficeFirstFragment.class, bundle);
                } else if (position == HOUSE_TYPE_LAND - 17) {//土地
                    go(LandReleaseFragment.class, bundle);
                }
                mPopupWindowPublish.dismiss();
            }
        });


        // Measuring with zero specs gives the content's natural width; the placement in the
        // release click uses it as popupWidth.
        view.measure(0, 0);
        popupWidth = view.getMeasuredWidth();

        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Any NetStoreRefreshEvent reloads the current category from page one.
        if (event instanceof NetStoreRefreshEvent) {
            getNetStoreData(mHouseType, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the popup so it does not stay open after the fragment is destroyed.
        if (mPopupWindowPublish != null) {
            mPopupWindowPublish.dismiss();
        }
    }

    /**
     * 厂房信息
     */
    private void getFactoryData(final boolean isPull) {

        // Same paging rules as getLand, through fetchHouses. This loader also shows the server
        // message when the call fails, and clears the initial loader on failure.
        if (isPull) {
            mPage = 1;
        }
        HouseApi.fetchHouses(getPhoneState(), new ReqHouses("2", mPage), new BeanSubscriber<ResultFactory>() {
            @Override
            public void onResponses(Response<Bean<ResultFactory>> response) {
                mListView.onRefreshComplete();
                if(init) {
                    hideInitLoading();
                    init=false;
                }
                if (mHouseType != HOUSE_TYPE_FACTORY) {
                    return;
                }
                if (response.body().isSuccess()) {
                    ResultFactory mResultFactory = response.body().getData();
                    if (isPull) {
                        mPage = 1;
                        mList.clear();
                        if (mResultFactory.getPage().getPageNum() != mResultFactory.getPage().getCurrentPage()) {
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                            mListView.setRefreshListener(new refreshListener());
                        } else {
                            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            mListView.setRefreshListener(new refreshListener());
                        }
                    }
                    mAllPage = mResultFactory.getPage().getPageNum();
                    if (mPage < mAllPage) {
                        mPage++;
                    }
                    mList.addAll(mResultFactory.getList());

                    mAdapter.notifyDataSetChanged();
                    if (mAllPage == mResultFactory.getPage().getCurrentPage()) {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    mListView.setRefreshListener(new refreshListener());
                } else {
                    // A response marked as failed shows its message instead of changing the list.
                    ToastUtils.showToast(mContext, response.body().getMsg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailures(NonoException nonoException) {
                mListView.onRefreshComplete();
                LogUtils.handleException(mContext, nonoException);
                // Here a network failure also hides the initial loader, so a failed first load
                // does not leave it showing.
                if (init) {
                    hideInitLoading();
                    init = false;
                }
            }

        });
    }

    /**
     * Connects the list's two gestures to a reload of the current category: a pull resets to page
     * one, and a load-more continues from mPage.
     */
    private class refreshListener implements OnRefreshListener {
        @Override
        public void onRefresh() {
            getNetStoreData(mHouseType, true);
        }

        @Override
        public void onLoadMore() {
            getNetStoreData(mHouseType, false);
        }
    }
}
