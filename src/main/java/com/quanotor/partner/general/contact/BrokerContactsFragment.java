/*
 * Shows the agent contact list, built from three sources: the network address list, contacts kept
 * in ContactStorage, and the user's follow list. Each source loads on its own and sets one bit in
 * loadState. Only when all three bits are set are the sources merged, without duplicates, into the
 * list the adapter displays. Row buttons either toggle following through changeFollow or place a
 * phone call once the CALL_PHONE permission is granted. Tapping a row stores that contact and
 * opens its profile, and onResume/onPause time the visit for analytics.
 */
package com.quanotor.partner.general.contact;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.module_base.utils.PhoneUtils;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.BrokerContactsBean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqAddressList;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.CheckEverydayRequestHelper;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.umlibrary.UmengInterface;
import com.quanotor.partnerui.dialog.SortDialog;
import com.quanotor.partnerui.dialog.bean.SortItem;
import com.quanotor.partnerui.dialog.listener.OnSortItemClickListener;
import com.quanotor.partnerui.searchbox.ExhibitionSearchBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Response;

/**
 * Registered with ARouter under this path so other screens can open it by route string.
 */
@Route(path = "/contact/list")
public class BrokerContactsFragment extends BaseFragment {
    /**
     * Request code passed to checkPermissions and matched in onPermissionGranted to tell the
     * call-phone grant apart from other permission results.
     */
    private static final int REQUEST_CALL_PHONE = 345;
    private RecyclerView recyclerView;
    /**
     * Holds the chosen number between the permission request and onPermissionGranted, because the
     * grant arrives later in a separate callback.
     */
    private String phoneNumber;
    private BrokerContactsAdapter adapter;
    /**
     * Set in onResume and read in onPause to report how long, in milliseconds, the page was
     * visible.
     */
    private long startTime;
    /**
     * Backing list shared with the adapter; it is filled only in mergeAndRefresh, so rows appear
     * after all three sources have finished.
     */
    private List<BrokerContactsBean> contacts = new ArrayList<>();
    /**
     * Per-source buffers; they are combined into contacts only once every source has reported.
     */
    private List<BrokerContactsBean> networkContacts = new ArrayList<>();
    private List<BrokerContactsBean> localContacts = new ArrayList<>();
    private List<BrokerContactsBean> followedContacts = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.broker_address_list;
    }

    @Override
    protected void initView() {
        initTitleBar();
        setTitle("通讯录");
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter must exist before addHeadView and loadContactsData, because both call into
        // it.
        adapter = new BrokerContactsAdapter(contacts, UserUtils.getUserId(context));
        recyclerView.setAdapter(adapter);
        addHeadView();
        loadContactsData();
    }

    @Override
    protected void initListener() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (R.id.iv_care_about == view.getId()) {
                    // 点击了关注按钮
                    final BrokerContactsBean bean = contacts.get(position);
                    // myFollow is a string flag: "1" means followed, and any other value falls
                    // through to the follow branch.
                    if ("1".equals(bean.getMyFollow())) {
                        // 已关注, 要取消关注
                        List<SortItem> sortItems = new ArrayList<>();
                        sortItems.add(new SortItem("确定", 0));
                        final SortDialog mSortDialog = new SortDialog(context, sortItems, null);
                        mSortDialog.setCanceledOnTouchOutside(false);
                        mSortDialog.layoutAnimation((LayoutAnimationController) null).textSize(14.0F).title("确定不在关注此人?").show();
                        mSortDialog.setOnItemClickListener(new OnSortItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, SortItem item, int position) {
                                UmengInterface.getAnalytics().onEvent(context, "contacts_click_ThirdlyDirectoryAgentUnFollowing");
                                // The same changeFollow call serves both directions; only the
                                // local flag written on success differs.
                                CheckEverydayRequestHelper.changeFollow(new ReqAddressList(bean.getUserId()), new HttpCallback<Data>() {
                                    @Override
                                    public void onSuccess(Response<Bean<Data>> response) {
                                        // The flag changes only after the server confirms, and
                                        // notifyDataSetChanged redraws the icon.
                                        bean.setMyFollow("0");
                                        BrokerContactsFragment.this.adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailure(NonoException e) {
                                        // On failure the flag is written back to its prior value
                                        // and the server's message is shown.
                                        bean.setMyFollow("1");
                                        BrokerContactsFragment.this.adapter.notifyDataSetChanged();
                                        ToastUtils.showShort(e.getDisplayMessage());
                                    }
                                });
                                // Dismissed right after the request is sent, without waiting for
                                // the response.
                                mSortDialog.dismiss();
                            }
                        });
                    } else {
                        // 未关注，要关注
                        CheckEverydayRequestHelper.changeFollow(new ReqAddressList(bean.getUserId()), new HttpCallback<Data>() {
                            @Override
                            public void onSuccess(Response<Bean<Data>> response) {
                                bean.setMyFollow("1");
                                BrokerContactsFragment.this.adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(NonoException e) {
                                bean.setMyFollow("0");
                                BrokerContactsFragment.this.adapter.notifyDataSetChanged();
                                ToastUtils.showShort(e.getDisplayMessage());
                            }
                        });
                    }
                } else if (R.id.iv_connect == view.getId()) {
                    // 点击了 联系 按钮
                    if (!contacts.get(position).getTelPhone().matches("^[0-9]+$")) {
                        return;
                    }
                    phoneNumber = contacts.get(position).getTelPhone();
                    // The call itself is placed from onPermissionGranted, not here.
                    checkPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openContactProfile(position);
            }
        });
    }

    private void addHeadView() {
        // Inflated without a parent, then handed to the adapter as a header row; the department
        // entry and the search box only navigate to other routes.
        View header = LayoutInflater.from(context).inflate(R.layout.item_address_list_head, null);
        header.findViewById(R.id.cl_department_item_address_list_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigate(context, "/contact/array/list");
            }
        });
        ExhibitionSearchBox ese = (ExhibitionSearchBox) header.findViewById(R.id.esb_item_address_list_head);
        ese.setKey("搜索姓名、联系方式、岗位职级");
        ese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigate(context, "/contact/array/search");
            }
        });
        adapter.addHeaderView(header);
    }

    /**
     * Starts all three loads. The call order does not decide when merging happens, since each
     * completion just sets its bit and calls mergeAndRefresh.
     */
    private void loadContactsData() {
        loadContacts();
        loadLocalContacts();
        loadFollowedContacts();
    }

    /**
     * 加载通信录
     */
    private void loadContacts() {
        // Cleared before the request so that a repeated load does not stack old network results.
        networkContacts.clear();
        CheckEverydayRequestHelper.getAddressList(new HttpCallback<ArrayList<BrokerContactsBean>>(context) {
            @Override
            public void onSuccess(Response<Bean<ArrayList<BrokerContactsBean>>> response) {
                BrokerContactsFragment.this.hideLoading();
                // An unsuccessful body still counts as loaded: its message is toasted and the bit
                // is set, so the merge is not held back.
                if (response.body().isSuccess()) {
                    if (response.body().getData() != null) {
                        networkContacts.addAll(response.body().getData());
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
                loadState |= FLAG_CONTACTS_LOADED;
                mergeAndRefresh();
            }

            @Override
            public void onFailure(NonoException e) {
                // A network failure also sets the bit, so the list is built from the remaining
                // sources instead of waiting indefinitely.
                BrokerContactsFragment.this.hideLoading();
                Logger.log((Object) e.getDisplayMessage());
                loadState |= FLAG_CONTACTS_LOADED;
                mergeAndRefresh();
            }
        });
    }

    /**
     * 加载本地通信录
     */
    private void loadLocalContacts() {
        // Read synchronously, so its bit is set straight away, within this call.
        localContacts = ContactStorage.getContacts(context);
        loadState |= FLAG_LOCAL_LOADED;
        mergeAndRefresh();
    }

    /**
     * 加载关注列表
     */
    private void loadFollowedContacts() {
        CheckEverydayRequestHelper.getFollowList(new ReqAddressList(UserUtils.getUserId(context)), new HttpCallback<ArrayList<BrokerContactsBean>>() {
            @Override
            public void onSuccess(Response<Bean<ArrayList<BrokerContactsBean>>> response) {
                // Only the payload is checked here; a null payload still marks the follow list as
                // loaded.
                if (response.body().getData() != null) {
                    followedContacts.addAll(response.body().getData());
                }
                loadState |= FLAG_FOLLOWED_LOADED;
                mergeAndRefresh();
            }

            @Override
            public void onFailure(NonoException e) {
                Logger.logFormat(e.getMessage());
                loadState |= FLAG_FOLLOWED_LOADED;
                mergeAndRefresh();
            }
        });
    }

    // 加载状态标识，使用或运算合并

    private int loadState = 0;
    /**
     * Each flag is a distinct bit (1, 2, 4), so the full mask is 7.
     */
    private final int FLAG_CONTACTS_LOADED = 1;// 1
    private final int FLAG_LOCAL_LOADED = 2;// 10
    private final int FLAG_FOLLOWED_LOADED = 4;// 100

    private void mergeAndRefresh() {
        // Example: the network list finishes (loadState 1), then local (3), then the follow list
        // (7). The merge runs only at 7, whatever order the callbacks finish in.
        if ((loadState & (FLAG_CONTACTS_LOADED | FLAG_LOCAL_LOADED | FLAG_FOLLOWED_LOADED))
                == (FLAG_CONTACTS_LOADED | FLAG_LOCAL_LOADED | FLAG_FOLLOWED_LOADED)) {
            // 全部加载完毕
            Set<BrokerContactsBean> set = new LinkedHashSet<BrokerContactsBean>();
            set.addAll(networkContacts);
            set.addAll(localContacts);
            set.addAll(followedContacts);
            contacts.addAll(set);
            adapter.notifyDataSetChanged();
        }
    }

    private void openContactProfile(int position) {
        // Returns early when ClickUtils reports a repeated tap, so a burst of taps opens the
        // profile once.
        if(ClickUtils.isFastClick()) {
            return;
        }
        analytics.onEvent(context, "contacts_click_ThirdlyDirectoryAgentProfile");
        Bundle bundle = new Bundle();
        BrokerContactsBean bcb = contacts.get(position);
        // The tapped contact is stored through ContactStorage, the same store loadLocalContacts
        // reads from.
        ContactStorage.save(context, bcb);
        if (bcb == null) {
            ToastUtils.showShort("暂无用户信息");
            return;
        }
        // The profile screen receives only the userId.
        bundle.putString("userId", bcb.getUserId());
        navigate(context, "/circle/personalList", bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        HashMap<String, Object> pageTraffic = new HashMap<>();
        // Elapsed time since the last onResume, in milliseconds.
        pageTraffic.put("duration", System.currentTimeMillis() - startTime);
        analytics.onEvent(context, "contacts_time_Directory", pageTraffic);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // Only the call-phone request dials, using the number saved when the button was tapped.
        if (requestCode == REQUEST_CALL_PHONE) {
            PhoneUtils.call(context, phoneNumber);
        }
    }
}
