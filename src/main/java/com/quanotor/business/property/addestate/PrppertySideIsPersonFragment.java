/*
 * Lets the user tick several agency users for one of two property sides and returns the ticks
 * through EventBus. initData picks the side from the arguments and loads the agencies. The loaded
 * list is held in agencyUsers, and the ticked ones in selectedUsers. The adapter shares both
 * collections with this fragment. The submit button shows how many users are ticked. Pressing it
 * converts every ticked user into a PropertyUser, posts a SelectUserEvent and closes the activity.
 */
package com.quanotor.business.property.addestate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotor.business.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.PropertyUser;
import com.quanotor.partner.common_lib.ReqPropertySave;
import com.quanotor.partner.common_lib.ReqUserList;
import com.quanotor.partner.common_lib.ResPorpertyAgencyList;
import com.quanotor.partner.event.SelectUserEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.DelegationApi;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import retrofit2.l;

public class PrppertySideIsPersonFragment extends BaseFragment {
    private ListView listView;
    private List<ResPorpertyAgencyList.userBean> agencyUsers = new ArrayList<>();
    /**
     * The same set instance is given to the adapter. The submit label and submit handler read it,
     * so ticks made in the list reach this fragment only through this set.
     */
    private Set<ResPorpertyAgencyList.userBean> selectedUsers = new HashSet<>();
    private AgencyUserAdapter adapter;
    private TextView submitButton;
    private int titleType;
    /**
     * Kept in a field because it serves both as the page title and inside the toast shown when
     * nothing is ticked.
     */
    private String titleText;
    private ReqPropertySave propertyParam;
    private List<PropertyUser> propertyUsers;
    private Integer userSideType;
    private Integer rentType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_side_is_person;
    }

    @Override
    protected void initView() {
        listView = (ListView) findView(R.id.lv_person);
        submitButton = (TextView) findView(R.id.tv_submit);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        propertyParam = (ReqPropertySave) getArguments().getSerializable("property_param");
        titleType = getArguments().getInt("property_user_title_type");
        // A titleType of 1 pre-ticks the belongs list and sends side code 0. Any other value uses
        // the know list and side code 1.
        if (1 == titleType) {
            titleText = "报盘人";
            propertyUsers = propertyParam.getBelongsUserList();
            userSideType = 0;
        } else {
            titleText = "熟盘方";
            propertyUsers = propertyParam.getKnowUserList();
            userSideType = 1;
        }
        setTitle(titleText);
        rentType = getArguments().getInt("property_rent_type");
        // The adapter gets both the list and the selection set, so later changes to either show up
        // after a notify call.
        adapter = new AgencyUserAdapter(context, agencyUsers, selectedUsers);
        listView.setAdapter(adapter);
        loadAgencies();
    }

    private void loadAgencies() {
        DelegationApi.getAgencyUserList(new ReqUserList(userSideType, rentType), new ResponseCallback<ResPorpertyAgencyList>(context) {
            @Override
            public void onSuccess(l<Bean<ResPorpertyAgencyList>> response) {
                hideLoading();
                if (response.f().isSuccess()) {
                    // The rows are only rebuilt when data is present. Otherwise the current rows
                    // and button label stay as they are.
                    if (response.f().getData() != null) {
                        agencyUsers.clear();
                        agencyUsers.addAll(response.f().getData().getUserList());
                        // For each previously chosen user, the first agency user with the same
                        // userId is marked and added to the set. For example, if users u1 and u2
                        // were chosen before and only u2 is in the reply, one row is ticked and
                        // the label shows a count of 1.
                        if (propertyUsers != null && propertyUsers.size() > 0) {
                            for (PropertyUser propertyUser : propertyUsers) {
                                for (ResPorpertyAgencyList.userBean agencyUser : agencyUsers) {
                                    if (TextUtils.equals(agencyUser.getUserId(), propertyUser.getUserId())) {
                                        agencyUser.setSelect(true);
                                        selectedUsers.add(agencyUser);
                                        break;
                                    }
                                }
                            }
                        }

                        adapter.notifyDataSetChanged();
                        // The button shows the count in brackets when at least one user is ticked,
                        // and the bare label otherwise. The selection listener below applies the
                        // same rule.
                        if (selectedUsers.size() > 0) {
                            submitButton.setText("确定(" + selectedUsers.size() + ")");
                        } else {
                            submitButton.setText("确定");
                        }
                    }
                } else {
                    ToastUtils.showMessage(context, response.f().getMsg());
                    // The retry view reruns loadAgencies, which clears agencyUsers before filling
                    // it again.
                    showRetryView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadAgencies();
                        }
                    });
                }
            }

            @Override
            public void onError(NonoException e) {
                hideLoading();
                com.orhanobut.logger.e.a((Object) e.getDisplayMessage());
                showRetryView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadAgencies();
                    }
                });
            }
        });
    }

    @Override
    protected void initListener() {
        adapter.setOnSelectionChangedListener(new AgencyUserAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged() {
                // Runs whenever the adapter reports a change, so the label follows the current
                // size of the shared set.
                if (selectedUsers.size() > 0) {
                    submitButton.setText("确定(" + selectedUsers.size() + ")");
                } else {
                    submitButton.setText("确定");
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing ticked, no event is sent and the toast names the current side's
                // title.
                if (selectedUsers != null && selectedUsers.size() > 0) {
                    //传递参数
                    SelectUserEvent event = new SelectUserEvent();
                    ArrayList<PropertyUser> users = new ArrayList<PropertyUser>();
                    // The list follows HashSet iteration order, which need not match the order in
                    // which users were ticked. Each entry copies the user id, the real name as the
                    // user name, and the office id and name.
                    for (ResPorpertyAgencyList.userBean user : selectedUsers) {
                        PropertyUser propertyUser = new PropertyUser();
                        propertyUser.setUserId(user.getUserId());
                        propertyUser.setUserName(user.getRealName());
                        propertyUser.setOfficeId(user.getOfficeId());
                        propertyUser.setOfficeName(user.getOfficeName());
                        users.add(propertyUser);
                    }
                    event.setUserList(users);
                    event.setTitleType(titleType);
                    EventBus.getDefault().post(event);
                    // Finishing after the post lets subscribers that are already registered update
                    // the property form before this screen closes.
                    getActivity().finish();
                } else {
                    ToastUtils.showMessage(context, "请勾选" + titleText);
                }
            }
        });
    }


}
