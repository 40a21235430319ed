/*
 * Lets the user move the report side or familiar side users of one house to other brokers and
 * submit the change. The arguments supply the house id and code, the two sides as JSON user lists,
 * and an authority flag: 3 shows a type selector, while 1 or 2 lists that side at once. Tapping a
 * row opens a single-broker picker. A BrokerSelectedEvent received here fills that row's transfer
 * target, passes the new and current user ids to the shared request, and enables saving. Deleting
 * a row's target undoes this. Saving sends the request and, on success, opens the submit-success
 * screen and finishes the activity.
 */
package com.quanotor.estate.estatedetail.moreoperation.transitestateside;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotor.estate.R;
import com.quanotor.estate.addestate.EstateSubmitSuccessFragment;
import com.quanotor.estate.estatedetail.moreoperation.selectbroker.SingleSelectBrokerFragment;
import com.quanotor.model.SelectedUserItem;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.PropertyUser;
import com.quanotor.partner.common_lib.ReqTransitEstateSide;
import com.quanotor.partner.common_lib.ResPropertySave;
import com.quanotor.partner.event.BrokerSelectedEvent;
import com.quanotor.partner.event.FinishEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.BrokerListRequester;
import com.quanotor.partner.log.Logger;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;
import com.quanotor.partnerui.multiradiolayout.MultiRadioLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class TransitEstateSideFragment extends BaseFragment {
    private String reportEstateSide;
    private String familiarEstateSide;
    private MultiRadioLayout typeRadioLayout;
    private RecyclerView recyclerView;
    private TransitEstateSideAdapter adapter;
    /**
     * Rows handed to the adapter at creation; the code changes this list in place and then calls
     * notifyDataSetChanged.
     */
    private List<SelectedUserItem> selectedUsers = new ArrayList<>();
    private View typeLayout;
    private TextView saveButton;
    /**
     * Holds the house id, the side type and the id pairs gathered from picks; it is the only state
     * sent on save.
     */
    private ReqTransitEstateSide request;
    private String houseCode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_transit_estate_side;
    }

    @Override
    protected void initViews() {
        setTitle("转移盘方");
        initTitleBar();

        typeLayout = findView(R.id.ll_select_estate_side_type_transit_estate_side_fragment);
        recyclerView = (RecyclerView) findView(R.id.rv_transit_estate_side_fragment);
        saveButton = (TextView) findView(R.id.tv_save_transit_estate_side_fragment);
        typeRadioLayout = (MultiRadioLayout) findView(R.id.mrl_transit_estate_side_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        request = new ReqTransitEstateSide();
        // Missing arguments fall back to house id 0 and house code "0"; the code is read only when
        // building the success screen's data.
        request.setHouseId(getArguments().getLong("house_id", 0));
        houseCode = getArguments().getString("house_code", "0");
        familiarEstateSide = getArguments().getString("familiar_estate_side", null);
        reportEstateSide = getArguments().getString("report_estate_side", null);
        // A flag other than 1, 2 or 3, including the default 0, becomes the request type but lists
        // no users, so save stays disabled.
        int editEstateSideAuthorityFlag = getArguments().getInt("edit_estate_side_authority_flag", 0);
        adapter = new TransitEstateSideAdapter(selectedUsers);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Flag 3: both sides may be edited, so the user picks the type first
        if (editEstateSideAuthorityFlag == 3) {
            typeLayout.setVisibility(View.VISIBLE);
            // Each item's tag, 1 or 2, becomes the request type in onSelect and chooses which JSON
            // side is listed.
            List<MultiRadioItem> data = new ArrayList<>();
            data.add(new MultiRadioItem("报盘人", 1));
            data.add(new MultiRadioItem("熟盘人", 2));
            typeRadioLayout.setDatas(data);
        } else {
            request.setType(editEstateSideAuthorityFlag);
            typeLayout.setVisibility(View.GONE);
            request.setType(editEstateSideAuthorityFlag);
            // Pending new ids are dropped and save stays off until a broker is picked for some
            // row.
            request.getUserIds().clear();
            saveButton.setEnabled(false);
            saveButton.setClickable(false);
            List<PropertyUser> tmpUserList = new ArrayList<>();
            if (editEstateSideAuthorityFlag == 1) {
                tmpUserList.addAll(parseUsers(reportEstateSide));
            } else if (editEstateSideAuthorityFlag == 2) {
                tmpUserList.addAll(parseUsers(familiarEstateSide));
            }
            for (PropertyUser user : tmpUserList) {
                selectedUsers.add(new SelectedUserItem(editEstateSideAuthorityFlag, user.getUserName(), user.getUserId(), user.getOfficeId(), user.getOfficeName()));
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void bindListeners() {
        typeRadioLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int tag) {
                // Switching type discards picks made for the other type: the request's new ids and
                // the row list are both rebuilt from the chosen side's JSON, and a tag other than
                // 1 or 2 leaves the list empty.
                List<PropertyUser> tmpUserList = new ArrayList<>();
                request.setType(tag);
                request.getUserIds().clear();
                saveButton.setEnabled(false);
                saveButton.setClickable(false);
                switch (tag) {
                    case 1:
                        tmpUserList.addAll(parseUsers(reportEstateSide));
                        break;
                    case 2:
                        tmpUserList.addAll(parseUsers(familiarEstateSide));
                        break;
                    default:
                        break;
                }
                selectedUsers.clear();
                for (PropertyUser user : tmpUserList) {
                    selectedUsers.add(new SelectedUserItem(tag, user.getUserName(), user.getUserId(), user.getOfficeId(), user.getOfficeName()));
                }
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The ids of users already listed go to the picker as a JSON array, e.g. [12,34],
                // together with the tapped row index that the returning event uses to find its
                // row.
                bundle.putString("black_list", new Gson().toJson(getBlackListIds()));
                bundle.putInt("select_position", position);
                startFragment(SingleSelectBrokerFragment.class, bundle);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the delete icon's id clears the row's target; other child ids are ignored.
                if (view.getId() == R.id.iv_delete_transit_estate_side_item) {
                    removeUser(selectedUsers.get(position));
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the current-id and the new-id lists must be non-empty; if either check
                // fails, the same toast is shown and nothing is sent.
                if (request.getOldUserIds() == null || request.getOldUserIds().size() == 0) {
                    ToastUtils.showShort("请先新增盘方");
                    return;
                }
                if (request.getUserIds() == null || request.getUserIds().size() == 0) {
                    ToastUtils.showShort("请先新增盘方");
                    return;
                }
                BrokerListRequester.transitEstateSide(request, new HttpCallback<Data>() {

                    @Override
                    public void onSuccess(Response<Bean<Data>> lBean) {
                        // On success, a ResPropertySave with audit flag 0 is built from this
                        // screen's house id and code for the success screen. FinishEvent is then
                        // posted to other subscribers and the host activity is finished.
                        if (lBean.body().isSuccess()) {
                            Bundle bundle = new Bundle();
                            ResPropertySave propertySave = new ResPropertySave();
                            propertySave.setHouseId(String.valueOf(request.getHouseId()));
                            propertySave.setHouseCode(houseCode);
                            propertySave.setAuditFlag(0);
                            bundle.putSerializable("property_detail", propertySave);
                            startFragment(EstateSubmitSuccessFragment.class, bundle);
                            EventBus.getDefault().post(new FinishEvent());
                            getActivity().finish();
                        } else {
                            ToastUtils.showShort(lBean.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(NonoException nonoException) {
                        // Transport failures are only logged; the save button keeps its state, so
                        // the user can tap it again.
                        Logger.log((Object) nonoException.getDisplayMessage());
                    }
                });
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        // The base handler runs first; only BrokerSelectedEvent is handled here, and its position
        // is used as the row index.
        super.onEventMainThread(event);
        if (event instanceof BrokerSelectedEvent) {
            BrokerSelectedEvent event_ = (BrokerSelectedEvent) event;
            applyUserEvent(event_.getPosition().intValue(), event_);
        }
    }

    private List<PropertyUser> parseUsers(String json) {
        // A null or empty string gives an empty list without calling Gson.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        // The JSON must be an array of PropertyUser objects; Gson builds the list from the
        // TypeToken's generic type.
        return new Gson().fromJson(json, new TypeToken<List<PropertyUser>>() {
        }.getType());
    }

    private void applyUserEvent(int position, BrokerSelectedEvent event) {
        if (event == null) {
            return;
        }
        // The position indexes selectedUsers directly, so it must name the row that opened the
        // picker, and the list must not have been rebuilt by a type switch since then.
        SelectedUserItem item = selectedUsers.get(position);
        item.setTransitOfficeId(String.valueOf(event.getOfficeId()));
        item.setTransitUserName(event.getUserName());
        item.setTransitOfficeName(event.getOfficeName());
        item.setTransitUserId(event.getUserId());
        adapter.notifyDataSetChanged();
        // This runs after the row is updated because the new id is read back from the item; any
        // successful pick enables save.
        request.addTransitUserIds(item.getTransitUserId(), item.getUserId());
        saveButton.setEnabled(true);
        saveButton.setClickable(true);
    }

    private void removeUser(SelectedUserItem item) {
        if (item == null) {
            return;
        }
        // This runs before clearTransitUser, so the request receives the row's target id as it was
        // when picked.
        request.removeTransitUserIds(item.getTransitUserId(), item.getUserId());
        item.clearTransitUser();
        adapter.notifyDataSetChanged();
        // Save is disabled only once no new ids remain, e.g. deleting one of two picked targets
        // keeps it enabled.
        if (request.getUserIds().size() == 0) {
            saveButton.setEnabled(false);
            saveButton.setClickable(false);
        }
    }

    // Ids of the listed users that have a name; they are excluded from the broker picker
    private List<Long> getBlackListIds() {
        List<Long> ids = new ArrayList<>();
        for (SelectedUserItem itemSelected : selectedUsers) {
            // Rows with an empty name add no id, e.g. three rows with one nameless row give two
            // ids.
            if (!TextUtils.isEmpty(itemSelected.getUserName())) {
                ids.add(Long.valueOf(itemSelected.getUserId()));
            }
        }
        return ids;
    }
}
