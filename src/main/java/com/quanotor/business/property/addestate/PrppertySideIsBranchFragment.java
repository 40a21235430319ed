/*
 * Lists branches grouped under heading rows so one office can be picked for one of two property
 * sides, then hands that pick back through EventBus. initData reads the property request and
 * titleType from the arguments. From them it picks the list of offices to pre-mark and the side
 * code for the request, then calls loadUsers. loadUsers refills the userBeans list that the
 * adapter draws. A tap in initListener wraps the tapped row's office in a SelectUserEvent, posts
 * it and closes the host activity.
 */
package com.quanotor.business.property.addestate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.quanotor.business.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.PropertyUser;
import com.quanotor.partner.common_lib.ReqPropertySave;
import com.quanotor.partner.common_lib.ReqUserList;
import com.quanotor.partner.common_lib.ResPorpertyBranchList;
import com.quanotor.partner.event.SelectUserEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.DelegationApi;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.l;

public class PrppertySideIsBranchFragment extends BaseFragment {
    private ListView listView;
    /**
     * Flat list that mixes heading rows (type 1) with the child rows that follow each one (type
     * 0). The adapter holds this same instance, so the list is refilled in place and then notified
     * rather than replaced.
     */
    private List<ResPorpertyBranchList.UserBean> userBeans = new ArrayList<>();
    private BranchUserAdapter adapter;
    /**
     * A value of 1 selects the belongs list and side code 0. Any other value selects the know list
     * and side code 1. It is echoed in the event so the receiver can tell which side the pick is
     * for.
     */
    private int titleType;
    private ReqPropertySave propertyParam;
    private List<PropertyUser> propertyUsers;
    private Integer userSideType;
    private Integer rentType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_side_is_branch;
    }

    @Override
    protected void initView() {
        listView = (ListView) findView(R.id.lv_branch);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        propertyParam = (ReqPropertySave) getArguments().getSerializable("property_param");
        titleType = getArguments().getInt("property_user_title_type");
        if (1 == titleType) {
            setTitle("报盘人");
            propertyUsers = propertyParam.getBelongsUserList();
            userSideType = 0;
        } else {
            setTitle("熟盘方");
            propertyUsers = propertyParam.getKnowUserList();
            userSideType = 1;
        }
        // Bundle.getInt yields 0 when the key is absent, so a missing rent type is sent as 0.
        rentType = getArguments().getInt("property_rent_type");
        // The adapter has to exist before loadUsers runs, because its callback calls
        // notifyDataSetChanged on it.
        adapter = new BranchUserAdapter(context, userBeans);
        listView.setAdapter(adapter);
        loadUsers();
    }

    private void loadUsers() {
        DelegationApi.getBranchUserList(new ReqUserList(userSideType, rentType), new ResponseCallback<ResPorpertyBranchList>(context) {
            @Override
            public void onSuccess(l<Bean<ResPorpertyBranchList>> response) {
                hideLoading();
                if (response.f().isSuccess()) {
                    // If the data or its user list is null, the screen keeps its current rows and
                    // no message is shown.
                    if (response.f().getData() != null && response.f().getData().getUserList() != null) {
                        List<ResPorpertyBranchList.UserBean> userlist = response.f().getData().getUserList();
                        // Clearing first means a reload replaces the rows instead of appending a
                        // second copy.
                        userBeans.clear();
                        for (ResPorpertyBranchList.UserBean userBean : userlist) {
                            //添加组
                            userBean.setType(1);
                            userBeans.add(userBean);
                            List<ResPorpertyBranchList.UserBean> sonUsers = userBean.getChildren();
                            for (ResPorpertyBranchList.UserBean sonUser : sonUsers) {
                                //添加数据
                                sonUser.setType(0);
                                // A child is pre-marked when its officeId equals the officeId of
                                // any previously chosen user, and the loop stops at the first
                                // match. For example, if the chosen users hold office "A", only
                                // children with office "A" are marked. TextUtils.equals also
                                // counts two null ids as equal.
                                if (propertyUsers != null && propertyUsers.size() > 0) {
                                    for (PropertyUser user : propertyUsers) {
                                        if (TextUtils.equals(sonUser.getOfficeId(), user.getOfficeId())) {
                                            sonUser.setSelect(true);
                                            break;
                                        }
                                    }
                                }
                                userBeans.add(sonUser);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // On a failure reply, the server message is shown and a retry view is set up.
                    // Its click runs loadUsers again, which clears and rebuilds the list.
                    ToastUtils.showMessage(context, response.f().getMsg());
                    showRetryView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadUsers();
                        }
                    });
                }
            }

            @Override
            public void onError(NonoException e) {
                // On a transport error, only the retry view is shown and no toast appears.
                hideLoading();
                com.orhanobut.logger.e.a((Object) e.getDisplayMessage());
                showRetryView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadUsers();
                    }
                });
            }
        });
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new BranchUserAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The row is looked up by the adapter's position directly in userBeans, so the
                // adapter's positions must match this flat list.
                ResPorpertyBranchList.UserBean sonUser = userBeans.get(position);
                //传递参数
                SelectUserEvent event = new SelectUserEvent();
                ArrayList<PropertyUser> users = new ArrayList<PropertyUser>();
                // The event carries one user that has only an office id and name, so this screen
                // always returns a single office.
                PropertyUser user = new PropertyUser();
                user.setOfficeId(sonUser.getOfficeId());
                user.setOfficeName(sonUser.getOfficeName());
                users.add(user);
                event.setUserList(users);
                event.setTitleType(titleType);
                EventBus.getDefault().post(event);
                // The event is posted before the activity finishes, so subscribers that are
                // already registered receive it first.
                getActivity().finish();
            }
        });
    }
}
