/*
 * Shows an office's address book as one list with a search row, a department row carrying the
 * parent-office chain, one row per sub-office and one row per broker. Loading is two chained
 * requests that share one request object. The company-contacts response rebuilds the department
 * and office rows and only then requests the broker list, whose response rebuilds the broker rows.
 * Tapping a parent office or a sub-office changes the office id on that shared request and reloads
 * both. Because items backs the adapter, each change to it is followed by a notify call.
 */
package com.quanotor.partner.general.contact;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.module_base.utils.PhoneUtils;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.BrokerContactsBean;
import com.quanotor.partner.common_lib.CompanyContactsBean;
import com.quanotor.partner.common_lib.CompanyContactsBean.DepartmentAgencyBean;
import com.quanotor.partner.common_lib.ContactsArrayMultiEntity;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqAddressList;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.api.CheckEverydayRequestHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 通讯录
 */
@Route(path = "/contact/array/list")
public class BrokerAddressBookArrayFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Backing list of the adapter, kept in the order search row, department row, office rows,
     * broker rows; office rows are inserted after the department row and broker rows are appended
     * at the end.
     */
    private List<ContactsArrayMultiEntity> items = new ArrayList<>();
    private ContactsArrayAdapter adapter;
    /**
     * Office rows built from the last company response; cleared before each rebuild so rows are
     * not added twice.
     */
    private List<ContactsArrayMultiEntity> subOfficeItems = new ArrayList<>();
    /**
     * Replaced by each company response; the parent-office click listener indexes into it with the
     * clicked position.
     */
    private List<DepartmentAgencyBean> parentOffices = new ArrayList<>();
    private List<DepartmentAgencyBean> subOffices = new ArrayList<>();
    /**
     * The single department row in items, looked up again by identity to refresh it and to insert
     * office rows after it.
     */
    private ContactsArrayMultiEntity departmentEntity;
    /**
     * Reassigned to the last office row built; the initial placeholder is never added to items.
     */
    private ContactsArrayMultiEntity officeEntity;
    /**
     * Reassigned to the last broker row built; the initial placeholder is never added to items.
     */
    private ContactsArrayMultiEntity brokerListEntity;

    /**
     * Ties the checkPermissions call to onPermissionResult.
     */
    private static final int CALL_PHONE_REQUEST_CODE = 345;
    /**
     * Saved when a phone is clicked and read when the permission result arrives.
     */
    private String phoneNumber;

    /**
     * Created once and reused; click listeners change its office id in place, so both requests
     * always use the currently chosen office.
     */
    private ReqAddressList addressListRequest;
    /**
     * Mirrors the office id being requested, so a tap on the already shown parent office is
     * ignored.
     */
    private String currentCompanyId;

    @Override
    protected int getLayoutId() {
        return R.layout.broker_address_list;
    }

    @Override
    protected void initView() {
        initTitleBar();
        setTitle("通讯录");
        // Hidden again when the company request responds or fails.
        showLoading();
        recyclerView = findView(R.id.recycler_view);
        recyclerView.setVisibility(View.VISIBLE);
        initAdapter();
    }

    private void initAdapter() {
        // A new pool shared by the adapter and the recycler view.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        if (adapter == null) {
            adapter = new ContactsArrayAdapter(items, viewPool, context);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setRecycledViewPool(viewPool);
        recyclerView.setAdapter(adapter);

        // 条目类型：1 搜索，2 部门，3 办公室，4 经纪人
        ContactsArrayMultiEntity searchEntity = new ContactsArrayMultiEntity<>(1, null);
        // Only the search and department rows exist before the first response; subOfficeItems is
        // still empty here.
        items.add(searchEntity);
        departmentEntity = new ContactsArrayMultiEntity<>(2, parentOffices);
        items.add(departmentEntity);
        items.addAll(subOfficeItems);
        officeEntity = new ContactsArrayMultiEntity<>(3, null);
        brokerListEntity = new ContactsArrayMultiEntity<>(4, null);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData(Bundle arguments) {
        loadOfficeData();
    }

    // ↓ ↓ ↓ ---------------------------------- 请求数据 ---------------------------------- ↓ ↓ ↓
    private void loadOfficeData() {
        prepareRequest();
        loadCompanyContacts();
    }

    /**
     * Lazy so later reloads keep the office id set by a click instead of resetting to the user's
     * own office.
     */
    private void prepareRequest() {
        if (addressListRequest == null) {
            currentCompanyId = UserUtils.getOfficeId(context);
            addressListRequest = new ReqAddressList(currentCompanyId);
        }
    }

    private void loadCompanyContacts() {
        CheckEverydayRequestHelper.getCompanyContacts(addressListRequest, new HttpCallback<CompanyContactsBean>() {
            @Override
            public void onResponse(Response<Bean<CompanyContactsBean>> response) {
                hideLoading();
                // On an unsuccessful response the rows are left as they are and the broker list is
                // not requested.
                if (!response.isSuccessful()) return;
                CompanyContactsBean companyContactsBean = response.body().getData();
                parentOffices = companyContactsBean.parentOfficeList;

                departmentEntity.setObj(parentOffices);
                // Refreshes only the department row after pointing it at the new parent-office
                // list.
                int departmentEntityIndex = items.lastIndexOf(departmentEntity);
                adapter.notifyItemChanged(departmentEntityIndex);
                // 设置toolbar
                if (parentOffices.size() != 0) {
                    // The title becomes the last entry of the chain, e.g. for [Company, Region,
                    // Branch] the title is "Branch".
                    setTitle(parentOffices.get(parentOffices.size() - 1).name);
                }

                // 处理部门数据
                subOffices = companyContactsBean.subOfficeList;
                // A null sub-office list stops here, so old office and broker rows stay and
                // brokers are not requested.
                if (subOffices == null) return;
                subOfficeItems.clear();//清理subOfficeItems里的数据，防止重复添加数据

                // 移除列表中已有的办公室条目，防止重复添加数据
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (items.get(i).getItemType() == 3) {
                        items.remove(i);
                    }
                }
                for (int i = 0; i < subOffices.size(); i++) {
                    officeEntity = new ContactsArrayMultiEntity<>(3, subOffices.get(i));
                    subOfficeItems.add(officeEntity);
                }
                // With the department row at index 1 and three offices, the offices land at
                // indexes 2 to 4, ahead of any broker rows.
                items.addAll(items.indexOf(departmentEntity) + 1, subOfficeItems);
                adapter.notifyDataSetChanged();

                // 加载经纪人数据
                loadBrokerList();
            }

            @Override
            public void onFailure(NonoException e) {
                hideLoading();
            }
        });
    }

    private void loadBrokerList() {
        CheckEverydayRequestHelper.getBrokerContacts(addressListRequest, new HttpCallback<ArrayList<BrokerContactsBean>>() {

            @Override
            public void onResponse(Response<Bean<ArrayList<BrokerContactsBean>>> response) {
                if (!response.isSuccessful()) return;
                ArrayList<BrokerContactsBean> brokerList = response.body().getData();
                // 移除列表中已有的经纪人条目，防止重复添加数据
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (items.get(i).getItemType() == 4) {
                        items.remove(i);
                    }
                }
                // A null or empty broker list leaves no broker rows in items.
                if (brokerList == null || brokerList.size() == 0) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                for (int i = 0; i < brokerList.size(); i++) {
                    brokerListEntity = new ContactsArrayMultiEntity<>(4, brokerList.get(i));
                    items.add(brokerListEntity);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(NonoException e) {
                // On failure the previous office's brokers are cleared so they are not shown under
                // a new office.
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (items.get(i).getItemType() == 4) {
                        items.remove(i);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    // ↑ ↑ ↑ ---------------------------------- 请求数据 ---------------------------------- ↑ ↑ ↑

    @Override
    protected void setListeners() {
        adapter.setOnParentOfficeClickListener(new ContactsArrayAdapter.OnParentOfficeClickListener() {
            @Override
            public void onParentOfficeClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes parentOffices; tapping the office already shown does
                // nothing.
                if (parentOffices == null) return;
                DepartmentAgencyBean parentOffice = parentOffices.get(position);
                if (parentOffice.id.equals(currentCompanyId)) return;

                // Updates the shared request so both follow-up requests use the chosen office.
                addressListRequest.setOfficeId(parentOffice.id);
                currentCompanyId = parentOffice.id;
                loadOfficeData();
            }
        });


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ContactsArrayMultiEntity multiEntity = items.get(position);
                // The row type comes from the adapter, while the row object is read from items at
                // the same position.
                int itemType = BrokerAddressBookArrayFragment.this.adapter.getItemViewType(position);
                switch (itemType) {
                    // An office row drills into that sub-office.
                    case 3:
                        DepartmentAgencyBean departmentAgencyBean = (DepartmentAgencyBean) multiEntity.getObj();
                        if (departmentAgencyBean == null) return;
                        addressListRequest.setOfficeId(departmentAgencyBean.id);
                        currentCompanyId = departmentAgencyBean.id;
                        loadOfficeData();
                        break;
                    case 4:
                        openBrokerProfile(position);
                        break;
                    // The search row opens the search page.
                    case 1:
                        startPage(context, "/contact/array/search");
                    default:
                        break;
                }
            }
        });

        adapter.setOnPhoneClickListener(new OnPhoneClickListener() {
            @Override
            public void onPhoneClick(String mPhoneNumberString) {
                phoneNumber = mPhoneNumberString;
                // Only all-digit numbers proceed, e.g. "12345" passes and "123-45" stops here.
                if (!mPhoneNumberString.matches("^[0-9]+$")) {
                    return;
                }
                // Dialing happens in onPermissionResult with this request code.
                checkPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, CALL_PHONE_REQUEST_CODE);
            }
        });
    }

    //经纪人资料
    private void openBrokerProfile(int position) {
        // Repeated fast taps are ignored.
        if (ClickUtils.isFastClick()) {
            return;
        }
        analytics.onEvent(context, "contacts_click_ThirdlyDirectoryAgentProfile");
        Bundle bundle = new Bundle();
        // Only broker rows carry a BrokerContactsBean; any other object ends here.
        if (!(items.get(position).getObj() instanceof BrokerContactsBean)) return;
        BrokerContactsBean brokerContactsBean = (BrokerContactsBean) items.get(position).getObj();
        if (brokerContactsBean == null) return;
        // Stores the bean before opening the profile page with the user id.
        ContactStorage.save(context, brokerContactsBean);
        bundle.putString("userId", brokerContactsBean.getUserId());
        startPageWithBundle(context, "/circle/personalList", bundle);
    }

    @Override
    public void onPermissionResult(int requestCode) {
        super.onPermissionResult(requestCode);
        if (requestCode == CALL_PHONE_REQUEST_CODE) {
            // Dials the number saved at click time.
            PhoneUtils.call(context, phoneNumber);
        }
    }
}
