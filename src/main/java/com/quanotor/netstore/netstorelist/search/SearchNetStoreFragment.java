/*
 * Provides a keyword search screen for listings. The user picks a listing kind from a dropdown and
 * an audit state from three tabs, types a keyword, and gets paged results in a pull-to-refresh
 * list. loadData routes each request by houseType and auditStatus to one of ten search methods.
 * Each method calls its own NetStoreApi endpoint, and all of them share one page counter,
 * currentPage, and one result list, houseList, that the adapter shows. Search actions, tab clicks,
 * pull-down and some bus events restart at page one, while pull-up loads the next page and rolls
 * the counter back when that fails. Row actions go through HouseItemCallback to refresh, share or
 * patch houseList in place, and sharing fetches a QR code, shows a share dialog and can save the
 * dialog's view as an image once storage permission is granted.
 */
package com.quanotor.netstore.netstorelist.search;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quanotor.partner.utils.NumberFormatUtils;
import com.quanotor.netstore.common.RefreshCallback;
import com.quanotor.netstore.common.RefreshTypes;
import com.quanotor.netstore.netstoredetail.FactoryDetailFragment;
import com.quanotor.netstore.netstoredetail.LandDetailFragment;
import com.quanotor.netstore.netstoredetail.OfficeDetailFragment;
import com.quanotor.netstore.netstoredetail.WareHouseDetailFragment;
import com.quanotor.netstore.netstorelist.HouseListAdapter;
import com.quanotor.partner.ShareDialog;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqHouseAuditBean;
import com.quanotor.partner.common_lib.ReqHouses;
import com.quanotor.partner.common_lib.ReqLandList;
import com.quanotor.partner.common_lib.ReqShareQrCode;
import com.quanotor.partner.common_lib.ReqWareHouseListBean;
import com.quanotor.partner.common_lib.ResHouseAuditBean;
import com.quanotor.partner.common_lib.ResShareQrCode;
import com.quanotor.partner.common_lib.ResultFactory;
import com.quanotor.partner.common_lib.ResultHouse;
import com.quanotor.partner.event.HouseChangeEvent;
import com.quanotor.partner.event.HouseIdEvent;
import com.quanotor.partner.event.HouseStatusEvent;
import com.quanotor.partner.event.PublishSuccessEvent;
import com.quanotor.partner.util.ImageLoader;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.NetStoreApi;
import com.quanotor.partner.listener.PartnerUMShareListener;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.umlibrary.UmengInterface;
import com.quanotor.partner.widget.popwindow.spinner.CustemObject;
import com.quanotor.partner.widget.popwindow.spinner.SpinnerListAdapter;
import com.quanotor.partner.widget.popwindow.spinner.SpinnerPopupWindow;
import com.quanotor.partner.widget.timeselector.util.StringUtils;
import com.quanotor.partner.corelib.typeface.TextViewFont;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Registered under a router path so other screens can open it by path rather than by class.
 */
@Route(path = "/netstore/search")
public class SearchNetStoreFragment extends AbsPullRefreshFragment{
    /**
     * Request code passed to checkPermissions by the share dialog's save action;
     * onPermissionGranted acts only when this same code comes back.
     */
    public static final int REQUEST_STORAGE = 123;
    private HouseListAdapter houseAdapter;
    /**
     * Rows for whichever search ran last. The list is handed to the adapter at creation, cleared
     * or appended by each search, and patched in place by the event and row handlers, each time
     * followed by notifyDataSetChanged.
     */
    private List<ResultHouse> houseList = new ArrayList<>();
    private EditText searchEdit;
    private TextView houseTypeText;
    private ImageView clearIcon;
    private TextView cancelText;
    private View barLayout;
    /**
     * One-based page number shared by every search method. It is set to 1 on refresh and
     * incremented before a load-more request. It is decremented again if that request is abandoned
     * or fails, so the same page is asked for next time.
     */
    private int currentPage;

    //房源类型
    private int houseType = 0;
    /**
     * Dropdown for the listing kind. Selecting an entry empties the list and changes houseType and
     * the adapter's type.
     */
    private SpinnerPopupWindow spinnerPopup;
    /**
     * Built once in initData from a string array; the spinner position indexes into it to set
     * houseTypeText.
     */
    private List<CustemObject> spinnerItems = new ArrayList<>();

    //审核状态
    private int auditStatus = 1; //0 审核中  1 审核成功  2 审核失败
    /**
     * Three audit tabs. Their order in statusTabs (in audit, success, failed) makes each tab's
     * index equal to the auditStatus value it sets.
     */
    private TextViewFont auditInTab, auditSuccessTab, auditFailedTab;
    private List<TextViewFont> statusTabs;
    //仓库请求实体
    private ReqWareHouseListBean wareHouseReq = new ReqWareHouseListBean();
    /**
     * View captured by the share dialog's save action and read later in onPermissionGranted. It is
     * never cleared, so a later grant with the same code renders the last captured view again.
     */
    private View savedView;
    /**
     * Last share dialog shown, kept so the permission callback can dismiss it after an image save
     * attempt.
     */
    private ShareDialog sharePopup;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_net_store;
    }

    @Override
    protected void initView() {
        clearIcon = findView(R.id.iv_delete);
        barLayout = findView(R.id.ll_bar);
        houseTypeText = findView(R.id.tv_house_type);
        searchEdit = findView(R.id.et_search);
        cancelText = findView(R.id.tv_cancel);

        auditInTab = findView(R.id.tv_audit_in);
        auditSuccessTab = findView(R.id.tv_audit_success);
        auditFailedTab = findView(R.id.tv_audit_failed);

        // The order of these adds fixes the index that setStatusTab and the tab click handlers use
        // for the values 0, 1 and 2.
        statusTabs = new ArrayList<>();
        statusTabs.add(auditInTab);
        statusTabs.add(auditSuccessTab);
        statusTabs.add(auditFailedTab);
        // Starts with the success tab highlighted, matching the initial auditStatus of 1.
        setStatusTab(1);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Resizes the window when the keyboard opens so the search bar and list stay in the
        // visible area.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setTitleBarVisible(false);

        // Spinner entries follow this array's order. onSelect maps positions 0, 1 and 2 to
        // houseType 0, 1 and 2 and any later position to 4, so the array order must stay in step
        // with that mapping.
        String[] houseNewArray = getResources().getStringArray(R.array.house_type_new);
        for (int i = 0; i < houseNewArray.length; i++) {
            CustemObject custem = new CustemObject();
            custem.setData(houseNewArray[i]);
            // Only the first entry starts selected, matching the default houseType of 0.
            boolean isSelect = i == 0;
            custem.setSelect(isSelect);
            spinnerItems.add(custem);
        }
        final SpinnerListAdapter adapter = new SpinnerListAdapter(context, spinnerItems);
        spinnerPopup = new SpinnerPopupWindow(getActivity());
        spinnerPopup.setAdapter(adapter);

        // The adapter starts on house type 0 to match the field default, and onSelect calls
        // setHouseType again whenever the kind changes.
        houseAdapter = new HouseListAdapter(this, houseList, true);
        houseAdapter.setHouseType(0);
        houseAdapter.setOnItemActionListener(new HouseItemCallback());
        listView.setAdapter(houseAdapter);
    }

    @Override
    protected void initListener() {
        // Any editor action hides the keyboard, but only the search action starts a new search
        // from page one. Returning false lets the view still run its default handling for the
        // action.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadData(houseType, true);
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onTextChanged(Editable s) {
                // The clear icon is shown only while the box holds text.
                if (s.toString().length() == 0) {
                    clearIcon.setVisibility(View.GONE);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties only the box; the rows on screen stay until the next search.
                searchEdit.setText("");
                clearIcon.setVisibility(View.GONE);
            }
        });
        houseTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventTracker.onEvent(context, "OnlineStore_search_classification_button");
                // The dropdown opens anchored under the whole search bar rather than under the
                // type label.
                spinnerPopup.showAsDropDown(barLayout);
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        // The click position is shifted down by one before it indexes the adapter, so row position
        // 1 opens item 0. The detail screen is chosen by houseType, and a type outside 0, 1, 2 and
        // 4 opens nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                houseAdapter.reset();
                eventTracker.onEvent(context, "Click_hosing");
                Bundle bundle = new Bundle();
                // The detail screen receives both the kind and the listing id under these keys.
                bundle.putInt("type", houseType);
                bundle.putString("factory_id", houseAdapter.getItem(position - 1).getId());
                if (houseType == 4) {
                    startFragment(WareHouseDetailFragment.class, bundle);
                } else if (houseType == 0) {
                    startFragment(FactoryDetailFragment.class, bundle);
                } else if (houseType == 1) {
                    startFragment(OfficeDetailFragment.class, bundle);
                } else if (houseType == 2) {
                    startFragment(LandDetailFragment.class, bundle);
                }
            }
        });

        // Choosing a kind empties the list at once but sends no request. Results for the new kind
        // appear only after the next search action, tab click or pull.
        spinnerPopup.setOnSelectListener(new SpinnerPopupWindow.SpinnerSelectListener() {
            @Override
            public void onSelect(int pos) {
                houseAdapter.reset();
                houseList.clear();
                houseAdapter.notifyDataSetChanged();
                // Positions 0 to 2 map straight to houseType. Every other position becomes 4, so
                // with four entries position 3 selects the warehouse search and detail screen.
                if (pos == 0) {
                    houseTypeText.setText(spinnerItems.get(pos).getData());
                    houseType = 0;
                    houseAdapter.setHouseType(0);
                } else if (pos == 1) {
                    houseTypeText.setText(spinnerItems.get(pos).getData());
                    houseType = 1;
                    houseAdapter.setHouseType(1);
                } else if (pos == 2) {
                    houseTypeText.setText(spinnerItems.get(pos).getData());
                    houseType = 2;
                    houseAdapter.setHouseType(2);
                } else {
                    houseTypeText.setText(spinnerItems.get(pos).getData());
                    houseType = 4;
                    houseAdapter.setHouseType(4);
                }
            }
        });

        // Each tab highlights itself, stores its index as auditStatus, then reloads page one for
        // the current kind. The status must be stored before loadData, because loadData reads it
        // to pick the endpoint.
        auditInTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatusTab(0);
                auditStatus = 0;
                loadData(houseType, true);
            }
        });

        auditSuccessTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatusTab(1);
                auditStatus = 1;
                loadData(houseType, true);
            }
        });

        auditFailedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatusTab(2);
                auditStatus = 2;
                loadData(houseType, true);
            }
        });
    }

    /**
     * 状态切换
     */
    private void setStatusTab(int index) {
        // Only the tab at index gets the accent color, selected state and underline background,
        // and every other tab is reset. An index outside 0 to 2 therefore leaves all three plain.
        for (int i = 0; i < statusTabs.size(); i++) {
            if (i == index) {
                statusTabs.get(i).setTextColor(getResources().getColor(R.color.app_color));
                statusTabs.get(i).setSelected(true);
                statusTabs.get(i).setBackgroundResource(R.drawable.search_line_down);
            } else {
                statusTabs.get(i).setTextColor(getResources().getColor(R.color.text_color_3));
                statusTabs.get(i).setSelected(false);
                statusTabs.get(i).setBackground(null);
            }
        }
    }


    @Override
    public void onPermissionGranted(int requestCode) {
        // The base handler runs first for every request code; only the storage code is handled
        // below.
        super.onPermissionGranted(requestCode);
        if (REQUEST_STORAGE == requestCode) {
            if (null != savedView) {
                // The file is named IMG_<millis>.jpg from the current time, so saves made at
                // different moments get different names in the public pictures folder.
                String name = "IMG_" + System.currentTimeMillis() + ".jpg";
                String picturePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        + File.separator + name;
                // Rendering happens only after permission is granted, which is why savePicture
                // stores the view instead of saving it directly.
                boolean isSuccess = ImageLoader.saveView(savedView, picturePath, name, context);
                if (isSuccess) {
                    ToastUtils.showShort("图片保存成功到系统相册！");
                } else {
                    ToastUtils.showShort("图片保存失败！");
                }
            } else {
                // With no captured view there is nothing to render, so the same failure message is
                // shown.
                ToastUtils.showShort("图片保存失败！");
            }
            // The share dialog is closed after every save attempt, whether or not it succeeded.
            if (sharePopup != null)
                sharePopup.dismiss();
        }
    }

    /**
     * 读取数据
     */
    private void loadData(int type, boolean refersh) {
        // Routes by kind, then audit state. Kinds 0, 1 and 2 each have three endpoints:
        // auditStatus 0 and 1 pick the first two, and any other value picks the failed one. Kind 4
        // uses one endpoint for every state and sends auditStatus in the request, and any other
        // kind sends nothing. For example, kind 1 with status 2 reaches searchHouseAuditList.
        if (type == 0) {
            if (auditStatus == 0) { //审核中
                searchHouseAudit(refersh);
            } else if (auditStatus == 1) { //审核成功
                searchFactory(refersh);
            } else {  //审核失败
                searchHouseAuditPage(refersh);
            }
        } else if (type == 1) {
            if (auditStatus == 0) { //审核中
                searchHouseAuditByKey(refersh);
            } else if (auditStatus == 1) { //审核成功
                searchFactoryPage(refersh);
            } else {
                searchHouseAuditList(refersh);
            }
        } else if (type == 2) {
            if (auditStatus == 0) { //审核中
                searchHouseAuditDetail(refersh);
            } else if (auditStatus == 1) { //审核成功
                searchLand(refersh);
            } else {
                searchHouseAuditStatus(refersh);
            }
        } else if (type == 4) {
            //仓库
            searchWareHouse(refersh);
        }
    }

    /**
     * 厂房业务
     * 审核中
     */
    private void searchHouseAudit(final boolean refresh) {
        // Every search method pages the same way. A refresh restarts at 1; otherwise the counter
        // is bumped first so the request names the next page. For example, after page 2 has
        // loaded, load-more asks for page 3.
        if (refresh) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        // The keyword is read from the box at call time, so a load-more uses the current text, not
        // the text that produced the first page.
        String key = searchEdit.getText().toString();
        // An empty key sends no request. The pull indicator is closed and a load-more bump is
        // undone, so the counter still names the last page loaded.
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showShort("请输入搜索内容");
            listView.onRefreshComplete();
            if (!refresh) currentPage--;
            return;
        }
        // Factory listings still in audit: the page number goes to the constructor and the keyword
        // is set afterwards.
        ReqHouseAuditBean bean = new ReqHouseAuditBean(currentPage);
        bean.setKeywords(key);
        NetStoreApi.searchFactoryAuditing(bean, new HttpCallback<ResHouseAuditBean>() {
            @Override
            public void onSuccess(Response<Bean<ResHouseAuditBean>> response) {
                // Loading and pull states are closed first on every reply, whatever the outcome.
                hideLoading();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    // Old rows are removed only after a refresh succeeds, so a failed refresh
                    // leaves the previous results on screen; a load-more appends.
                    if (refresh) {
                        houseList.clear();
                    }
                    List<ResultHouse> list = response.body().getData().getList();
                    houseList.addAll(list);
                    houseAdapter.notifyDataSetChanged();
                    // The empty view is shown only for a first page with no rows; a later empty
                    // page just adds nothing.
                    if (refresh && houseList.isEmpty()) {
                        showEmptyView("暂无符合\"" + key + "\"关键字结果，请检查您的输入是否正确");
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    // Undoes the load-more bump so the same page is requested again; for example,
                    // a counter at 3 falls back to 2.
                    if (!refresh) currentPage--;
                    // Retrying from the error view always starts over at page one, not at the page
                    // that failed.
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchHouseAudit(true);
                        }
                    });
                }
            }

            @Override
            public void onFail(NonoException e1) {
                hideLoading();
                // The failure is logged with its display message, and the user sees the error view
                // with a retry.
                Logger.log((Object) e1.getDisplayMessage());
                listView.onRefreshComplete();
                if (!refresh) currentPage--;
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchHouseAudit(true);
                    }
                });
            }
        });
    }

    /**
     * 厂房业务
     * 审核成功
     */
    private void searchFactory(final boolean refresh) {
        // Approved factory listings, with the same paging and empty-key rules as searchHouseAudit.
        if (refresh) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        String key = searchEdit.getText().toString();
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showShort("请输入搜索内容");
            listView.onRefreshComplete();
            if (!refresh) currentPage--;
            return;
        }
        // The approved-listing searches build a ReqHouses with setters and pass getRequestTag(),
        // which the audit endpoints do not take.
        ReqHouses houses = new ReqHouses();
        houses.setCurrentPage(currentPage);
        houses.setKeywords(key);
        NetStoreApi.searchFactory(getRequestTag(), houses, new HttpCallback<ResultFactory>() {
            @Override
            public void onSuccess(Response<Bean<ResultFactory>> response) {
                hideLoading();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    if (refresh) {
                        houseList.clear();
                    }
                    List<ResultHouse> list = response.body().getData().getList();
                    houseList.addAll(list);
                    houseAdapter.notifyDataSetChanged();
                    if (refresh && houseList.isEmpty()) {
                        showEmptyView("暂无符合\"" + key + "\"关键字结果，请检查您的输入是否正确");
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    if (!refresh) currentPage--;
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchFactory(true);
                        }
                    });
                }
            }

            @Override
            public void onFail(NonoException e1) {
                hideLoading();
                Logger.log((Object) e1.getDisplayMessage());
                listView.onRefreshComplete();
                if (!refresh) currentPage--;
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchFactory(true);
                    }
                });
            }
        });
    }

    /**
     * 厂房业务
     * 审核失败
     */
    private void searchHouseAuditPage(final boolean refresh) {
        // Factory listings whose audit failed, through searchFactoryAuditFailed; apart from the
        // endpoint it runs like searchHouseAudit.
        if (refresh) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        String key = searchEdit.getText().toString();
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showShort("请输入搜索内容");
            listView.onRefreshComplete();
            if (!refresh) currentPage--;
            return;
        }
        ReqHouseAuditBean bean = new ReqHouseAuditBean(currentPage);
        bean.setKeywords(key);
        NetStoreApi.searchFactoryAuditFailed(bean, new HttpCallback<ResHouseAuditBean>() {
            @Override
            public void onSuccess(Response<Bean<ResHouseAuditBean>> response) {
                hideLoading();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    if (refresh) {
                        houseList.clear();
                    }
                    List<ResultHouse> list = response.body().getData().getList();
                    houseList.addAll(list);
                    houseAdapter.notifyDataSetChanged();
                    if (refresh && houseList.isEmpty()) {
                        showEmptyView("暂无符合\"" + key + "\"关键字结果，请检查您的输入是否正确");
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    if (!refresh) currentPage--;
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchHouseAuditPage(true);
                        }
                    });
                }
            }

            @Override
            public void onFail(NonoException e1) {
                hideLoading();
                Logger.log((Object) e1.getDisplayMessage());
                listView.onRefreshComplete();
                if (!refresh) currentPage--;
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchHouseAuditPage(true);
                    }
                });
            }
        });
    }

    /**
     * 写字楼业务
     * 审核中
     */
    private void searchHouseAuditByKey(final boolean refresh) {
        // Office listings still in audit, through searchOfficeAuditing; reached for kind 1 with
        // auditStatus 0.
        if (refresh) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        String key = searchEdit.getText().toString();
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showShort("请输入搜索内容");
            listView.onRefreshComplete();
            if (!refresh) currentPage--;
            return;
        }
        ReqHouseAuditBean bean = new ReqHouseAuditBean(currentPage);
        bean.setKeywords(key);
        NetStoreApi.searchOfficeAuditing(bean, new HttpCallback<ResHouseAuditBean>() {
            @Override
            public void onSuccess(Response<Bean<ResHouseAuditBean>> response) {
                hideLoading();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    if (refresh) {
                        houseList.clear();
                    }
                    List<ResultHouse> list = response.body().getData().getList();
                    houseList.addAll(list);
                    houseAdapter.notifyDataSetChanged();
                    if (refresh && houseList.isEmpty()) {
                        showEmptyView("暂无符合\"" + key + "\"关键字结果，请检查您的输入是否正确");
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    if (!refresh) currentPage--;
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchHouseAuditByKey(true);
                        }
                    });
                }
            }

            @Override
            public void onFail(NonoException e1) {
                hideLoading();
                Logger.log((Object) e1.getDisplayMessage());
                listView.onRefreshComplete();
                if (!refresh) currentPage--;
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchHouseAuditByKey(true);
                    }
                });
            }
        });
    }

    /**
     * 写字楼业务
     * 审核成功
     */
    private void searchFactoryPage(final boolean refresh) {
        // Approved office listings, through searchOffice; reached for kind 1 with auditStatus 1.
        if (refresh) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        String key = searchEdit.getText().toString();
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showShort("请输入搜索内容");
            listView.onRefreshComplete();
            if (!refresh) currentPage--;
            return;
        }
        ReqHouses houses = new ReqHouses();
        houses.setCurrentPage(currentPage);
        houses.setKeywords(key);
        // Office results come back in the same ResultFactory shape as factories and go into the
        // same houseList.
        NetStoreApi.searchOffice(getRequestTag(), houses, new HttpCallback<ResultFactory>() {
            @Override
            public void onSuccess(Response<Bean<ResultFactory>> response) {
                hideLoading();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    if (refresh) {
                        houseList.clear();
                    }
                    List<ResultHouse> list = response.body().getData().getList();
                    houseList.addAll(list);
                    houseAdapter.notifyDataSetChanged();
                    if (refresh && houseList.isEmpty()) {
                        showEmptyView("暂无符合\"" + key + "\"关键字结果，请检查您的输入是否正确");
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    if (!refresh) currentPage--;
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchFactoryPage(true);
                        }
                    });
                }
            }

            @Override
            public void onFail(NonoException e1) {
                hideLoading();
                Logger.log((Object) e1.getDisplayMessage());
                listView.onRefreshComplete();
                if (!refresh) currentPage--;
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchFactoryPage(true);
                    }
                });
            }
        });
    }

    /**
     * 写字楼业务
     * 审核失败
     */
    private void searchHouseAuditList(final boolean refresh) {
        // Office listings whose audit failed, through searchOfficeAuditFailed; reached for kind 1
        // with any auditStatus other than 0 or 1.
        if (refresh) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        String key = searchEdit.getText().toString();
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showShort("请输入搜索内容");
            listView.onRefreshComplete();
            if (!refresh) currentPage--;
            return;
        }
        ReqHouseAuditBean bean = new ReqHouseAuditBean(currentPage);
        bean.setKeywords(key);
        NetStoreApi.searchOfficeAuditFailed(bean, new HttpCallback<ResHouseAuditBean>() {
            @Override
            public void onSuccess(Response<Bean<ResHouseAuditBean>> response) {
                hideLoading();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    if (refresh) {
                        houseList.clear();
                    }
                    List<ResultHouse> list = response.body().getData().getList();
                    houseList.addAll(list);
                    houseAdapter.notifyDataSetChanged();
                    if (refresh && houseList.isEmpty()) {
                        showEmptyView("暂无符合\"" + key + "\"关键字结果，请检查您的输入是否正确");
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    if (!refresh) currentPage--;
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchHouseAuditList(true);
                        }
                    });
                }
            }

            @Override
            public void onFail(NonoException e1) {
                hideLoading();
                Logger.log((Object) e1.getDisplayMessage());
                listView.onRefreshComplete();
                if (!refresh) currentPage--;
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchHouseAuditList(true);
                    }
                });
            }
        });
    }

    /**
     * 土地业务
     * 审核中
     */
    private void searchHouseAuditDetail(final boolean refresh) {
        // Land listings still in audit, through searchLandAuditing; reached for kind 2 with
        // auditStatus 0.
        if (refresh) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        String key = searchEdit.getText().toString();
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showShort("请输入搜索内容");
            listView.onRefreshComplete();
            if (!refresh) currentPage--;
            return;
        }
        ReqHouseAuditBean bean = new ReqHouseAuditBean(currentPage);
        bean.setKeywords(key);
        NetStoreApi.searchLandAuditing(bean, new HttpCallback<ResHouseAuditBean>() {
            @Override
            public void onSuccess(Response<Bean<ResHouseAuditBean>> response) {
                hideLoading();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    if (refresh) {
                        houseList.clear();
                    }
                    List<ResultHouse> list = response.body().getData().getList();
                    houseList.addAll(list);
                    houseAdapter.notifyDataSetChanged();
                    if (refresh && houseList.isEmpty()) {
                        showEmptyView("暂无符合\"" + key + "\"关键字结果，请检查您的输入是否正确");
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    if (!refresh) currentPage--;
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchHouseAuditDetail(true);
                        }
                    });
                }
            }

            @Override
            public void onFail(NonoException e1) {
                hideLoading();
                Logger.log((Object) e1.getDisplayMessage());
                listView.onRefreshComplete();
                if (!refresh) currentPage--;
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchHouseAuditDetail(true);
                    }
                });
            }
        });
    }

    /**
     * 土地业务
     * 审核成功
     */
    private void searchLand(final boolean refresh) {
        // Approved land listings, through searchLand; reached for kind 2 with auditStatus 1.
        if (refresh) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        String key = searchEdit.getText().toString();
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showShort("请输入搜索内容");
            listView.onRefreshComplete();
            if (!refresh) currentPage--;
            return;
        }
        // ReqLandList is given the page number and a second value of 0, and the keyword is set
        // afterwards.
        ReqLandList landList = new ReqLandList(currentPage, 0);
        landList.setKeywords(key);
        NetStoreApi.searchLand(getRequestTag(), landList, new HttpCallback<ResultFactory>() {
            @Override
            public void onSuccess(Response<Bean<ResultFactory>> response) {
                hideLoading();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    if (refresh) {
                        houseList.clear();
                    }
                    List<ResultHouse> list = response.body().getData().getList();
                    houseList.addAll(list);
                    houseAdapter.notifyDataSetChanged();
                    if (refresh && houseList.isEmpty()) {
                        showEmptyView("暂无符合\"" + key + "\"关键字结果，请检查您的输入是否正确");
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    if (!refresh) currentPage--;
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchLand(true);
                        }
                    });
                }
            }

            @Override
            public void onFail(NonoException e1) {
                hideLoading();
                Logger.log((Object) e1.getDisplayMessage());
                listView.onRefreshComplete();
                if (!refresh) currentPage--;
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchLand(true);
                    }
                });
            }
        });
    }

    /**
     * 土地业务
     * 审核失败
     */
    private void searchHouseAuditStatus(final boolean refresh) {
        // Land listings whose audit failed, through searchLandAuditFailed; reached for kind 2 with
        // any other auditStatus.
        if (refresh) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        String key = searchEdit.getText().toString();
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showShort("请输入搜索内容");
            listView.onRefreshComplete();
            if (!refresh) currentPage--;
            return;
        }
        ReqHouseAuditBean bean = new ReqHouseAuditBean(currentPage);
        bean.setKeywords(key);
        NetStoreApi.searchLandAuditFailed(bean, new HttpCallback<ResHouseAuditBean>() {
            @Override
            public void onSuccess(Response<Bean<ResHouseAuditBean>> response) {
                hideLoading();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    if (refresh) {
                        houseList.clear();
                    }
                    List<ResultHouse> list = response.body().getData().getList();
                    houseList.addAll(list);
                    houseAdapter.notifyDataSetChanged();
                    if (refresh && houseList.isEmpty()) {
                        showEmptyView("暂无符合\"" + key + "\"关键字结果，请检查您的输入是否正确");
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    if (!refresh) currentPage--;
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchHouseAuditStatus(true);
                        }
                    });
                }
            }

            @Override
            public void onFail(NonoException e1) {
                hideLoading();
                Logger.log((Object) e1.getDisplayMessage());
                listView.onRefreshComplete();
                if (!refresh) currentPage--;
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchHouseAuditStatus(true);
                    }
                });
            }
        });
    }

    /**
     * 仓库业务
     */
    private
    void searchWareHouse(final boolean refresh) {
        // Warehouse search, used for kind 4 under every tab: a single endpoint gets the audit
        // state inside the request.
        if (refresh) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        String key = searchEdit.getText().toString();
        // Unlike the other searches, an empty key here returns without a toast. The pull indicator
        // and the page counter are still restored.
        if (TextUtils.isEmpty(key)) {
            listView.onRefreshComplete();
            if (!refresh) currentPage--;
            return;
        }
        // wareHouseReq is one object reused across calls, so every field it needs is set again on
        // each request.
        wareHouseReq.setCurrentPage(currentPage);
        wareHouseReq.setKeywords(key);
        // The current tab's auditStatus is sent as a long, so switching tabs changes this request
        // rather than the endpoint.
        wareHouseReq.setAuditStatus((long) auditStatus);

        // Page size is fixed at 20 rows per request.
        wareHouseReq.setPageRows(20);

        // This callback is built with the context, unlike the callbacks in the other searches.
        NetStoreApi.searchWareHouse(wareHouseReq, new HttpCallback<ResultFactory>(context) {
            @Override
            public void onSuccess(Response<Bean<ResultFactory>> response) {
                hideLoading();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    // The list is read before clearing here, but the result matches the other
                    // searches: a refresh replaces the rows and a load-more appends them.
                    List<ResultHouse> list = response.body().getData().getList();
                    if (refresh) {
                        houseList.clear();
                    }
                    houseList.addAll(list);
                    houseAdapter.notifyDataSetChanged();
                    if (refresh && houseList.isEmpty()) {
                        showEmptyView("暂无符合\"" + key + "\"关键字结果，请检查您的输入是否正确");
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    if (!refresh) currentPage--;
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchWareHouse(true);
                        }
                    });
                }
            }

            @Override
            public void onFail(NonoException e1) {
                hideLoading();
                Logger.log((Object) e1.getDisplayMessage());
                listView.onRefreshComplete();
                // A failed load-more rolls the counter back, so the next pull-up asks for the same
                // page.
                if (!refresh) currentPage--;

                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchWareHouse(true);
                    }
                });
            }
        });
    }


    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // A publish event reloads page one of the current kind and tab.
        if (event instanceof PublishSuccessEvent) {
            loadData(houseType, true);
        } else if (event instanceof HouseIdEvent) {
            HouseIdEvent houseEvent = (HouseIdEvent) event;
            String id = houseEvent.getId();
            // An event with an empty id is ignored.
            if (TextUtils.isEmpty(id)) return;

            // The reload starts first and the row is then dropped locally, so it leaves the screen
            // before the new page arrives. The id must be numeric text, or Long.valueOf throws
            // NumberFormatException.
            loadData(houseType, true);
            removeHouse(Long.valueOf(id));
        } else if (event instanceof HouseStatusEvent) {
            HouseStatusEvent statusEvent = (HouseStatusEvent) event;
            // Status events go through updateHouse with hours 0.
            updateHouseStatus(statusEvent.getId(), statusEvent.getType());
        } else if (event instanceof HouseChangeEvent) {
            HouseChangeEvent houseChangeEvent = (HouseChangeEvent) event;
            // Change events carry hours; for type 6 a positive value sets a next date that many
            // hours ahead.
            updateHouse(houseChangeEvent.getId(), houseChangeEvent.getType(), houseChangeEvent.getHours());
        }
    }

    @Override
    public void onRefresh() {
        // Pull-down waits 500 ms, then reloads page one of the current kind and tab.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(houseType, true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // Pull-up waits the same 500 ms, then asks for the next page.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(houseType, false);
            }
        }, 500);
    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        // BOTH enables pull-down refresh and pull-up load-more, which drive onRefresh and
        // onLoadMore.
        return PullToRefreshBase.Mode.BOTH;
    }

    /**
     * Receives row actions from the adapter and turns them into refresh, share or in-place status
     * updates on houseList.
     */
    private class HouseItemCallback implements HouseListAdapter.OnItemActionListener {
        @Override
        public void onRefreshClick(long id, int type, int position, int mode) {
            // Here position indexes houseList directly, with no shift by one as in onItemClick.
            RefreshTypes.refresh(SearchNetStoreFragment.this, getActivity(), id, type, houseList.get(position), mode, new RefreshCallback() {
                @Override
                public void onResult(boolean success) {
                    // After a successful refresh from the list, type 6 with 0 hours (through
                    // updateHouseStatus) sets the house's refresh date to now.
                    if (success) {
                        updateHouseStatus(String.valueOf(id), 6);
                    }
                }
            });
        }

        @Override
        public void onShareClick(ResultHouse houseBean, int position) {
            eventTracker.onEvent(context, "InformationManagement_click_share");
            shareHouse(houseBean, position);
        }

        @Override
        public void onStatusChanged(String id, int type) {
            // A row status change patches the matching item with hours 0 and redraws the list
            // without a reload.
            updateHouseStatus(id, type);
        }
    }

    /**
     * Asks the server for a QR code for this listing, then opens the share dialog. The dialog
     * opens even when the request fails, with an empty QR URL.
     */
    private void shareHouse(final ResultHouse houseBean, final int position) {
        ReqShareQrCode req = new ReqShareQrCode();
        // Kind maps to detail type: kind 1 gives "2", kind 2 gives "1", and kinds 0 and 4 keep
        // their own numbers. Any other kind leaves the detail type unset.
        if (houseType == 1) {
            req.setDetailType(String.valueOf(2));
        } else if (houseType == 2) {
            req.setDetailType(String.valueOf(1));
        } else if (houseType == 0) {
            req.setDetailType(String.valueOf(0));
        } else if (houseType == 4) {
            req.setDetailType(String.valueOf(4));
        }
        // Page text and type are fixed values for every listing.
        req.setPageText("page/project-detail/project-detail");
        req.setHouseId(houseBean.getId());
        req.setType("2");

        NetStoreApi.getShareQrCode(req, new HttpCallback<ResShareQrCode>() {
            @Override
            public void onSuccess(Response<Bean<ResShareQrCode>> response) {
                hideLoading();
                if (response.body().isSuccess()) {
                    String codeUrl = response.body().getData().getCodeUrl();
                    showShareDialog(houseBean, position, codeUrl);
                } else {
                    // A non-success reply still opens the dialog without a code, then shows the
                    // server's message.
                    showShareDialog(houseBean, position, "");
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFail(NonoException e1) {
                // On a failed request the dialog opens with no code and no message.
                showShareDialog(houseBean, position, "");
            }
        });
    }

    /**
     * 弹出分享对话框
     */
    private void showShareDialog(ResultHouse houseBean, int position, String qrcodeUrl) {
        ShareDialog.Builder share = new ShareDialog.Builder(getActivity());
        // All texts start empty, so a kind outside 0, 1, 2 and 4 builds a dialog with blank fields
        // and the bare default path.
        String topText = "", areaText = "", priceText = "", lastText = "", companyType = "", url = "";
        String path = "/page/project-detail/project-detail";
        String logoUrl = "";
        if (houseType == 2) {
            topText = houseBean.getTitle();
            areaText = houseBean.getLandArea()+houseBean.getLandAreaUnitText();
            // Land price: an empty price shows the negotiable resource string, and a price unit of
            // 0 shows the fixed negotiable text. Otherwise the price is followed by
            // getPriceUnitText(); for example, price "50" with a nonzero unit gives "50" plus that
            // unit text.
            priceText = StringUtils.isEmpty(houseBean.getPrice()) ? getString(R.string.negotiable) : houseBean.getPriceUnit() == 0 ? "面议" : houseBean.getPrice()+houseBean.getPriceUnitText();
            // Land takes its logo from the picture field, while the other kinds use getLogo.
            logoUrl = houseBean.getPicture();
            lastText = houseBean.getRegionText();
            url = houseBean.getShareUrl();
            // The B value in each path matches the detail type sent in shareHouse: land 1, office
            // 2, factory 0, warehouse 4.
            path = "/page/project-detail/project-detail?A=" + houseBean.getId() + "&B=1";
        } else if (houseType == 1) {
            topText = houseBean.getTitle();
            // Office area is the formatted house size plus the square string, and its price text
            // comes ready-made from the listing.
            areaText = NumberFormatUtils.format(houseBean.getHouseSize()) + getString(R.string.square);
            priceText = houseBean.getPriceText();
            logoUrl = houseBean.getLogo();
            lastText = houseBean.getRegionText();
            url = houseBean.getShareUrl();
            path = "/page/project-detail/project-detail?A=" + houseBean.getId() + "&B=2";
        } else if (houseType == 0) {
            topText = houseBean.getTitle();
            areaText = NumberFormatUtils.format(houseBean.getHouseSize()) + getString(R.string.square);

            // For factories, a house type of 1 selects the per-month unit and any other value the
            // plain per-square-meter unit. A price of exactly "0" shows the negotiable text
            // instead.
            String houseTypeStr = houseBean.getHouseType() == 1 ? "元/㎡·月" : "元/㎡";
            priceText = TextUtils.equals(houseBean.getPrice(), "0") ? "面议" : NumberFormatUtils.format(houseBean.getPrice()) + houseTypeStr;

            logoUrl = houseBean.getLogo();
            lastText = houseBean.getRegionText();
            url = houseBean.getShareUrl();
            path = "/page/project-detail/project-detail?A=" + houseBean.getId() + "&B=0";
        } else if (houseType == 4) {
            topText = houseBean.getTitle();
            // Warehouses use the area size field rather than house size.
            areaText = NumberFormatUtils.format(houseBean.getAreaSize()) + getString(R.string.square);
            String houseTypeStr = "";
            // Price units 0, 1 and 2 map to per-month, per-square-meter and negotiable. Any other
            // unit leaves the suffix empty, so the price shows as a bare formatted number.
            if (houseBean.getPriceUnit() == 0) {
                houseTypeStr = "元/㎡/月";
            } else if (houseBean.getPriceUnit() == 1) {
                houseTypeStr = "元/㎡";
            } else if (houseBean.getPriceUnit() == 2) {
                houseTypeStr = "面议";
            }
            priceText = TextUtils.equals(houseTypeStr, "面议") ? "面议" : NumberFormatUtils.format(houseBean.getPrice()) + houseTypeStr;
            lastText = houseBean.getRegionText();
            url = houseBean.getShareUrl();
            logoUrl = houseBean.getLogo();
            path = "/page/project-detail/project-detail?A=" + houseBean.getId() + "&B=4";
        }

        // The result of this first build is not kept. The listener is attached after it, and the
        // dialog actually shown comes from the later build.
        share.setTitle(topText)
                .setArea(areaText)
                .setPrice(priceText)
                .setRegion(lastText)
                .setShareUrl(url)
                .setQrCodeUrl(qrcodeUrl)
                .setUserName(UserUtils.getUserName(context))
                .setLogoUrl(logoUrl)
                .build();

        // A final copy of path is needed so the anonymous listener can capture it.
        final String finalPath = path;
        share.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void shareWeixin(String shareTitle, Bitmap logo, String houseName, String qrCodeUrl) {
                eventTracker.onEvent(context, "InformationManagement_click_sharefriends");
                // Friend sharing sends a mini-program share carrying finalPath, so the shared item
                // points at this listing's detail page.
                UmengInterface.getShare().shareMINApp(getActivity(), shareTitle, logo, houseName, qrCodeUrl, finalPath, "YOUR_MINI_PROGRAM_ORIGINAL_ID", new PartnerUMShareListener(getActivity(), houseName));
            }

            @Override
            public void shareWeixinCircle(Bitmap shareImg, String houseName) {
                eventTracker.onEvent(context, "InformationManagement_click_sharingcircles");
                // Moments sharing passes the rendered bitmap in both image arguments.
                UmengInterface.getShare().shareImageLocal(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, shareImg, shareImg, new PartnerUMShareListener(getActivity(), houseName));
            }

            @Override
            public void savePicture(View view) {
                eventTracker.onEvent(context, "InformationManagement_click_preserv");
                // The view must be stored before the permission request, because the grant arrives
                // later in onPermissionGranted, which reads savedView.
                savedView = view;
                checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);

            }
        });
        // The kept dialog comes from this build, so the permission callback and the key listener
        // act on the dialog on screen.
        sharePopup = share.build();
        sharePopup.show();
        // Back on key-down closes the dialog; returning false still lets normal key handling run.
        sharePopup.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (sharePopup != null && sharePopup.isShowing()) {
                        sharePopup.dismiss();
                    }
                }
                return false;
            }
        });
    }

    /**
     * 删除房源
     */
    private void removeHouse(long id) {
        // Drops the first row whose id equals the number as text. Breaking right after the remove
        // keeps the for-each iterator from advancing over the changed list, which would throw
        // ConcurrentModificationException. An id not in the list changes nothing, but the adapter
        // is still notified.
        for (ResultHouse house : houseList) {
            if (TextUtils.equals(String.valueOf(id), house.getId())) {
                houseList.remove(house);
                break;
            }
        }
        houseAdapter.notifyDataSetChanged();
    }

    /**
     * 更新房源状态
     */
    private void updateHouseStatus(String id, int type) {
        // Passing 0 hours sends type 6 to the refresh-date branch of updateHouse rather than the
        // next-date branch.
        updateHouse(id, type, 0);
    }

    /**
     * 更新房间信息
     */
    private void updateHouse(String id, int type, int hours) {
        // Patches only the first row whose id matches and then stops. Types 1 to 3 append their
        // number to the comma-separated sequence, so "5" becomes "5,1" for type 1; types other
        // than 1, 2, 3 and 6 change nothing.
        for (ResultHouse house : houseList) {
            if (TextUtils.equals(String.valueOf(id), house.getId())) {
                switch (type) {
                    case 1:
                        house.setSequnce(house.getSequnce() + ",1");
                        break;
                    case 2:
                        house.setSequnce(house.getSequnce() + ",2");
                        break;
                    case 3:
                        house.setSequnce(house.getSequnce() + ",3");
                        break;
                    case 6:
                        if (hours > 0) {
                            // A positive hours value sets the next date that far ahead: 2 hours
                            // adds 2 × 3600 × 1000 = 7,200,000 ms. The product is computed in int
                            // before it is added to the long time, so it stays exact only up to
                            // 596 hours.
                            house.setNextDate(System.currentTimeMillis() + hours * 3600 * 1000);
                        } else {
                            house.setRefreshDate(System.currentTimeMillis());
                        }

                        break;
                }
                break;
            }
        }
        // The adapter is notified even when no row matched.
        houseAdapter.notifyDataSetChanged();
    }
}
