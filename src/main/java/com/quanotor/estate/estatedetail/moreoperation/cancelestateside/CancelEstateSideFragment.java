/*
 * Lets a user pick current reporter and familiar members of a house to revoke, then submits the
 * removal. The arguments give the house id, the house code, an authority flag and both member
 * lists as JSON, and each list feeds its own RecyclerView through a CancelEstateSideAdapter.
 * Tapping a row toggles its selected state and adds or removes its id in the request's belongs
 * list (reporters) or know list (familiar). Confirm is enabled while either list holds an id, and
 * it posts the request through submit, which opens the success page when the server accepts it.
 */
package com.quanotor.estate.estatedetail.moreoperation.cancelestateside;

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
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.PropertyUser;
import com.quanotor.partner.common_lib.ReqRemoveEstateSide;
import com.quanotor.partner.common_lib.ResPropertySave;
import com.quanotor.partner.event.FinishEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.BrokerListRequester;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 撤销盘方
 */

public class CancelEstateSideFragment extends BaseFragment {
    private RecyclerView reporterRecycler, familiarRecycler;
    private CancelEstateSideAdapter reporterAdapter, familiarAdapter;
    private TextView confirmView;
    /**
     * Lists backing the two adapters. The click handlers index into them with the adapter position
     * and change each user's selected state in place.
     */
    private List<PropertyUser> reporterUsers, familiarUsers;
    private ReqRemoveEstateSide request;
    private String houseCode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cancel_estate_side;
    }

    @Override
    protected void initView() {
        setTitle("撤销盘方");
        initTitleBar();
        reporterRecycler = (RecyclerView) findView(R.id.rv_reporter_cancel_estate_side_fragment);
        familiarRecycler = (RecyclerView) findView(R.id.rv_familiar_cancel_estate_side_fragment);
        confirmView = (TextView) findView(R.id.tv_confirm_cancel_estate_side_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing house_id becomes 0 and a missing house_code becomes "0".
        request = new ReqRemoveEstateSide(getArguments().getLong("house_id", 0L));
        houseCode = getArguments().getString("house_code", "0");
        reporterUsers = parsePropertyUsers(getArguments().getString("report_estate_side", null));
        familiarUsers = parsePropertyUsers(getArguments().getString("familiar_estate_side", null));
        int authorityFlag = getArguments().getInt("edit_estate_side_authority_flag", 0);
        // Flag 1 hides the familiar group and flag 2 hides the reporter group; any other value
        // shows both lists.
        switch (authorityFlag) {
            case 1:
                //1，只显示报盘人
                findView(R.id.group_familiar_cancel_estate_side_fragment).setVisibility(View.GONE);
                break;
            case 2:
                //2，只显示熟盘人
                findView(R.id.group_reporter_cancel_estate_side_fragment).setVisibility(View.GONE);
                break;
        }

        // Both recyclers and adapters are set up whatever the flag, because initListener attaches
        // click listeners to both adapters.
        reporterRecycler.setLayoutManager(new LinearLayoutManager(context));
        reporterAdapter = new CancelEstateSideAdapter(reporterUsers);
        reporterRecycler.setAdapter(reporterAdapter);

        familiarRecycler.setLayoutManager(new LinearLayoutManager(context));
        familiarAdapter = new CancelEstateSideAdapter(familiarUsers);
        familiarRecycler.setAdapter(familiarAdapter);

    }

    @Override
    protected void initListener() {
        reporterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter chadBaseAdapter, View view, int i) {
                PropertyUser user = reporterUsers.get(i);
                // A row whose user name is null ignores taps and changes neither its selection nor
                // the request.
                if (user.getUserName() == null) return;

                if (user.getSelected()) {
                    //点击前是选中状态
                    user.setSelected(false);
                    request.removeBelongUserId(Long.valueOf(user.getUserId()));
                    // Confirm is disabled only when neither list holds an id, so a pick left in
                    // the familiar list keeps it enabled.
                    if (request.getRevokeBelongsUserIds().size() == 0 && request.getRevokeKnowUserIds().size() == 0) {
                        confirmView.setEnabled(false);
                        confirmView.setClickable(false);
                    }
                } else {
                    //点击前是未选中状态
                    confirmView.setEnabled(true);
                    confirmView.setClickable(true);
                    user.setSelected(true);
                    request.addBelongsUserId(Long.valueOf(user.getUserId()));
                }
                // Redraws every row so the changed selected state is shown.
                reporterAdapter.notifyDataSetChanged();
            }
        });

        familiarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter chadBaseAdapter, View view, int i) {
                PropertyUser user = familiarUsers.get(i);
                if (user.getUserName() == null) return;

                if (user.getSelected()) {
                    //点击前是选中状态
                    user.setSelected(false);
                    // Familiar members go to the request's know list and reporters to its belongs
                    // list; the shared check below looks at both lists.
                    request.removeKnowUserId(Long.valueOf(user.getUserId()));
                    if (request.getRevokeBelongsUserIds().size() == 0 && request.getRevokeKnowUserIds().size() == 0) {
                        confirmView.setEnabled(false);
                        confirmView.setClickable(false);
                    }
                } else {
                    //点击前是未选中状态
                    confirmView.setEnabled(true);
                    confirmView.setClickable(true);
                    user.setSelected(true);
                    request.addKnowUserId(Long.valueOf(user.getUserId()));
                }
                familiarAdapter.notifyDataSetChanged();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

    }

    /**
     * On success this opens the result page with audit flag 0, posts FinishEvent and closes the
     * activity. A server error message goes to ai.a, and a network failure is logged and shown
     * to the user.
     */
    private void submit() {
        BrokerListRequester.removeEstateSide(request, new HttpCallback<Data>() {
            @Override
            public void onSuccess(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    Bundle bundle = new Bundle();
                    ResPropertySave property = new ResPropertySave();
                    property.setHouseId(String.valueOf(request.getHouseId()));
                    property.setHouseCode(houseCode);
                    property.setAuditFlag(0);

                    bundle.putSerializable("property_detail", property);
                    startFragment(EstateSubmitSuccessFragment.class, bundle);
                    EventBus.getDefault().post(new FinishEvent());
                    getActivity().finish();
                } else {
                    // A rejected request leaves the selection and the page unchanged, so the user
                    // can retry.
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException e) {
                Logger.log((Object) e.getDisplayMessage());
                ToastUtils.showShort(e.getDisplayMessage());
            }
        });
    }

    private List<PropertyUser> parsePropertyUsers(String json) {
        // An empty or missing list becomes a single default PropertyUser, so that list shows one
        // row; taps on that row are ignored when its user name is null.
        if (TextUtils.isEmpty(json)) {
            List<PropertyUser> users = new ArrayList<>();
            users.add(new PropertyUser());
            return users;
        }

        return new Gson().fromJson(json, new TypeToken<List<PropertyUser>>() {
        }.getType());
    }

}
