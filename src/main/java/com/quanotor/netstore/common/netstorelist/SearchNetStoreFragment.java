/*
 * Runs a keyword search over one of three listing categories chosen from a drop-down, and shows
 * paged results in a pull-to-refresh list. The category index houseType picks the request:
 * searchByHouseType sends 0, 1 and 2 to searchNetStoreByRequest, searchNetStoreByPage and
 * searchLandList, which all share the pageNo counter and fill the houses list behind the adapter.
 * A keyboard search, a RefreshEvent, a pull-down, a reload or a retry starts again from page 1,
 * while a pull-up asks for the next page and appends it. Picking a category only empties the list
 * and retypes the adapter, so new results appear only once another search runs. Tapping a row
 * opens NetStoreManagerFragment, and per-row actions go to HouseActionHelper with a callback that
 * searches again.
 */
package com.quanotor.netstore.common.netstorelist;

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

import com.orhanobut.logger.e;
import com.quanotor.netstore.common.HouseActionHelper;
import com.quanotor.netstore.common.NetStoreCallback;
import com.quanotor.netstore.common.netstoredetail.NetStoreManagerFragment;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqLandList;
import com.quanotor.partner.common_lib.ReqSearchNetStore;
import com.quanotor.partner.common_lib.ResultHouse;
import com.quanotor.partner.common_lib.ResultSearchFactory;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.event.RefreshEvent;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.ApiService;
import com.quanotor.partner.widget.popwindow.spinner.CustemObject;
import com.quanotor.partner.widget.popwindow.spinner.HouseTypePopupWindow;
import com.quanotor.partner.widget.popwindow.spinner.HouseTypeSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SearchNetStoreFragment extends AbsPullRefreshFragment {
    /**
     * Rows shown by the adapter; the search callbacks clear or extend this list and then call
     * notifyDataSetChanged, and HouseActionListener indexes it directly by position.
     */
    private List<ResultHouse> houses = new ArrayList<>();
    private NetStoreListAdapter adapter;
    private TextView cancelView;
    private EditText searchInput;
    private ImageView clearButton;
    /**
     * Page counter shared by all three search kinds: set to 1 for a fresh search, raised by one
     * for a pull-up, and lowered again when a paging request fails.
     */
    private int pageNo;
    private View searchBar;
    private TextView houseTypeView;

    /**
     * One entry per string in the house_type array; the entry at index 0 starts selected, matching
     * the initial houseType of 0.
     */
    private List<CustemObject> houseTypes = new ArrayList<>();
    private HouseTypePopupWindow houseTypePopup;
    //下拉菜单对象
    private HouseTypeSpinnerAdapter houseTypeSpinnerAdapter;
    //房屋类型
    private int houseType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_net_store;
    }

    @Override
    protected void initViews() {
        searchInput = (EditText) findView(R.id.et_search);
        cancelView = (TextView) findView(R.id.tv_cancel);
        clearButton = (ImageView) findView(R.id.iv_delete);
        houseTypeView = (TextView) findView(R.id.tv_house_type);
        searchBar = findView(R.id.ll_bar);
    }

    @Override
    protected void initData(Bundle data) {
        // Pull-to-refresh starts disabled, since the list is empty until the user submits a
        // keyword.
        setRefreshEnabled(false);
        String[] stringArray = getResources().getStringArray(R.array.house_type);
        for (int i = 0; i < stringArray.length; i++) {
            CustemObject custemObject = new CustemObject();
            custemObject.setData(stringArray[i]);
            // Only the first option is marked selected, in step with houseType 0 and
            // adapter.setHouseType(0) below.
            custemObject.setSelect(i == 0);
            houseTypes.add(custemObject);
        }
        houseTypeSpinnerAdapter = new HouseTypeSpinnerAdapter(context, houseTypes);
        houseTypePopup = new HouseTypePopupWindow(getActivity());
        houseTypePopup.setAdapter(houseTypeSpinnerAdapter);
        // The adapter is given the houses list; every later change to that list is followed by
        // notifyDataSetChanged on this adapter.
        adapter = new NetStoreListAdapter(this, houses, true, tracker);
        adapter.setHouseType(0);
        adapter.setItemActionListener(new HouseActionListener());
        refreshListView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void bindListeners() {
        //监听键盘搜索事件
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard is hidden on every editor action, while a search runs only for
                // IME_ACTION_SEARCH; returning false leaves the action to the default handling as
                // well.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A keyboard search always starts a fresh search, so pageNo goes back to 1 and
                    // old rows are replaced.
                    searchByHouseType(houseType,true);
                }
                return false;
            }
        });

        searchInput.addTextChangedListener(new SimpleTextWatcher() {


            @Override
            protected void onAfterTextChanged(Editable s) {
                // Shows the clear button only while the input holds text.
                if (s.toString().length() == 0) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires the text watcher above, which hides the button
                // too.
                searchInput.setText("");
                clearButton.setVisibility(View.GONE);
            }
        });

        houseTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchNetStoreFragment.this.tracker.onEvent(SearchNetStoreFragment.this.context,
                        "OnlineStore_search_classification_button");
                // Anchors the category popup under the whole search bar rather than under the
                // tapped label.
                houseTypePopup.showAsDropDown(SearchNetStoreFragment.this.searchBar);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is shifted down by one before it indexes the adapter, so list
                // position 1 opens adapter item 0.
                adapter.reset();
                SearchNetStoreFragment.this.tracker.onEvent(SearchNetStoreFragment.this.context, "Click_hosing");
                Bundle bundle = new Bundle();
                // The detail page receives the current category under "type" and the tapped row's
                // id under "factory_id".
                bundle.putInt("type", houseType);
                bundle.putString("factory_id", ((ResultHouse) adapter.getItem(position - 1)).getId());
                openPage(NetStoreManagerFragment.class, bundle);
            }
        });

        //下拉菜单点击事件
        houseTypePopup.setOnHouseTypeSelectListener(new HouseTypePopupWindow.HouseTypeSelectListener() {
            @Override
            public void onHouseTypeSelected(int position) {
                // Old results are cleared at once, because they belong to the previous category
                // and the adapter's type changes below.
                adapter.reset();
                houses.clear();
                adapter.notifyDataSetChanged();
                // Each branch keeps the label, the houseType field and the adapter type in step;
                // any other position changes nothing but the cleared list.
                if (position == 0) {
                    houseTypeView.setText(houseTypes.get(position).getData());
                    houseType = 0;
                    adapter.setHouseType(0);
                } else if (position == 1) {
                    houseTypeView.setText(houseTypes.get(position).getData());
                    houseType = 1;
                    adapter.setHouseType(1);
                } else if (position == 2) {
                    houseTypeView.setText(houseTypes.get(position).getData());
                    houseType = 2;
                    adapter.setHouseType(2);
                }
            }
        });
    }

    /**
     * Sends the request matching the category; isClear true means start at page 1 and replace
     * rows, false means fetch the next page and append. A category outside 0 to 2 sends no
     * request.
     */
    private void searchByHouseType(int houseType, boolean isClear) {
        if (houseType==0){
            searchNetStoreByRequest(isClear);
        }else if (houseType==1){
            searchNetStoreByPage(isClear);
        }else if (houseType==2){
            searchLandList(isClear);
        }
    }

    //土地数据搜索
    private void searchLandList(final boolean isClear) {
        // The page number moves before the keyword check, so an empty keyword still leaves pageNo
        // at its new value.
        if (isClear) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        final String keyword = searchInput.getText().toString();
        // An empty keyword sends no request; onRefreshComplete stops the spinner of a pull that is
        // still running.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showShort(getActivity(), "请输入搜索内容");
            refreshListView.onRefreshComplete();
            return;
        }
        ReqLandList reqSearchNetStore = new ReqLandList(pageNo, keyword);
        ApiService.searchLand(getApi(), reqSearchNetStore, new ResponseCallback<ResultSearchFactory>(context) {

            @Override
            public void onResponse(Response<Bean<ResultSearchFactory>> response) {
                hideLoading();
                refreshListView.onRefreshComplete();
                // On success a fresh search replaces the rows and a paging search appends; the
                // no-match toast shows only when a fresh search returns nothing.
                if (response.body().isSuccess()) {

                    List<ResultHouse> list = response.body().getData().getList();
                    if (isClear) {
                        houses.clear();
                    }
                    houses.addAll(list);
                    adapter.notifyDataSetChanged();
                    if (isClear && houses.size() == 0) {
                        showToast("暂无符合\"" + keyword + "\"关键字结果，请检查您的输入是否正确");
                    }
                } else {
                    ToastUtils.show(context, response.body().getMsg());
                    // A failed next-page request puts pageNo back, so the next pull-up asks for
                    // the same page again: from 3, a pull-up tries 4 and a failure returns it to
                    // 3.
                    if (!isClear) {
                        pageNo--;
                    }
                    // Retry always runs a fresh search from page 1, whatever page failed.
                    setRetryListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchLandList(true);
                        }
                    });
                }
            }

            @Override
            public void onError(NonoException exception) {
                // A transport failure rolls back and sets retry the same way as a server-side
                // failure, but the message is only logged and shown to no one.
                hideLoading();
                e.a((Object) exception.getDisplayMessage());
                refreshListView.onRefreshComplete();
                if (!isClear) {
                    pageNo--;
                }
                setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchLandList(true);
                    }
                });
            }
        });
    }


    /**
     * Same paging, keyword check and result handling as searchLandList, but for category 1,
     * sending ReqSearchNetStore through searchNetStorePage.
     */
    private void searchNetStoreByPage(final boolean isClear) {
        if (isClear) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        final String keyword = searchInput.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showShort(getActivity(), "请输入搜索内容");
            refreshListView.onRefreshComplete();
            return;
        }
        // Unlike the land search, this call passes no getApi() argument to ApiService.
        ReqSearchNetStore reqSearchNetStore = new ReqSearchNetStore(pageNo, keyword);
        ApiService.searchNetStorePage(reqSearchNetStore, new ResponseCallback<ResultSearchFactory>(context) {
            @Override
            public void onResponse(Response<Bean<ResultSearchFactory>> response) {
                hideLoading();
                refreshListView.onRefreshComplete();
                if (response.body().isSuccess()) {

                    List<ResultHouse> list = response.body().getData().getList();
                    if (isClear) {
                        houses.clear();
                    }
                    houses.addAll(list);
                    adapter.notifyDataSetChanged();
                    if (isClear && houses.size() == 0) {
                        showToast("暂无符合\"" + keyword + "\"关键字结果，请检查您的输入是否正确");
                    }
                } else {
                    ToastUtils.show(context, response.body().getMsg());
                    if (!isClear) {
                        pageNo--;
                    }
                    setRetryListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchNetStoreByPage(true);
                        }
                    });
                }
            }

            @Override
            public void onError(NonoException exception) {
                hideLoading();
                e.a((Object) exception.getDisplayMessage());
                refreshListView.onRefreshComplete();
                // Rolls back only a paging request; a fresh search already sets pageNo to 1 on its
                // next attempt.
                if (!isClear) {
                    pageNo--;
                }
                setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchNetStoreByPage(true);
                    }
                });
            }
        });
    }

    /**
     * Category 0 search: the same flow as searchNetStoreByPage, but through
     * ApiService.searchNetStore.
     */
    private void searchNetStoreByRequest(final boolean isClear) {
        if (isClear) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        final String keyword = searchInput.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showShort(getActivity(), "请输入搜索内容");
            refreshListView.onRefreshComplete();
            return;
        }
        ReqSearchNetStore reqSearchNetStore = new ReqSearchNetStore(pageNo, keyword);
        ApiService.searchNetStore(reqSearchNetStore, new ResponseCallback<ResultSearchFactory>(context) {
            @Override
            public void onResponse(Response<Bean<ResultSearchFactory>> response) {
                hideLoading();
                refreshListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    // Here the rows are cleared before the result list is read, with the same
                    // outcome as in the other two searches.
                    if (isClear) {
                        houses.clear();
                    }
                    List<ResultHouse> list = response.body().getData().getList();
                    houses.addAll(list);
                    adapter.notifyDataSetChanged();
                    if (isClear && houses.size() == 0) {
                        showToast("暂无符合\"" + keyword + "\"关键字结果，请检查您的输入是否正确");
                    }
                } else {
                    ToastUtils.show(context, response.body().getMsg());
                    // Keeps pageNo on the last page that loaded, so paging stays in step with the
                    // rows shown.
                    if (!isClear) {
                        pageNo--;
                    }
                    setRetryListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchNetStoreByRequest(true);
                        }
                    });
                }
            }

            @Override
            public void onError(NonoException exception) {
                hideLoading();
                e.a((Object) exception.getDisplayMessage());
                refreshListView.onRefreshComplete();
                if (!isClear) {
                    pageNo--;
                }
                setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchNetStoreByRequest(true);
                    }
                });
            }
        });
    }

    /**
     * Receives per-row actions from the adapter; its positions index houses directly, with no
     * shift by one.
     */
    private class HouseActionListener implements NetStoreListAdapter.ItemActionListener {

        @Override
        public void onHouseDetail(long marketIdId, int houseType, int position, int nPromoterState) {
            // The helper gets the row at that position and a callback; when the helper calls back,
            // it chooses whether the list is rebuilt or extended.
            HouseActionHelper.openHouseDetail(SearchNetStoreFragment.this, SearchNetStoreFragment.this.tracker, SearchNetStoreFragment.this.getActivity(), marketIdId, houseType, (ResultHouse) SearchNetStoreFragment.this.houses.get(position), nPromoterState, new NetStoreCallback() {
                @Override
                public void onRefresh(boolean clear) {
                    // The parameter houseType hides the field, so the outer field is named to
                    // search with the category now selected in the popup.
                    searchByHouseType(SearchNetStoreFragment.this.houseType, clear);
                }
            });
        }

        @Override
        public void onHouseAction(long marketHouseId, int houseType, int position, int switchTab) {
            // The switchTab value is passed to the helper as it came from the adapter.
            HouseActionHelper.handleHouseAction(SearchNetStoreFragment.this, (ResultHouse) SearchNetStoreFragment.this.houses.get(position), SearchNetStoreFragment.this.getActivity(), switchTab, new NetStoreCallback() {
                @Override
                public void onRefresh(boolean isClear) {
                    searchByHouseType(SearchNetStoreFragment.this.houseType, isClear);
                }
            });

        }

        @Override
        public void onReload() {
            // Inside this inner class, houseType here means the fragment's field.
            searchByHouseType(houseType, true);
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Any RefreshEvent reruns the current search from page 1, replacing the rows.
        if (event instanceof RefreshEvent) {
            searchByHouseType(houseType, true);
        }
    }

    @Override
    public void onPullDownToRefresh() {
        // The fresh search runs half a second after the pull-down, posted on the list view.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchByHouseType(houseType, true);
            }
        }, 500L);
    }

    @Override
    public void onPullUpToRefresh() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Pull-up loads the next page with the same category and keyword, appending to the
                // rows.
                searchByHouseType(houseType, false);
            }
        }, 500L);
    }

    @Override
    protected PullToRefreshBase.Mode getPullMode() {
        // Both directions are enabled: pull-down for a fresh search, pull-up for paging.
        return PullToRefreshBase.Mode.BOTH;
    }
}
