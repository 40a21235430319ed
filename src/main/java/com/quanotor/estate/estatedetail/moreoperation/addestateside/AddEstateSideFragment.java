/*
 * Lets a user add reporter (报盘人) or familiar (熟盘人) members to a house and submit the addition. The
 * arguments supply the house id, the house code, an authority flag and the current members of each
 * kind as JSON. Flag 3 lets the user choose the kind with a radio layout, while flags 1 and 2 fix
 * it. The current named members are shown, counted into selectedCount and their ids put in
 * blackList; tapping the card then opens a multi-select broker picker, which reports back through
 * a MultipleBrokerSelectEvent. That event fills the request's user ids and enables save, which
 * posts the request and opens the success page.
 */
package com.quanotor.estate.estatedetail.moreoperation.addestateside;

import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotor.estate.R;
import com.quanotor.estate.addestate.EstateSubmitSuccessFragment;
import com.quanotor.estate.estatedetail.moreoperation.selectbroker.MultipleSelectBrokerFragment;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.PropertyUser;
import com.quanotor.partner.common_lib.ReqAddEstateSideBean;
import com.quanotor.partner.common_lib.ResPropertySave;
import com.quanotor.partner.common_lib.ResThisBranchBrokerListBean;
import com.quanotor.partner.event.FinishEvent;
import com.quanotor.partner.event.MultipleBrokerSelectEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.BrokerListRequester;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.log.Logger;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;
import com.quanotor.partnerui.multiradiolayout.MultiRadioLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 新增盘方
 */

public class AddEstateSideFragment extends BaseFragment {
    /**
     * Request body sent on save: initData sets its house id, the type is set once the kind is
     * fixed or chosen, and the user ids come from picker results.
     */
    private ReqAddEstateSideBean request;
    private String houseCode;
    /**
     * Raw JSON arrays of the current familiar and reporter members taken from the arguments; null
     * or empty means there are none.
     */
    private String familiarEstateSide, reportEstateSide;

    private CardView cardView;
    private View selectTypeLayout;
    private MultiRadioLayout multiRadioLayout;
    private Group group;
    private TextView newEstateSideContent, hintText;
    private TextView saveText;
    /**
     * Number of current members that have a name, set by describeUsers and sent to the picker as
     * selected_count.
     */
    private int selectedCount = 0;
    /**
     * Ids of current named members, passed to the picker as black_list. It is rebuilt each time the
     * current members are collected.
     */
    private List<Long> blackList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_estate_side;
    }

    @Override
    protected void initView() {
        setTitle("新增盘方");
        initTitleBar();
        selectTypeLayout = findView(R.id.ll_select_estate_side_type_add_estate_side_fragment);
        multiRadioLayout = (MultiRadioLayout) findView(R.id.mrl_add_estate_side_fragment);
        cardView = (CardView) findView(R.id.cv_add_estate_side_fragment);
        group = (Group) findView(R.id.group_add_estate_side_fragment);
        newEstateSideContent = (TextView) findView(R.id.tv_new_estate_side_content_add_estate_side_fragment);
        hintText = (TextView) findView(R.id.tv_hint_add_estate_side_fragment);
        saveText = (TextView) findView(R.id.tv_save_add_estate_side_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        request = new ReqAddEstateSideBean();
        // A missing house_id becomes 0 and a missing house_code becomes "0", and both are carried
        // into the success page. This method uses views found in initView, so initView must run
        // first.
        request.setHouseId(getArguments().getLong("house_id", 0L));
        houseCode = getArguments().getString("house_code", "0");
        familiarEstateSide = getArguments().getString("familiar_estate_side", null);
        reportEstateSide = getArguments().getString("report_estate_side", null);
        int authorityFlag = getArguments().getInt("edit_estate_side_authority_flag", 0);

        // Flag 3 shows the radio layout and keeps the card hidden until a kind is chosen, while 1
        // and 2 fix the type at once. Any other flag is still set as the type and shows the card,
        // but fills in no titles or members.
        if (authorityFlag == 3) {
            //显示选择新增类型
            selectTypeLayout.setVisibility(View.VISIBLE);

            List<MultiRadioItem> list = new ArrayList<>();
            list.add(new MultiRadioItem("报盘人", 1));
            list.add(new MultiRadioItem("熟盘人", 2));
            multiRadioLayout.setDatas(list);
        } else {
            request.setType(authorityFlag);
            //隐藏选择新增类型
            selectTypeLayout.setVisibility(View.GONE);
            cardView.setVisibility(View.VISIBLE);
            if (authorityFlag == 1) {
                //1，显示报盘人
                ((TextView) findView(R.id.tv_old_estate_side_title_add_estate_side_fragment)).setText("当前报盘人：");
                ((TextView) findView(R.id.tv_new_estate_side_title_add_estate_side_fragment)).setText("新增报盘人：");
                // collectUserIds runs before describeUsers and both skip unnamed members, so the
                // black list and selectedCount cover the same users. Save stays disabled until the
                // picker returns a choice.
                List<PropertyUser> reporterUsers = parsePropertyUsers(reportEstateSide);
                collectUserIds(reporterUsers);
                ((TextView) findView(R.id.tv_old_estate_side_content_add_estate_side_fragment)).setText(describeUsers(reporterUsers));
                newEstateSideContent.setText("");
                saveText.setEnabled(false);
                saveText.setClickable(false);
            } else if (authorityFlag == 2) {
                //2，显示熟盘人
                ((TextView) findView(R.id.tv_old_estate_side_title_add_estate_side_fragment)).setText("当前熟盘人：");
                ((TextView) findView(R.id.tv_new_estate_side_title_add_estate_side_fragment)).setText("新增熟盘人：");
                List<PropertyUser> familiarUsers = parsePropertyUsers(familiarEstateSide);
                collectUserIds(familiarUsers);
                ((TextView) findView(R.id.tv_old_estate_side_content_add_estate_side_fragment)).setText(describeUsers(familiarUsers));
                newEstateSideContent.setText("");
                saveText.setEnabled(false);
                saveText.setClickable(false);
            }
        }
    }

    @Override
    protected void initListener() {
        multiRadioLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                cardView.setVisibility(View.VISIBLE);
                // The radio position itself becomes the request type. The switch below handles
                // only positions 1 and 2; any other position shows the card without filling it.
                request.setType(position);
                // Picks made for the other kind are dropped, so after switching kind the user must
                // pick again before save is enabled.
                request.getUserIds().clear();
                switch (position) {
                    case 1:
                        //1,报盘人
                        ((TextView) findView(R.id.tv_old_estate_side_title_add_estate_side_fragment)).setText("当前报盘人：");
                        ((TextView) findView(R.id.tv_new_estate_side_title_add_estate_side_fragment)).setText("新增报盘人：");
                        List<PropertyUser> reporterUsers = parsePropertyUsers(reportEstateSide);
                        collectUserIds(reporterUsers);
                        ((TextView) findView(R.id.tv_old_estate_side_content_add_estate_side_fragment)).setText(describeUsers(reporterUsers));
                        newEstateSideContent.setText("");
                        saveText.setEnabled(false);
                        saveText.setClickable(false);
                        break;
                    case 2:
                        //2,熟盘人
                        ((TextView) findView(R.id.tv_old_estate_side_title_add_estate_side_fragment)).setText("当前熟盘人：");
                        ((TextView) findView(R.id.tv_new_estate_side_title_add_estate_side_fragment)).setText("新增熟盘人：");
                        List<PropertyUser> familiarUsers = parsePropertyUsers(familiarEstateSide);
                        collectUserIds(familiarUsers);
                        ((TextView) findView(R.id.tv_old_estate_side_content_add_estate_side_fragment)).setText(describeUsers(familiarUsers));
                        newEstateSideContent.setText("");
                        saveText.setEnabled(false);
                        saveText.setClickable(false);
                        break;
                }
            }
        });

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the picker three values: the count of current named members, the ids
                // already picked for this request, and the ids of the current members, with each
                // list as a JSON array.
                Bundle bundle = new Bundle();
                bundle.putInt("selected_count", selectedCount);
                bundle.putString("selected_items", new Gson().toJson(request.getUserIds()));
                bundle.putString("black_list", new Gson().toJson(blackList));
                startFragment(MultipleSelectBrokerFragment.class, bundle);
            }
        });

        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request carries the type and the user ids set earlier; while no pick has
                // been made, save stays disabled.
                BrokerListRequester.addEstateSide(request, new HttpCallback<Data>() {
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
                            // After opening the success page with audit flag 0, FinishEvent is
                            // posted and this activity closes. On failure the error is logged and
                            // shown, and the page stays open.
                            EventBus.getDefault().post(new FinishEvent());
                            getActivity().finish();
                        } else {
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
        });
    }

    @Override
    public void onEventMainThread(Object obj) {
        super.onEventMainThread(obj);
        if (obj instanceof MultipleBrokerSelectEvent) {
            // Each event replaces the earlier picks rather than adding to them: the ids are
            // cleared, then one id is added per broker in the event, in event order.
            request.getUserIds().clear();
            MultipleBrokerSelectEvent event = (MultipleBrokerSelectEvent) obj;
            for (ResThisBranchBrokerListBean user : event.getBrokers()) {
                request.addUserId(user.getUserId());
            }

            newEstateSideContent.setText(describeBrokers(event.getBrokers()));
            saveText.setEnabled(true);
            saveText.setClickable(true);
        }
    }

    /**
     * Null or empty JSON yields an empty list, which describeUsers shows as "无".
     */
    private List<PropertyUser> parsePropertyUsers(String json) {
        if (TextUtils.isEmpty(json)) return new ArrayList<>();
        return new Gson().fromJson(json, new TypeToken<List<PropertyUser>>() {
        }.getType());
    }

    private String describeUsers(List<PropertyUser> users) {
        // Three or more entries, named or not, block further additions: the picker card is
        // disabled and the hint is shown in place of the group.
        if (users.size() >= 3) {
            //隐藏提示和按钮
            group.setVisibility(View.GONE);
            //显示温馨提示
            hintText.setVisibility(View.VISIBLE);
            //禁用
            cardView.setEnabled(false);
            cardView.setClickable(false);
        } else {
            //显示提示和按钮
            group.setVisibility(View.VISIBLE);
            //隐藏温馨提示
            hintText.setVisibility(View.GONE);
            //启用
            cardView.setEnabled(true);
            cardView.setClickable(true);
        }

        StringBuilder stringBuilder = new StringBuilder();
        // Skips members without a name and counts only the named ones.
        selectedCount = 0;
        for (PropertyUser user : users) {
            if (TextUtils.isEmpty(user.getUserName())) {
                continue;
            }
            stringBuilder.append(user.getUserName() + "-" + user.getOfficeName() + ",");
            selectedCount++;
        }
        // Example: members A at office X and B at office Y build "A-X,B-Y,", and cutting the
        // trailing comma gives "A-X,B-Y" with selectedCount 2. With no named member the result is
        // "无".
        if (stringBuilder.length() == 0) {
            return "无";
        }
        return stringBuilder.subSequence(0, stringBuilder.length() - 1).toString();
    }

    private String describeBrokers(List<ResThisBranchBrokerListBean> beans) {
        // Null or empty input gives empty text; otherwise real names and offices are joined in the
        // same way as in describeUsers.
        if (beans == null || beans.size() == 0) return "";

        StringBuilder stringBuilder = new StringBuilder();
        for (ResThisBranchBrokerListBean bean : beans) {
            stringBuilder.append(bean.getRealName() + "-" + bean.getOfficeName() + ",");
        }
        return stringBuilder.subSequence(0, stringBuilder.length() - 1).toString();
    }

    /**
     * Rebuilds blackList from scratch, so switching kind does not keep ids of the other kind. Only
     * named members are added, each id turned into a Long.
     */
    private void collectUserIds(List<PropertyUser> users) {
        blackList.clear();
        for (PropertyUser user : users) {
            if (!TextUtils.isEmpty(user.getUserName()))
                blackList.add(Long.valueOf(user.getUserId()));
        }
    }
}
