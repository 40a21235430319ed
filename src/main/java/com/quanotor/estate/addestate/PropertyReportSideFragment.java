/*
 * Lets the user choose the reporting-side users for a property record. Users already on the
 * record, taken from the ReqPropertySave in the arguments, mark which fetched rows start ticked.
 * The rows and a selection set go to ReportAdapter, whose change callback refreshes the count on
 * the submit button. On submit, the ticked rows are converted to PropertyUser objects and posted
 * in a BelongsUserEvent on the default EventBus, and the host activity is finished.
 */
package com.quanotor.estate.addestate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.estate.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.CommonUserListBean;
import com.quanotor.partner.common_lib.PropertyUser;
import com.quanotor.partner.common_lib.ReqPropertySave;
import com.quanotor.partner.event.BelongsUserEvent;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.RequestHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 报盘人
 */
@Route(path = "/PropertyReportSideFragment/PropertyReportSideFragment")
public class PropertyReportSideFragment extends BaseFragment {
    private ListView personListView;
    private TextView submitText;

    private ReqPropertySave propertyRequest;
    private ReportAdapter adapter;
    /**
     * Refilled in place with clear and addAll, so the list reference handed to the adapter in
     * initData is the one that gets refilled.
     */
    private List<CommonUserListBean> allUsers = new ArrayList<>();
    /**
     * Holds the ticked rows. Its size sets the submit label, and while it is empty submission is
     * blocked.
     */
    private Set<CommonUserListBean> selectedUsers = new HashSet<>();
    /**
     * Users already on the record. When this is null or empty, nothing starts ticked.
     */
    private List<PropertyUser> belongsUsers;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_report_side;
    }

    @Override
    protected void initView() {
        personListView = (ListView) findView(R.id.lv_person);
        submitText = (TextView) findView(R.id.tv_submit);
    }

    /**
     * Needs arguments with a ReqPropertySave under "property_param"; otherwise the next call
     * throws. The adapter created here is used by setListeners, so this method has to run first.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        setTitleText("报盘人");
        //初始化基本信息
        propertyRequest = (ReqPropertySave) getArguments().getSerializable("property_param");
        belongsUsers = propertyRequest.getBelongsUserList();
        adapter = new ReportAdapter(context, allUsers, selectedUsers);
        personListView.setAdapter(adapter);
        loadBelongsUserList();
    }

    /**
     * The request takes only the callback, with no user-id parameter. If the server reports
     * failure, its message is toasted. Both the error path and the failure path offer a retry view
     * that re-invokes this method.
     */
    private void loadBelongsUserList() {
        RequestHelper.getBelongsUserList(new HttpCallback<ArrayList<CommonUserListBean>>(context) {
            @Override
            public void onResponse(Response<Bean<ArrayList<CommonUserListBean>>> response) {
                if (response.body().isSuccess()) {
                    if (response.body().getData() != null) {
                        allUsers.clear();
                        allUsers.addAll(response.body().getData());
                        if (belongsUsers != null && belongsUsers.size() > 0) {
                            for (PropertyUser belongsUser : belongsUsers) {
                                for (CommonUserListBean user : allUsers) {
                                    if (TextUtils.equals(user.getUserId(), belongsUser.getUserId())) {
                                        user.setSelect(true);
                                        selectedUsers.add(user);
                                        // Stops at the first row whose id matches, so each
                                        // existing user ticks at most one row. An id with no
                                        // matching row is ignored.
                                        break;
                                    }
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // For example, three ticked rows give the label 确定(3), and an empty set
                        // gives 确定.
                        if (selectedUsers.size() > 0) {
                            submitText.setText("确定(" + selectedUsers.size() + ")");
                        } else {
                            submitText.setText("确定");
                        }
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    showRetryView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadBelongsUserList();
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException e) {
                Logger.log((Object) e.getDisplayMessage());
                showRetryView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadBelongsUserList();
                    }
                });
            }
        });
    }

    @Override
    protected void setListeners() {
        adapter.setSelectionListener(new ReportAdapter.ReportSelectionListener() {
            @Override
            public void onSelectionChanged() {
                // Rebuilds the count label whenever the adapter reports a tick change.
                if (selectedUsers.size() > 0) {
                    submitText.setText("确定(" + selectedUsers.size() + ")");
                } else {
                    submitText.setText("确定");
                }
            }
        });

        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection shows a toast asking for at least one reporter and posts
                // nothing.
                if (selectedUsers == null || selectedUsers.size() <= 0) {
                    ToastUtils.showShort("请勾选报盘人");
                    return;
                }
                BelongsUserEvent belongsUserEvent = new BelongsUserEvent();
                ArrayList<PropertyUser> propertyUsers = new ArrayList<>();
                // HashSet iteration order is unspecified, so the event's user order may differ
                // from the on-screen order.
                for (CommonUserListBean bean : selectedUsers) {
                    PropertyUser propertyUser = new PropertyUser();
                    propertyUser.setUserId(bean.getUserId());
                    // Copies the row's real name into userName, along with the id and office
                    // fields.
                    propertyUser.setUserName(bean.getRealName());
                    propertyUser.setOfficeId(bean.getOfficeId());
                    propertyUser.setOfficeName(bean.getOfficeName());
                    propertyUsers.add(propertyUser);
                }
                // Unlike the familiar-side event, only the user list is set here, with no joined
                // name string.
                belongsUserEvent.setUsers(propertyUsers);
                EventBus.getDefault().post(belongsUserEvent);
                // Closes the whole host activity once the event has been posted.
                getActivity().finish();
            }
        });
    }
}
