/*
 * Chooses the "familiar side" office for a listing. It reads a ReqPropertySave, a select-local
 * flag and a rent type from the arguments, then fetches the office list for the listing's category
 * and rent type. The user's own office, when returned, is shown as a separate row. The other
 * offices fill a ListView, and those already present among the listing's known users are marked as
 * selected. Tapping another office posts a KnowUserEvent built from that office and closes the
 * screen. Tapping the own office opens the person picker with the same listing data, and so does
 * finishing the load when select-local is set. Any KnowUserEvent delivered to this fragment also
 * closes its activity.
 */
package com.quanotor.estate.addestate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.estate.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.PropertyUser;
import com.quanotor.partner.common_lib.ReqKnowOfficeList;
import com.quanotor.partner.common_lib.ReqPropertySave;
import com.quanotor.partner.common_lib.ResKnowOfficeList;
import com.quanotor.partner.event.KnowUserEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.EstateApi;
import com.quanotor.partner.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

@Route(path = "/FamiliarPropertySideFragment/FamiliarPropertySideFragment")
public class PropertyFamiliarSideFragment extends BaseFragment {

    /**
     * The same list instance is given to the adapter and is refilled in place, not replaced,
     * before notifyDataSetChanged is called.
     */
    private List<ResKnowOfficeList.OtherOfficeListBean> otherOffices = new ArrayList<>();
    private ListView branchListView;
    private OfficeListAdapter branchAdapter;
    private LinearLayout selfBranchLayout;

    private ReqPropertySave propertyParam;
    private List<PropertyUser> knowUsers;

    /**
     * getInt returns 0 when the argument is missing, so this is 0 rather than null in that case.
     */
    private Integer rentType;

    private boolean isSelectLocal;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_familiar_side;
    }

    @Override
    protected void initViews() {
        branchListView = (ListView) findView(R.id.lv_branch);
        selfBranchLayout = (LinearLayout) findView(R.id.ll_self_branch);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        setTitle("熟盘方");
        // Must be supplied. A listing with no familiar side yet (a null list) has none picked.
        propertyParam = (ReqPropertySave) getArguments().getSerializable("property_param");
        isSelectLocal = getArguments().getBoolean("is_select_local", false);
        // An empty list stands in for null, so the matching loop in loadOfficeList can run without
        // a null check.
        knowUsers = propertyParam.getKnowUserList() != null ? propertyParam.getKnowUserList() : new ArrayList<PropertyUser>();
        rentType = getArguments().getInt("property_rent_type");

        // The adapter is created here and bindListeners attaches its click listener, so initData
        // must run before bindListeners.
        branchAdapter = new OfficeListAdapter(context, otherOffices);
        branchListView.setAdapter(branchAdapter);

        loadOfficeList();
    }

    private void loadOfficeList() {
        EstateApi.getKnowOfficeList(new ReqKnowOfficeList(propertyParam.getHouseCategory(), rentType), new HttpCallback<ResKnowOfficeList>(context) {
            @Override
            public void onSuccess(Response<Bean<ResKnowOfficeList>> response) {
                hideLoading();
                if (response.body().isSuccess()) {
                    // If the data or the other-office list is null, nothing is updated, including
                    // the own-office row.
                    if (response.body().getData() != null && response.body().getData().getOtherOfficeList() != null) {
                        if (response.body().getData().getSelfOffice() != null) {
                            selfBranchLayout.setVisibility(View.VISIBLE);
                            TextView selfBranchText = selfBranchLayout.findViewById(R.id.tv_self_branch);
                            selfBranchText.setText(response.body().getData().getSelfOffice().getOfficeName());
                        } else {
                            selfBranchLayout.setVisibility(View.GONE);
                            // This is reached only when the list is non-null, so only an empty
                            // list triggers the toast.
                            if (response.body().getData().getOtherOfficeList() == null || response.body().getData().getOtherOfficeList().size() == 0) {
                                ToastUtils.showShort("请联系技术部客服配置推荐关系");
                            }
                        }
                        List<ResKnowOfficeList.OtherOfficeListBean> otherOfficeList = response.body().getData().getOtherOfficeList();
                        otherOffices.clear();
                        // Example: an office with id "A" is marked selected when any known user
                        // has office id "A". TextUtils.equals also treats two nulls as equal.
                        // Marks are only set to true, never cleared.
                        for (ResKnowOfficeList.OtherOfficeListBean office : otherOfficeList) {
                            for (PropertyUser user : knowUsers) {
                                if (TextUtils.equals(office.getOfficeId(), user.getOfficeId())) {
                                    office.setSelect(true);
                                    break;
                                }
                            }
                            otherOffices.add(office);
                        }
                        branchAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    showRetryView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadOfficeList();
                        }
                    });
                }

                // This runs after both the success path and the unsuccessful-body path, so with
                // select-local set the person picker opens over a retry view too.
                if (isSelectLocal) {
                    showPersonFragment();
                }
            }

            @Override
            public void onFailure(NonoException e) {
                hideLoading();
                Logger.d((Object) e.getDisplayMessage());
                showRetryView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadOfficeList();
                    }
                });

                // On failure the person picker opens only when the own branch was asked for.
                if (isSelectLocal) {
                    showPersonFragment();
                }
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // The person picker's choice arrives as a KnowUserEvent as well, so this screen closes
        // along with it.
        if (event instanceof KnowUserEvent) {
            getActivity().finish();
        }
    }

    @Override
    protected void bindListeners() {
        branchAdapter.setOnItemClickListener(new OfficeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes otherOffices, the list the adapter shows.
                ResKnowOfficeList.OtherOfficeListBean data = otherOffices.get(position);
                //选择其他门店
                KnowUserEvent userEvent = new KnowUserEvent();
                ArrayList<PropertyUser> users = new ArrayList<>();
                // The picked office becomes a single user that carries only an office id and name,
                // with no person.
                PropertyUser user = new PropertyUser();
                user.setOfficeId(data.getOfficeId());
                user.setOfficeName(data.getOfficeName());
                users.add(user);
                userEvent.setUsers(users);
                // The event's display name is the office name.
                userEvent.setName(data.getOfficeName());
                EventBus.getDefault().post(userEvent);
                getActivity().finish();
            }
        });

        selfBranchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPersonFragment();
            }
        });
    }

    private void showPersonFragment() {
        Bundle bundle = new Bundle();
        // The listing data is forwarded unchanged, so the person picker sees the same known-user
        // list.
        bundle.putSerializable("property_param", propertyParam);
        startFragment(PropertyFamiliarSidePersonFragment.class, bundle);
    }
}
