/*
 * Shows a paged, pull-to-refresh list of people for one branch office and lets the user tick one
 * or more of them, either as delegators or as receivers depending on the integer "type" argument.
 * initData reads the launch arguments, seeds recommendRequest with a branch id and page 1, and
 * starts the first load. The quick-choice area strip and the branch popup both change the branch,
 * clear the ticked ids and reload from page 1. The ticked ids live in the adapter's set, and
 * markSelected copies them onto every loaded item after each page. Confirm posts an EventBus event
 * with the chosen people and finishes the activity.
 */
package com.quanotor.customer.function.customerdetail.recommendcustomer.selectreceiver;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanotor.customer.R;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.DelegationUser;
import com.quanotor.partner.common_lib.QuickChoiceAreaBean;
import com.quanotor.partner.common_lib.ReqReceiveCityAreaTownOffice;
import com.quanotor.partner.common_lib.ReqReceiverArea;
import com.quanotor.partner.common_lib.ReqRecommendUserListNew;
import com.quanotor.partner.common_lib.ResReceiveCityAreaTownOffice;
import com.quanotor.partner.common_lib.ResRecommendUserListNew;
import com.quanotor.partner.event.DelegatorSelectedEvent;
import com.quanotor.partner.event.ReceiverSelectedEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.CheckEverydayRequestHelper;
import com.quanotor.partner.http.api.RequestHelper;
import com.quanotor.partner.http.api.RequestSender;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.widget.popwindow.branch.BranchPopupWindow;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 选择委托人或选择接收方
 */
@Route(path = "/SelectReceiverFragment/SelectReceiverFragment")
public class SelectReceiverFragment extends AbsPullRefreshFragment {
    /**
     * Quick-choice area strip. It is shown only when requirementRentalType is 1, and hidden on
     * scroll, on a selection change, when the popup opens, after a chip is picked and when the
     * area request returns nothing.
     */
    private ConstraintLayout funcLayout;
    private RecyclerView recyclerView;
    private AreaAdapter areaAdapter;
    /**
     * Path of area beans (city, then area, then town) for the current branch, handed to the branch
     * popup as its preselection. It comes from a tapped quick-choice item or is rebuilt by
     * fillAreaList.
     */
    private List<QuickChoiceAreaBean.AreaBean> areaList;
    private ReceiverAdapter receiverAdapter;
    /**
     * Backing list given to receiverAdapter at construction. It is changed in place and followed
     * by notifyDataSetChanged: refresh loads clear it, load-more appends to it, and confirm and
     * buildSummary read the loaded items from it.
     */
    private List<ResRecommendUserListNew.ListBean> receivers = new ArrayList<>();
    /**
     * One request object is reused for every page. Its office id and current page are the mutable
     * state, and after each successful load the page is moved ahead so that load-more asks for the
     * next one.
     */
    private ReqRecommendUserListNew recommendRequest;
    private Button confirmButton;
    private ViewGroup branchSelectView;
    private BranchPopupWindow branchPopup;
    private TextView branchText;
    private TextView branchTitle;
    private View coverView;
    private static final int REQUEST_CODE = 1;

    /**
     * True when the "type" argument equals 123. It picks the delegation endpoint, the event posted
     * on confirm and the prompt texts, and it makes the branch selector ignore taps.
     */
    private boolean isDelegation;

    /**
     * branchId, branchName, rentalType and areaName describe the current branch. They are set from
     * the arguments, a quick-choice chip or the popup, and all four go into the
     * ReceiverSelectedEvent.
     */
    private String branchName;
    private String branchId;
    private Integer rentalType;
    private String areaName;
    /**
     * Cached city/area/town office tree. It is fetched at most once per successful response and
     * reused by every later popup.
     */
    private ResReceiveCityAreaTownOffice office;
    /**
     * Both requirement values come from the arguments and are sent with each office-tree request.
     */
    private Integer requirementType;
    private Integer requirementRentalType;
    private String needsId;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_receiver;
    }

    @Override
    protected void initView() {
        branchText = (TextView) findView(R.id.tv_select_receiver_branch);
        branchTitle = (TextView) findView(R.id.tv_branch_title);
        confirmButton = (Button) findView(R.id.btn_confirm_choose_receiver_fragment);
        branchSelectView = (ViewGroup) findView(R.id.vp_select_branch_select_receiver_fragment);
        funcLayout = (ConstraintLayout) findView(R.id.constraint_func_layout);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // The adapter is reused if it already exists, so running this again keeps the chips it
        // already holds.
        if (areaAdapter == null) {
            areaAdapter = new AreaAdapter();
        }
        // Horizontal layout, so the quick-choice areas scroll sideways as a strip of chips.
        recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        recyclerView.setAdapter(areaAdapter);
        areaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // Rapid repeat taps are dropped, so one tap can't start two branch changes and two
                // reloads.
                if (ClickUtils.isFastClick()){
                    return;
                }
                QuickChoiceAreaBean item = areaAdapter.getData().get(position);
                selectArea(item);
                funcLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * An item with no sub-area list, or one flagged as a direct office, is applied at once. For
     * any other item its area list becomes the popup's preselection and the branch popup opens.
     * For example, an item with two sub-areas that is not a direct office opens the popup with
     * those two areas preselected.
     */
    private void selectArea(QuickChoiceAreaBean item) {
        if (item == null){
            return;
        }
        areaList = item.getAreaList();
        if (areaList == null || areaList.size() == 0 || item.isIfDirectlyOffice()){
            branchId = item.getAreaId();
            branchName = item.getSplicingArea();
            branchText.setText(branchName);
            areaName = item.getCurrentArea();
            confirmButton.setText("确定");
            // The old ticked ids belong to the previous branch, so they are dropped and the button
            // loses its count before the page-1 reload.
            receiverAdapter.getSelectedIds().clear();
            recommendRequest.setOfficeId(branchId);
            recommendRequest.setCurrentPage(1);
            loadReceivers(true);
        }else{
            // The tree is fetched on demand here when initData's request has not filled the cache
            // yet. A successful body is cached in office before the popup opens.
            if(office == null){
                RequestSender.getReceiveCityAreaTownOffice(new ReqReceiveCityAreaTownOffice(requirementType, requirementRentalType), new HttpCallback<ResReceiveCityAreaTownOffice>() {

                    @Override
                    public void onSuccess(Response<Bean<ResReceiveCityAreaTownOffice>> response) {
                        if (response.body().isSuccess()) {
                            office = response.body().getData();
                            showCityPopup(office);
                        } else {
                            ToastUtils.showShort(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(NonoException exception) {
                        Logger.log((Object) exception.getDisplayMessage());
                    }
                });
            }else{
                showCityPopup(office);
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitle();
        int type = getArguments().getInt("type");
        // With a type other than 123 the title switches to the receiver wording. Otherwise the
        // title set by initTitle stays.
        isDelegation = (type == 123);
        if (!isDelegation){
            setTitle("选择接收方");
        }
        receiverAdapter = new ReceiverAdapter(context, receivers, isDelegation);
        // Ids ticked earlier by the caller restore the previous selection. The list must be
        // present because size() is called on it, and the count on the button is the list's size.
        ArrayList<String> selected = getArguments().getStringArrayList("selected_receiver");
        if (selected.size() > 0){
            confirmButton.setText("确定(" + selected.size() + ")");
        }
        // toSet copies the ids into a HashSet, so duplicate ids collapse into one entry.
        receiverAdapter.setSelectedIds(toSet(selected));
        pullListView.setAdapter(receiverAdapter);

        //记录所有个人信息，包括：分行id，分行名称，区域名称
        recommendRequest = new ReqRecommendUserListNew();
        // Each of branch id, branch name and area name falls back to the user's own value from
        // UserUtils when its argument is null. Rental type falls back only when its argument is
        // -1, because Bundle.getInt returns 0 for a missing key.
        branchId = getArguments().getString("selected_branch") == null ? UserUtils.getOfficeId(context) : getArguments().getString("selected_branch");
        branchName = getArguments().getString("selected_branch_name") == null ? UserUtils.getOfficeName(context) : getArguments().getString("selected_branch_name");
        rentalType = getArguments().getInt("selected_rental") == -1 ? UserUtils.getRentalType(context) : getArguments().getInt("selected_rental");
        areaName = getArguments().getString("selected_area") == null? UserUtils.getAreaName(context) : getArguments().getString("selected_area");
        // Bundle.getInt yields 0 when these keys are missing, so both requirement fields are never
        // null after this point.
        requirementType = getArguments().getInt("requirement_type");
        requirementRentalType = getArguments().getInt("requirement_rental_type",0);
        branchText.setText(branchName);
        recommendRequest.setOfficeId(branchId);
        recommendRequest.setCurrentPage(1);
        // The loading view is hidden in the loadReceivers callbacks.
        showLoading();

        int selfRentalType = UserUtils.getRentalType(context);
        String selectedBranch = getArguments().getString("selected_branch");
        String selectedArea = getArguments().getString("selected_area");
        // Quick-choice areas are requested only when the strip is visible, that is, when
        // requirementRentalType is 1.
        funcLayout.setVisibility(requirementRentalType == 1 ? View.VISIBLE : View.GONE);
        if (funcLayout.getVisibility() == View.VISIBLE){
            loadQuickChoiceAreas();
        }
        // Outside delegation mode, when the requirement's rental type differs from the user's own
        // and the caller did not pass both a branch and an area, no list is loaded. Pulling is
        // disabled, an empty prompt asks for a branch and the branch label is reset, so the user
        // has to pick a branch first. For example, requirement 1, own type 2 and no
        // "selected_branch" leads into this path.
        if (requirementRentalType != null && requirementRentalType != selfRentalType && (selectedBranch == null || selectedArea == null) && !isDelegation) {
            pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
            showEmpty(isDelegation ? "您需要选择分行才能选择委托人" : "您需要选择接收分行才能选择接收人");
            branchName = null;
            branchText.setText(isDelegation ? "请选择分行" : "请选择接收分行");
        } else {
            loadReceivers(true);
        }
        // Runs on both paths so that the cached tree and areaList for the current branch are ready
        // before the popup is first opened.
        requestOffice();
    }

    /**
     * Only fetches when nothing is cached. On success fillAreaList builds the preselection path
     * for the current office id.
     */
    private void requestOffice() {
        if (office == null){
            RequestSender.getReceiveCityAreaTownOffice(new ReqReceiveCityAreaTownOffice(requirementType, requirementRentalType), new HttpCallback<ResReceiveCityAreaTownOffice>() {

                @Override
                public void onSuccess(Response<Bean<ResReceiveCityAreaTownOffice>> response) {
                    if (response.body().isSuccess()) {
                        office = response.body().getData();
                        fillAreaList();
                    } else {
                        ToastUtils.showShort(response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(NonoException exception) {
                    Logger.log((Object) exception.getDisplayMessage());
                }
            });
        }
    }

    /**
     * The needs id is read from the arguments and stored in the field before the request is sent.
     */
    private void loadQuickChoiceAreas() {
        ReqReceiverArea area = new ReqReceiverArea();
        needsId = getArguments().getString("selected_needsId_id");
        area.setNeedsId(needsId);
        CheckEverydayRequestHelper.getReceiverArea(area, new HttpCallback<ArrayList<QuickChoiceAreaBean>>() {
            @Override
            public void onSuccess(Response<Bean<ArrayList<QuickChoiceAreaBean>>> response) {
                // isSuccessful checks only the HTTP status, unlike the other callbacks here, which
                // check the body's success flag.
                if(!response.isSuccessful()){
                    return;
                }
                // This local list shadows the areaList field, which the call leaves untouched.
                ArrayList<QuickChoiceAreaBean> areaList = response.body().getData();
                if(areaList == null || areaList.size() == 0){
                    funcLayout.setVisibility(View.GONE);
                    return;
                }
                // A failed request returns without changes below, so the strip keeps whatever
                // chips it already had.
                areaAdapter.setNewData(areaList);
            }

            @Override
            public void onFailure(NonoException exception) {

            }
        });
    }



    @Override
    protected void initListener() {
        //列表滑动时隐藏快捷选择分行浮层
        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A touch scroll or a fling hides the strip. Idle does nothing, so the strip does
                // not come back once hidden.
                switch (scrollState) {
                    case SCROLL_STATE_TOUCH_SCROLL:
                    case SCROLL_STATE_FLING:
                        if (funcLayout != null){
                            funcLayout.setVisibility(View.GONE);
                        }
                        break;
                    case SCROLL_STATE_IDLE:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        branchSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In delegation mode the branch can't be changed, so a tap on the selector is
                // ignored.
                if (isDelegation) {
                    return;
                }
                if (office == null){
                    RequestSender.getReceiveCityAreaTownOffice(new ReqReceiveCityAreaTownOffice(requirementType, requirementRentalType), new HttpCallback<ResReceiveCityAreaTownOffice>() {

                        @Override
                        public void onSuccess(Response<Bean<ResReceiveCityAreaTownOffice>> response) {
                            if (response.body().isSuccess()) {
                                office = response.body().getData();
                                showCityPopup(office);
                            } else {
                                ToastUtils.showShort(response.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(NonoException exception) {
                            Logger.log((Object) exception.getDisplayMessage());
                        }
                    });
                }else {
                    showCityPopup(office);
                }
            }
        });

        receiverAdapter.setSelectionChangeListener(new ReceiverAdapter.SelectionChangeListener() {
            @Override
            public void onSelectionChanged() {
                //选择接收方时隐藏快捷选择分行浮层
                if (funcLayout != null){
                    funcLayout.setVisibility(View.GONE);
                }
                // The button label shows the ticked count in parentheses, or no count when nothing
                // is ticked.
                if (receiverAdapter.getSelectedIds().size() != 0) {
                    confirmButton.setText("确定(" + receiverAdapter.getSelectedIds().size() + ")");
                } else {
                    confirmButton.setText("确定");
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm with nothing ticked only shows a toast and the screen stays open.
                if (receiverAdapter.getSelectedIds().size() == 0) {
                    ToastUtils.showShort(isDelegation ? "请勾选委托人" : "请勾选接收方");
                    return;
                }
                // Each ticked id is matched against the loaded receivers by the string form of
                // userId, and the first match becomes a DelegationUser. Ids whose person is not on
                // any loaded page are skipped. For example, ticked {"7","9"} with only user 7
                // loaded posts one user.
                if (isDelegation) {
                    ArrayList<DelegationUser> delegationUsers = new ArrayList<>();
                    for (String selectedId : receiverAdapter.getSelectedIds()) {
                        for (ResRecommendUserListNew.ListBean selectableReceiver : receivers) {
                            if (TextUtils.equals(selectedId, String.valueOf(selectableReceiver.getUserId()))) {
                                DelegationUser user = new DelegationUser();
                                user.setUserName(selectableReceiver.getRealName());
                                user.setOfficeName(selectableReceiver.getOfficeName());
                                user.setUserId(String.valueOf(selectableReceiver.getUserId()));
                                user.setOfficeId(selectableReceiver.getOfficeId());
                                delegationUsers.add(user);
                                break;
                            }
                        }
                    }
                    EventBus.getDefault().post(new DelegatorSelectedEvent(delegationUsers));
                } else {
                    //选择客户接收人
                    EventBus.getDefault().post(new ReceiverSelectedEvent(branchId, branchName, rentalType, areaName, buildSummary(receivers),receiverAdapter.getSelectedIds()));
                }
                // The activity closes right after the event is posted. Whoever listens for the
                // event receives the result from it.
                getActivity().finish();
            }
        });
    }


    /**
     * With no cities in the tree the popup can't offer a branch, so a toast is shown and nothing
     * opens.
     */
    private void showCityPopup(ResReceiveCityAreaTownOffice office) {
        //选择快捷选择分行时隐藏快捷选择分行浮层
        if (funcLayout != null){
            funcLayout.setVisibility(View.GONE);
        }
        if(office == null || office.getCitys() == null || office.getCitys().size() == 0){
            ToastUtils.showShort(isDelegation ? "请联系技术部客服配置委托人" : "请联系技术部客服配置客户接收关系");
            return;
        }
        // The cover view is looked up once. It is shown while the popup is open and hidden again
        // by the dismiss listener.
        if (coverView == null){
            coverView = findView(R.id.cover_select_receiver_fragment);
        }
        coverView.setVisibility(View.VISIBLE);
        // One popup instance is kept. Its data is reset from the tree on every call, and the
        // areaList path, when non-empty, marks the current position.
        if (branchPopup == null) {
            branchPopup = new BranchPopupWindow(context);
        }
        branchPopup.setData(office);
        if (areaList != null && areaList.size() != 0){
            branchPopup.setSelectedAreas(areaList);
        }

        branchPopup.showAtLocation(confirmButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        branchPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                coverView.setVisibility(View.GONE);
            }
        });
        branchPopup.setOnAreaSelectListener(new BranchPopupWindow.OnAreaSelectListener() {
            @Override
            public void onAreaSelected(String branchId, String branchName, String areaName) {
                // The callback parameters shadow the fields, so the fields are assigned through
                // SelectReceiverFragment.this.
                SelectReceiverFragment.this.branchId = branchId;
                SelectReceiverFragment.this.branchName = branchName;
                branchText.setText(SelectReceiverFragment.this.branchName);
                SelectReceiverFragment.this.areaName = areaName;
                confirmButton.setText("确定");
                // A newly picked branch always restarts from page 1, and the ticked ids are
                // dropped because they belonged to the old branch.
                recommendRequest.setOfficeId(SelectReceiverFragment.this.branchId);
                recommendRequest.setCurrentPage(1);
                loadReceivers(true);
                receiverAdapter.getSelectedIds().clear();
                branchPopup.dismiss();
            }
        });
        branchPopup.showAtLocation(confirmButton, Gravity.BOTTOM, 0, 0);
    }

    /**
     * On the first call fillAreaList appends to the existing areaList, which selectArea may have
     * set. On later calls it starts from a new list.
     */
    private boolean firstLoad = true;
    /**
     * Walks city, then area, then town to find the node whose office id equals the request's, and
     * builds the path down to it. For example, a match on town T under area A in city C gives [C,
     * A, T], a match on city C alone gives [C], and a match on area A gives [C, A]. The walk stops
     * at the first match. With no match the list is left as it was.
     */
    private void fillAreaList(){
        // With no office id there is nothing to look up.
        if (recommendRequest == null || com.blankj.utilcode.util.StringUtils.isEmpty((CharSequence) recommendRequest.getOfficeId())){
            return;
        }
        if (office == null || office.getCitys() == null || office.getCitys().size() == 0){
            return;
        }
        if (areaList == null){
            areaList = new ArrayList<>();
        }
        if (firstLoad){
            firstLoad = false;
        }else{
            areaList = new ArrayList<>();
        }
        String officeId = recommendRequest.getOfficeId();
        for (int i = 0; i < office.getCitys().size(); i++){
            if (office.getCitys() == null || office.getCitys().size() == 0){
                continue;
            }
            String cityOfficeId = office.getCitys().get(i).getOfficeId();
            String cityName = office.getCitys().get(i).getCityName();
            // String.valueOf turns a null office id into the text "null", so a missing id never
            // throws here.
            if (String.valueOf(cityOfficeId).equals(officeId)){
                //选中了城市
                QuickChoiceAreaBean.AreaBean bean = new QuickChoiceAreaBean.AreaBean();
                bean.set_id(cityOfficeId);
                bean.setName(cityName);
                areaList.add(bean);
                return;
            }
            ResReceiveCityAreaTownOffice.CitysBean citysBean = office.getCitys().get(i);
            if (citysBean != null && citysBean.getAreas() != null && citysBean.getAreas().size() != 0){
                for (int j = 0; j < citysBean.getAreas().size(); j++){
                    ResReceiveCityAreaTownOffice.CitysBean.AreasBean area = citysBean.getAreas().get(j);
                    if (area == null){
                        continue;
                    }
                    String areaOfficeId = area.getOfficeId();
                    // Area ids are compared the same null-tolerant way. A match records the city
                    // and the area and ends the walk.
                    if (String.valueOf(areaOfficeId).equals(officeId)){
                        //选中了区域
                        QuickChoiceAreaBean.AreaBean city = new QuickChoiceAreaBean.AreaBean();
                        city.set_id(cityOfficeId);
                        city.setName(cityName);
                        areaList.add(city);
                        QuickChoiceAreaBean.AreaBean areaM = new QuickChoiceAreaBean.AreaBean();
                        areaM.set_id(areaOfficeId);
                        areaM.setName(area.getAreaName());
                        areaList.add(areaM);
                        return;
                    }
                    //选择了镇
                    List<ResReceiveCityAreaTownOffice.CitysBean.AreasBean.TownsBean> townsBeans = area.getTowns();
                    if (townsBeans == null || townsBeans.size() == 0){
                        continue;
                    }
                    for (int k = 0; k < townsBeans.size(); k++){
                        ResReceiveCityAreaTownOffice.CitysBean.AreasBean.TownsBean townsBean = townsBeans.get(k);
                        if (townsBean == null){
                            continue;
                        }
                        String townOfficeId = townsBean.getOfficeId();
                        // A town match records city, area and town in that order and ends the
                        // walk.
                        if (String.valueOf(townOfficeId).equals(officeId)){
                            //选中了镇
                            QuickChoiceAreaBean.AreaBean city = new QuickChoiceAreaBean.AreaBean();
                            city.set_id(cityOfficeId);
                            city.setName(cityName);
                            areaList.add(city);
                            QuickChoiceAreaBean.AreaBean areaM = new QuickChoiceAreaBean.AreaBean();
                            areaM.set_id(areaOfficeId);
                            areaM.setName(area.getAreaName());
                            areaList.add(areaM);
                            QuickChoiceAreaBean.AreaBean townM = new QuickChoiceAreaBean.AreaBean();
                            townM.set_id(townOfficeId);
                            townM.setName(townsBean.getTownName());
                            areaList.add(townM);
                            return;
                        }
                    }
                }
            }
        }
    }


    /**
     * Both branches do the same work and differ only in the endpoint. The delegation list comes
     * from RequestHelper, the receiver list from RequestSender. With refresh true the list is
     * cleared before the page is appended. Each call sends whatever page recommendRequest holds at
     * the time.
     */
    private void loadReceivers(final boolean refresh) {
        if (isDelegation) {
            RequestHelper.getDelegationUserList(recommendRequest, new HttpCallback<ResRecommendUserListNew>() {
                @Override
                public void onSuccess(Response<Bean<ResRecommendUserListNew>> response) {
                    // The loading view and the pull spinner are stopped before the body is
                    // checked, so neither stays up when the body reports failure.
                    hideLoading();
                    pullListView.onRefreshComplete();
                    if (response.body().isSuccess()) {
                        ResRecommendUserListNew responseData = response.body().getData();
                        if (refresh) {
                            receivers.clear();
                        }
                        if (response.body().getData().getList() != null) {
                            receivers.addAll(responseData.getList());
                        }
                        // Reapplies the adapter's ticked ids, so people on newly appended pages
                        // show as ticked when their ids were ticked before.
                        markSelected(receivers);
                        receiverAdapter.notifyDataSetChanged();
                        // Paging rule: when the requested page reaches the returned page number,
                        // only pull-to-refresh remains. Otherwise load-more is enabled and the
                        // page is advanced ahead of time. For example, current 1 and returned 3
                        // sets mode BOTH and current becomes 2, so the next onLoadMore asks for
                        // page 2. At 3 and 3, load-more is switched off.
                        if (recommendRequest.getCurrentPage() >= responseData.getPageNum()) {
                            pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pullListView.setMode(PullToRefreshBase.Mode.BOTH);
                            if (recommendRequest.getCurrentPage() < responseData.getPageNum()) {
                                recommendRequest.setCurrentPage(recommendRequest.getCurrentPage() + 1);
                            }
                        }
                        // The empty view is shown only when nothing at all is loaded, not when a
                        // single page comes back empty.
                        if (receivers.size() == 0) {
                            showEmpty("暂无数据");
                        }
                    } else {
                        // When the body reports failure a toast is shown, and the error view's
                        // retry reloads from page 1.
                        ToastUtils.showShort(response.body().getMsg());
                        showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                recommendRequest.setCurrentPage(1);
                                loadReceivers(true);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(NonoException exception) {
                    hideLoading();
                    // A network failure clears the whole list, even during load-more, and the
                    // retry starts again from page 1.
                    receivers.clear();
                    receiverAdapter.notifyDataSetChanged();
                    pullListView.onRefreshComplete();
                    Logger.log((Object) exception.getDisplayMessage());
                    showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recommendRequest.setCurrentPage(1);
                            loadReceivers(true);
                        }
                    });
                }
            });
        } else {
            RequestSender.getRecommendUserList(recommendRequest, new HttpCallback<ResRecommendUserListNew>() {
                @Override
                public void onSuccess(Response<Bean<ResRecommendUserListNew>> response) {
                    hideLoading();
                    pullListView.onRefreshComplete();
                    if (response.body().isSuccess()) {
                        ResRecommendUserListNew responseData = response.body().getData();
                        if (refresh) {
                            receivers.clear();
                        }
                        if (response.body().getData().getList() != null) {
                            receivers.addAll(responseData.getList());
                        }
                        markSelected(receivers);
                        receiverAdapter.notifyDataSetChanged();
                        // Same paging rule as the delegation branch above: the page moves ahead
                        // only while it is below the returned page count.
                        if (recommendRequest.getCurrentPage() >= responseData.getPageNum()) {
                            pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pullListView.setMode(PullToRefreshBase.Mode.BOTH);
                            if (recommendRequest.getCurrentPage() < responseData.getPageNum()) {
                                recommendRequest.setCurrentPage(recommendRequest.getCurrentPage() + 1);
                            }
                        }
                        if (receivers.size() == 0) {
                            showEmpty("暂无数据");
                        }
                    } else {
                        ToastUtils.showShort(response.body().getMsg());
                        showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                recommendRequest.setCurrentPage(1);
                                loadReceivers(true);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(NonoException exception) {
                    hideLoading();
                    receivers.clear();
                    receiverAdapter.notifyDataSetChanged();
                    pullListView.onRefreshComplete();
                    Logger.log((Object) exception.getDisplayMessage());
                    showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recommendRequest.setCurrentPage(1);
                            loadReceivers(true);
                        }
                    });
                }
            });
        }
    }

    /**
     * "区域名称\n姓名1、姓名2"
     */
    private String buildSummary(List<ResRecommendUserListNew.ListBean> receivers) {
        // With no loaded receivers the summary is null.
        if (receivers.size() == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        //区域名称
        if(areaName == null || StringUtils.isEmpty(areaName)){
            // An empty area name is replaced by the user's own area, and that replacement is kept
            // in the field.
            areaName = UserUtils.getAreaName(context);
        }
        sb.append(areaName).append("\n");
        //姓名
        for (ResRecommendUserListNew.ListBean e : receivers) {
            // Only loaded items marked as selected contribute. Each name is followed by "、".
            if (e.getSelected()) {
                sb.append(e.getRealName()).append("、");
            }
        }
        // Deletes the last separator. For example, area "X" with A and B ticked gives "X\nA、B".
        // With nothing ticked it deletes the newline instead and returns "X".
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * A null or empty list gives an empty set. The result is a new HashSet, so duplicates collapse
     * into one id.
     */
    private Set<String> toSet(List<String> selectedReceiverId) {
        Set<String> set = new HashSet<>();
        if(selectedReceiverId == null || selectedReceiverId.size() == 0){
            return set;
        }
        for (String strs : selectedReceiverId){
            set.add(strs);
        }
        return set;
    }

    //根据adapter中保留的已选id，标记所有数据中的selected值
    private void markSelected(List<ResRecommendUserListNew.ListBean> receivers) {
        // Ids are compared as the string form of userId, the same form used when confirming
        // delegators.
        Set<String> selectedIds = receiverAdapter.getSelectedIds();
        for (ResRecommendUserListNew.ListBean receiver : receivers) {
            if (selectedIds.contains(String.valueOf(receiver.getUserId()))) {
                receiver.setSelected(true);
            } else {
                receiver.setSelected(false);
            }
        }
        receiverAdapter.notifyDataSetChanged();
    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    public void onRefresh() {
        // After 500 ms the page is reset to 1 and the list replaced.
        pullListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recommendRequest.setCurrentPage(1);
                loadReceivers(true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // After 500 ms the next page is appended. The page was already moved ahead by the previous
        // successful load, so it is not changed here.
        pullListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadReceivers(false);
            }
        }, 500);
    }

    //选择接收人/委托人时调用
    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Only a ReceiverSelectedEvent that carries ids changes anything. Its id set replaces the
        // adapter's selection and the button count is updated. Every other event only goes through
        // the superclass.
        if (event instanceof ReceiverSelectedEvent) {
            ReceiverSelectedEvent receiverEvent = (ReceiverSelectedEvent) event;
            if (receiverEvent.getSelectedIds() != null){
                receiverAdapter.setSelectedIds(receiverEvent.getSelectedIds());
                receiverAdapter.notifyDataSetChanged();
                if (receiverAdapter.getSelectedIds().size() != 0) {
                    confirmButton.setText("确定(" + receiverAdapter.getSelectedIds().size() + ")");
                } else {
                    confirmButton.setText("确定");
                }
            }
        }
    }
}
