/*
 * A search screen for property listings. The user types a keyword, picks one of three property
 * kinds from a drop-down, and submits from the keyboard. The chosen kind, stored in mHouseType as
 * 17, 18 or 19, selects both the HouseApi call and the adapter's display mode. mCurrentPage is a
 * page counter shared by all three searches. Pull-down, refresh events and adapter callbacks
 * restart at page 1, while pull-up requests the next page and rolls the counter back if that
 * request fails. Tapping a row opens NetStoreManagerFragment with the kind and the item's id.
 */
package com.quanotor.partner.view.netstore;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.list.FactoryListAdapter;
import com.quanotor.partner.api.HouseApi;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqLandList;
import com.quanotor.partner.common_lib.ReqSearchNetStore;
import com.quanotor.partner.common_lib.ResultHouse;
import com.quanotor.partner.common_lib.ResultSearchFactory;
import com.quanotor.partner.corelib.pulltorefresh.LLRefreshListView;
import com.quanotor.partner.corelib.pulltorefresh.OnRefreshListener;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.event.NetStoreRefreshEvent;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.view.netstore.refresh.RefreshListener;
import com.quanotor.partner.widget.popwindow.spinner.CustemObject;
import com.quanotor.partner.widget.popwindow.spinner.SpinerAdapter;
import com.quanotor.partner.widget.popwindow.spinner.SpinerPopWindow;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SearchNetStoreFragment extends BaseFragment implements OnRefreshListener {

    private ImageView mDelete;
    private View mBar;
    private TextView mTvHouseType;
    private EditText mEtSearch;
    private TextView mTvCancel;
    private LLRefreshListView mLvNet;
    /**
     * Backing list shared with mNetStoreAdapter. It is cleared on a first-page result or a kind
     * switch, appended to on later pages, and must be followed by notifyDataSetChanged after each
     * change.
     */
    private List<ResultHouse> mList = new ArrayList<>();
    private FactoryListAdapter mNetStoreAdapter;
    /**
     * Spinner entries built from the house_type string array. Their order must match the
     * position-to-code mapping in the spinner click listener.
     */
    private List<CustemObject> nameList = new ArrayList<>();
    private SpinerAdapter mSpinnerAdapter;
    private SpinerPopWindow mSpinerPopWindow;
    /**
     * Kind code used for every search and passed to the detail screen. It starts at 17; the
     * spinner sets 17, 18 or 19 for positions 0 to 2, and any other position leaves it unchanged.
     */
    private int mHouseType = 17;
    /**
     * Page number of the latest request. It is set to 1 for a first page, incremented before a
     * load-more, and decremented again when that load-more fails.
     */
    private int mCurrentPage;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_net_store;
    }

    @Override
    protected void initView() {
        mDelete = (ImageView) findViewById(R.id.iv_delete);
        mBar = findViewById(R.id.ll_bar);
        mTvHouseType = (TextView) findViewById(R.id.tv_house_type);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mLvNet = (LLRefreshListView) findViewById(R.id.lv_net);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // BOTH lets the list fire onRefresh on pull-down and onLoadMore on pull-up.
        mLvNet.setMode(PullToRefreshBase.Mode.BOTH);
        mLvNet.setRefreshListener(this);

        String[] stringArray = getResources().getStringArray(R.array.house_type);
        for (int i = 0; i < stringArray.length; i++) {
            CustemObject custemObject = new CustemObject();
            custemObject.setData(stringArray[i]);
            // Only the first entry starts selected, matching the default kind 17 that position 0
            // maps to.
            custemObject.setSelect(i == 0);
            nameList.add(custemObject);
        }
        mSpinnerAdapter = new SpinerAdapter(mContext, nameList);
        mSpinerPopWindow = new SpinerPopWindow(getActivity());
        mSpinerPopWindow.setAdatper(mSpinnerAdapter);

        // The adapter holds mList itself, so clearing or adding to mList and then notifying is
        // enough to redraw the rows.
        mNetStoreAdapter = new FactoryListAdapter(SearchNetStoreFragment.this, mList, true, analytics);
        mNetStoreAdapter.setOperationListener(new swipListener());
        mLvNet.setAdapter(mNetStoreAdapter);

        //隐藏标题栏
        setVisibleTitleBar(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setListener() {
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                //隐藏软键盘
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Only the keyboard's search action starts a first-page search. Returning false
                // leaves the event unconsumed for default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchNetStroe(mHouseType, true);
                }
                return false;
            }
        });

        mEtSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onChanged(Editable s) {
                // The clear icon is shown only while the field holds text.
                if (s.toString().length() == 0) {
                    mDelete.setVisibility(View.GONE);
                } else {
                    mDelete.setVisibility(View.VISIBLE);
                }
            }
        });

        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtSearch.setText("");
                mDelete.setVisibility(View.GONE);
            }
        });

        mTvHouseType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(mContext, "OnlineStore_search_classification_button");
                // The drop-down is anchored below the bar view, not below the label that was
                // tapped.
                mSpinerPopWindow.showAsDropDown(mBar);
            }
        });

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });



        mLvNet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any rows the adapter has expanded are folded before leaving the screen.
                mNetStoreAdapter.collapseBottoms();
                analytics.onEvent(mContext, "Click_hosing");//点击房源

                Bundle bundle = new Bundle();
                bundle.putInt("type",mHouseType);
                // List positions here are one ahead of adapter indices, so tapping position 1
                // reads adapter item 0.
                bundle.putString("factory_id", ((ResultHouse)mNetStoreAdapter.getItem(position-1)).getId());
                go(NetStoreManagerFragment.class, bundle);
            }
        });

        mSpinerPopWindow.setOnItemClickListener(new SpinerPopWindow.OnSpinerItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Switching kind empties the list at once so old results never show in the new
                // mode. No new search starts until the user submits again.
                mNetStoreAdapter.collapseBottoms();
                mList.clear();
                mNetStoreAdapter.notifyDataSetChanged();
                // Position 0 maps to 17, 1 to 18 and 2 to 19. Each branch updates the label, the
                // stored kind and the adapter mode together.
                if (pos == 0){
                    mTvHouseType.setText(nameList.get(pos).getData());
                    mHouseType = 17;
                    mNetStoreAdapter.setMode(17);
                } else if (pos == 1){
                    mTvHouseType.setText(nameList.get(pos).getData());
                    mHouseType = 18;
                    mNetStoreAdapter.setMode(18);
                }
                else if (pos == 2){
                    mTvHouseType.setText(nameList.get(pos).getData());
                    mHouseType = 19;
                    mNetStoreAdapter.setMode(19);
                }
            }
        });

    }


    /**
     * @param houseType 传递需要检索的房源类型   工厂17 办公楼18 土地19
     */
    private void searchNetStroe(int houseType, final boolean isFirstPage) {
        // Any code other than 17, 18 or 19 sends no request and leaves the refresh indicator as it
        // is.
        if (houseType == 17) {
            //工厂
            searchFactory(isFirstPage);
        } else if (houseType == 18) {
            //办公楼
            searchOfficeBuilding(isFirstPage);
        } else if (houseType == 19) {
            //土地
            searchLand(isFirstPage);
        }

    }

    /**
     * 搜索土地
     */
    private void searchLand(final boolean isFirstPage) {
        // Example: after pages 1 and 2 have loaded, a pull-up sets the counter to 3. If that call
        // fails, onFailures puts it back to 2, so the next pull-up asks for page 3 again.
        if (isFirstPage) {
            mCurrentPage = 1;
        } else {
            mCurrentPage++;
        }
        String key = mEtSearch.getText().toString();
        // An empty keyword shows a toast and stops the refresh animation without sending any
        // request.
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showShortToast(getActivity(), "请输入搜索内容");
            mLvNet.onRefreshComplete();
            return;
        }
        ReqLandList req = new ReqLandList(mCurrentPage, key);

        // Land is the only kind that uses searchLandList, sending phone state and a ReqLandList;
        // the other two kinds send ReqSearchNetStore.
        HouseApi.searchLandList(getPhoneState(),req, new BeanSubscriber<ResultSearchFactory>() {

            @Override
            public void onResponses(Response<Bean<ResultSearchFactory>> response) {
                // The indicator is stopped first, so it ends even when the result list is empty.
                mLvNet.onRefreshComplete();
                List<ResultHouse> officeBuildingList = response.body().getData().getList();
                // The no-results toast appears only for an empty first page; an empty later page
                // just adds nothing.
                if (isFirstPage && officeBuildingList.size() == 0){
                    ToastUtils.showShortToast(getActivity(),"暂无搜索结果");
                }
                // A first page replaces the current rows, while later pages are appended below
                // them.
                if (isFirstPage) {
                    mList.clear();
                }
                mList.addAll(officeBuildingList);
                mNetStoreAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailures(NonoException e) {
                mLvNet.onRefreshComplete();
                // Only a failed load-more undoes the increment. A failed first page keeps the
                // counter at 1 and also keeps the old rows.
                if (!isFirstPage)
                    mCurrentPage--;
            }
        });
    }

    /**
     * 搜索办公楼
     */
    private void searchOfficeBuilding(final boolean isFirstPage) {
        if (isFirstPage) {
            mCurrentPage = 1;
        } else {
            mCurrentPage++;
        }
        String key = mEtSearch.getText().toString();
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showShortToast(getActivity(), "请输入搜索内容");
            mLvNet.onRefreshComplete();
            return;
        }
        ReqSearchNetStore req = new ReqSearchNetStore(mCurrentPage, key);

        // Office-building search goes through HouseApi.searchFactory, whereas the factory search
        // below calls searchNetStore.
        HouseApi.searchFactory(req, new BeanSubscriber<ResultSearchFactory>() {

            @Override
            public void onResponses(Response<Bean<ResultSearchFactory>> response) {
                mLvNet.onRefreshComplete();
                // The response is handled exactly as in the land search: stop the indicator, toast
                // on an empty first page, replace or append, then notify.
                List<ResultHouse> officeBuildingList = response.body().getData().getList();
                if (isFirstPage && officeBuildingList.size() == 0){
                    ToastUtils.showShortToast(getActivity(),"暂无搜索结果");
                }
                if (isFirstPage) {
                    mList.clear();
                }
                mList.addAll(officeBuildingList);
                mNetStoreAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailures(NonoException e) {
                mLvNet.onRefreshComplete();
                // Rolling back keeps the next pull-up on the same page number after a failure.
                if (!isFirstPage)
                    mCurrentPage--;
            }
        });

    }

    /**
     * 搜索工厂
     */
    private void searchFactory(final boolean isFirstPage) {
        if (isFirstPage) {
            mCurrentPage = 1;
        } else {
            mCurrentPage++;
        }

        String key = mEtSearch.getText().toString();
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showShortToast(getActivity(), "请输入搜索内容");
            mLvNet.onRefreshComplete();
            return;
        }

        ReqSearchNetStore req = new ReqSearchNetStore(mCurrentPage, key);

        HouseApi.searchNetStore(req, new BeanSubscriber<ResultSearchFactory>() {
            @Override
            public void onResponses(Response<Bean<ResultSearchFactory>> response) {
                // Here the list is cleared before the indicator stops, unlike the other two
                // searches. The outcome is the same because the notify comes after both steps.
                if (isFirstPage) {
                    mList.clear();
                }
                mLvNet.onRefreshComplete();
                List<ResultHouse> factoryList = response.body().getData().getList();
                // The empty-first-page toast appears only on page 1; an empty later page silently
                // leaves the list unchanged.
                if (isFirstPage && factoryList.size() == 0){
                    ToastUtils.showShortToast(getActivity(),"暂无搜索结果");
                }

                mList.addAll(factoryList);
                mNetStoreAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailures(NonoException e) {
                mLvNet.onRefreshComplete();
                // The page counter is restored only for failed load-more requests.
                if (!isFirstPage)
                    mCurrentPage--;
            }
        });
    }

    @Override
    public void onEventMainThread(Object events) {
        super.onEventMainThread(events);
        // Any NetStoreRefreshEvent reruns the current kind from page 1 with whatever keyword is in
        // the field.
        if (events instanceof NetStoreRefreshEvent) {
            searchNetStroe(mHouseType,true);
        }
    }

    @Override
    public void onRefresh() {
        // A pull-down always restarts at page 1 with the current keyword and kind.
        searchNetStroe(mHouseType,true);
    }

    @Override
    public void onLoadMore() {
        // A pull-up advances mCurrentPage through the same dispatch.
        searchNetStroe(mHouseType,false);
    }

    /**
     * Receives item operations from the adapter and reruns the search once NetStoreLogic reports
     * back.
     */
    private class swipListener implements FactoryListAdapter.FactoryOperationListener {

        @Override
        public void setRefresh(long itemId, int position, int position1) {
            // The item is taken from mList at the third argument, position1. The callback's
            // boolean is passed on as isFirstPage, so true reloads from page 1 and false requests
            // the next page.
            NetStoreLogic.fastRefresh(SearchNetStoreFragment.this, analytics, getActivity(), itemId, position, mList.get(position1), new RefreshListener() {
                @Override
                public void refresh(boolean isDefrayFee) {
                    searchNetStroe(mHouseType,isDefrayFee);
                }
            });
        }

        @Override
        public void delete(long itemId, int position, int clickPos) {
            // clickPos picks the item to delete from mList. The refresh callback reuses its
            // boolean as isFirstPage, as in setRefresh.
            NetStoreLogic.deleteNetStore(SearchNetStoreFragment.this,  mList.get(clickPos), new RefreshListener() {
                @Override
                public void refresh(boolean isDefrayFee) {
                    searchNetStroe(mHouseType,isDefrayFee);
                }
            });
        }

        @Override
        public void refreshList() {
            // A plain list refresh always restarts at page 1.
            searchNetStroe(mHouseType,true);
        }
    }
}
