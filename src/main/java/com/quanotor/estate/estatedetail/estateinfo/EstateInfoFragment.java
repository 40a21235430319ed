/*
 * Shows one property's detail as read-only sections: basic facts, supporting facilities,
 * delegation terms and three contact grids. loadPropertyDetail reads the id from the fragment
 * arguments and fetches the detail through EstateApi. It keeps the result in propertyDetail and
 * hands it to each fill method, which turns coded fields into display text and rebuilds only its
 * own section. A FinishEvent repeats the fetch. Section rows are staged in EstateInfoBean lists
 * and inflated into LinearLayouts, while contacts sit in lists shared with EstateContactAdapter
 * instances and are refreshed in place. Tapping a contact stores its number, confirms it in a
 * dialog, requests the call permission and dials in onPermissionResult.
 */
package com.quanotor.estate.estatedetail.estateinfo;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.estate.R;
import com.quanotor.estate.estatedetail.estateinfo.editdelegation.EditDelegationFragment;
import com.quanotor.estate.estatedetail.estateinfo.moreinfo.EstateMoreInfoFragment;
import com.quanotor.module_base.utils.PhoneUtils;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.corelib.gridview.NoScrollGridView;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.DelegationUser;
import com.quanotor.partner.common_lib.EstateInfoBean;
import com.quanotor.partner.common_lib.EstateInfoContact;
import com.quanotor.partner.common_lib.HouseDelegationInfo;
import com.quanotor.partner.common_lib.HouseSupportingInfo;
import com.quanotor.partner.common_lib.PropertyUser;
import com.quanotor.partner.common_lib.ReqPropertyDetail;
import com.quanotor.partner.common_lib.ResPropertyDetail;
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.dialog.listener.DialogAction;
import com.quanotor.partner.event.FinishEvent;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.utils.NumberFormatUtils;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.EstateApi;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Registered with ARouter under this path, so other code can open it by path lookup instead of a
 * class reference.
 */
@Route(path = "/EstateInfoFragment/EstateInfoFragment")
public class EstateInfoFragment extends BaseFragment {
    /**
     * Container for the basic section; fillBasicInfo fills it either with one row per bean or with
     * a single inflated office layout.
     */
    private LinearLayout basicInfoLayout;
    /**
     * Row buffer that is cleared and refilled on every load before being inflated into
     * basicInfoLayout.
     */
    private List<EstateInfoBean> basicInfoList = new ArrayList<>();

    /**
     * Container for the supporting-facility grid, built in two columns by fillSupportingInfo.
     */
    private LinearLayout supportingInfoLayout;
    private List<EstateInfoBean> supportingInfoList = new ArrayList<>();

    /**
     * Container for the delegation grid; delegationInfoList is its row buffer, rebuilt on every
     * load.
     */
    private LinearLayout delegationInfoLayout;
    private List<EstateInfoBean> delegationInfoList = new ArrayList<>();

    /**
     * Works as the button that opens EditDelegationFragment; fillDelegationInfo enables it and
     * shows its icons only when the server grants edit permission.
     */
    private TextView delegationTitleView; // 编辑委托信息
    /**
     * Left, top, right and bottom drawables of the title, captured once in initView so they can be
     * put back after a load without permission has removed them.
     */
    private Drawable[] delegationTitleDrawables;

    /**
     * Its text is set from the delegation code, and it is hidden together with the delegator grid
     * for codes other than 0 and 1.
     */
    private TextView delegatorTitleView;
    private NoScrollGridView delegatorGridView;
    /**
     * Backing list given to delegatorAdapter; it is always cleared and refilled in place, never
     * reassigned, so the adapter keeps reading the same instance.
     */
    private List<EstateInfoContact> delegatorList = new ArrayList<>();
    private EstateContactAdapter delegatorAdapter;

    private NoScrollGridView reporterGridView;
    /**
     * Backing list for reporterAdapter, filled from the detail's belongsUserList with the same
     * in-place rule.
     */
    private List<EstateInfoContact> reporterList = new ArrayList<>();
    private EstateContactAdapter reporterAdapter;

    private NoScrollGridView familiarGridView;
    /**
     * Backing list for familiarAdapter, filled from the detail's knowUserList with the same
     * in-place rule.
     */
    private List<EstateInfoContact> familiarList = new ArrayList<>();
    private EstateContactAdapter familiarAdapter;

    /**
     * Detail from the most recent successful response; it is null before the first load and after
     * a load whose data was null, and the delegation title click checks it.
     */
    private ResPropertyDetail propertyDetail;
    /**
     * Number of the most recently tapped contact, written by all three grid handlers and read
     * later by onPermissionResult, which has no access to the handlers' locals.
     */
    private String phoneNumber;
    /**
     * Passed with every CALL_PHONE request and compared in onPermissionResult to tell this request
     * from others handled by the base class.
     */
    private static final int CALL_PHONE_REQUEST_CODE = 345;

    @Override
    protected int getLayoutId() {
        // Layout resource that must contain every view id looked up in this class.
        return R.layout.fragment_estate_info;
    }

    @Override
    protected void initView() {
        // Caches the containers and grids; initData and every fill method dereference these
        // fields, so this lookup has to run before them.
        basicInfoLayout = (LinearLayout) findView(R.id.ll_basic_info_estate_info_fragment);
        supportingInfoLayout = (LinearLayout) findView(R.id.ll_supporting_info_estate_info_fragment);
        delegationInfoLayout = (LinearLayout) findView(R.id.ll_delegation_info_estate_info_fragment);
        delegationTitleView = (TextView) findView(R.id.tv_delegation_title_estate_info_fragment);
        // Read here, before fillDelegationInfo can strip them, so the array holds the icons
        // defined in the layout.
        delegationTitleDrawables = delegationTitleView.getCompoundDrawables();
        delegatorTitleView = (TextView) findView(R.id.tv_delegator_title_estate_info_fragment);
        delegatorGridView = (NoScrollGridView) findView(R.id.lv_delegator_estate_info_fragment);
        reporterGridView = (NoScrollGridView) findView(R.id.lv_reporter_estate_info_fragment);
        familiarGridView = (NoScrollGridView) findView(R.id.lv_familiar_estate_info_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Each adapter wraps the field list itself, which is why the fill methods mutate these
        // lists rather than assign new ones.
        delegatorAdapter = new EstateContactAdapter(context, delegatorList);
        delegatorGridView.setAdapter(delegatorAdapter);
        reporterAdapter = new EstateContactAdapter(context, reporterList);
        reporterGridView.setAdapter(reporterAdapter);
        familiarAdapter = new EstateContactAdapter(context, familiarList);
        familiarGridView.setAdapter(familiarAdapter);
        // Fetched only after the adapters exist, because the success handler notifies them.
        loadPropertyDetail();
    }

    @Override
    public void onEventMainThread(Object eventBusEvent) {
        super.onEventMainThread(eventBusEvent);
        if (eventBusEvent instanceof FinishEvent){
            loadPropertyDetail();
        }
    }

    private void loadPropertyDetail() {
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle; a missing or empty property_id skips the request entirely.
        String propertyId = getArguments().getString("property_id");
        if (StringUtils.isEmpty(propertyId)) {
            return;
        }
        // On success the same detail object goes to each fill method; they do not depend on one
        // another, and each one rebuilds only its own views.
        EstateApi.getPropertyDetail(new ReqPropertyDetail(propertyId),new HttpCallback<ResPropertyDetail>(context) {
            @Override
            public void onSuccess(Response<Bean<ResPropertyDetail>> response) {
                // A response whose success flag is false shows the server message as a toast and
                // leaves every section as it was.
                if (response.body().isSuccess()) {
                    propertyDetail = response.body().getData();
                    // A null payload is dropped silently; propertyDetail has already been
                    // overwritten with null, so the delegation editor stays closed until a later
                    // load succeeds.
                    if (propertyDetail == null) {
                        return;
                    }
                    fillBasicInfo(propertyDetail);
                    fillSupportingInfo(propertyDetail);
                    fillDelegationInfo(propertyDetail);
                    fillDelegatorContacts(propertyDetail);
                    fillReporterContacts(propertyDetail);
                    fillFamiliarContacts(propertyDetail);
                    setupMoreInfoView(propertyDetail);
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException e) {
                // Transport failures are only logged; the screen keeps whatever it showed before.
                Logger.print((Object) e.getDisplayMessage());
            }
        });
    }

    private void setupMoreInfoView(ResPropertyDetail resPropertyDetail) {
        TextView moreInfoView = (TextView) findView(R.id.tv_more_info_estate_info_fragment);
        // The link appears for leases (type 0) or for category 1 in any trade type; for example a
        // category 0 sale hides it, and a category 1 sale shows it.
        if (resPropertyDetail.getLeaseSaleType() == 0 || (resPropertyDetail.getHouseCategory() != null && resPropertyDetail.getHouseCategory() == 1)) {
            moreInfoView.setVisibility(View.VISIBLE);
            moreInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The listener captures the detail of this load under the key data; each
                    // reload sets a new listener, so the opened page always gets the latest
                    // detail.
                    bundle.putSerializable("data",resPropertyDetail);
                    openFragment(EstateMoreInfoFragment.class,bundle);
                }
            });
        }else {
            moreInfoView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindListeners() {
        // A disabled view receives no clicks, so this runs only after fillDelegationInfo found the
        // edit permission true; the null check still covers a tap before any load.
        delegationTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (propertyDetail == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The editor receives the whole loaded detail as a serializable under the key
                // property_detail.
                bundle.putSerializable("property_detail",propertyDetail);
                openFragment(EditDelegationFragment.class,bundle);
            }
        });

        delegatorGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes delegatorList directly, which matches the grid because the
                // adapter shares that list.
                EstateInfoContact contact = delegatorList.get(position);
                // Placeholder entries are built with the contact flag false, so tapping a no-data
                // cell returns here with no dialog.
                if (!contact.isContact()) {
                    return;
                }
                // Only a non-empty number is recorded as an analytics event and offered for
                // dialing; otherwise a toast reports that the number is missing.
                if (!StringUtils.isEmpty(contact.getPhoneNum())){
                    eventTracker.onEvent(context,"Access_MyProperty_Detail_ContactShupan");
                    // Kept in the field because dialing happens later in onPermissionResult, not
                    // in this handler.
                    phoneNumber = contact.getPhoneNum();
                    // Two buttons, cancel then dial, with matching colors; the actions attached
                    // below follow the same order, so index 0 only dismisses and index 1 requests
                    // the permission.
                    final ConfirmDialog2 d = new ConfirmDialog2(getActivity());
                    d.setMessage("\n" + phoneNumber + "\n").setMessageGravity(Gravity.CENTER_HORIZONTAL).setTitleVisible(false)
                            .setWidthRatio(0.8f).setMessageSize(15.0f).setButtonTexts(new String[]{"取消", "拨号"}).setButtonSizes(new float[]{15.0f})
                            .setButtonColors(new int[]{Color.parseColor("#333333"),Color.parseColor("#dd2534")});
                    d.show();
                    // The dial action starts the CALL_PHONE request with CALL_PHONE_REQUEST_CODE
                    // before dismissing; the call itself waits for onPermissionResult.
                    d.setActions(new DialogAction[]{new DialogAction() {
                        @Override
                        public void onClick() {
                            d.dismiss();
                        }
                    }, new DialogAction() {
                        @Override
                        public void onClick() {
                            // 权限申请
                            requestPermission(new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_REQUEST_CODE);
                            d.dismiss();
                        }
                    }});
                }else {
                    ToastUtils.showShort("号码不存在，请检查信息是否完善");
                }
            }
        });

        // Same flow as the delegator grid, reading reporterList and logging its own event name.
        reporterGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EstateInfoContact contact = reporterList.get(position);
                if (!contact.isContact()) {
                    return;
                }
                if (!StringUtils.isEmpty(contact.getPhoneNum())) {
                    eventTracker.onEvent(context,"Access_MyProperty_Detail_ContactBaopan");
                    phoneNumber = contact.getPhoneNum();
                    final ConfirmDialog2 d = new ConfirmDialog2(getActivity());
                    d.setMessage("\n" + phoneNumber + "\n").setMessageGravity(Gravity.CENTER_HORIZONTAL).setTitleVisible(false)
                            .setWidthRatio(0.8f).setMessageSize(15.0f).setButtonTexts(new String[]{"取消", "拨号"}).setButtonSizes(new float[]{15.0f})
                            .setButtonColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                    d.show();
                    d.setActions(new DialogAction[]{new DialogAction() {
                        @Override
                        public void onClick() {
                            d.dismiss();
                        }
                    }, new DialogAction() {
                        @Override
                        public void onClick() {
                            // 权限申请
                            requestPermission(new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_REQUEST_CODE);
                            d.dismiss();
                        }
                    }});
                } else {
                    ToastUtils.showShort("号码不存在，请检查信息是否完善");
                }
            }
        });

        // Same flow again for familiarList, with a third event name; all three handlers write the
        // one shared phoneNumber field.
        familiarGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EstateInfoContact contact = familiarList.get(position);
                if (!contact.isContact()) {
                    return;
                }
                if (!StringUtils.isEmpty(contact.getPhoneNum())) {
                    eventTracker.onEvent(context,"Access_MyProperty_Detail_ContactWeituo");
                    phoneNumber = contact.getPhoneNum();
                    final ConfirmDialog2 d = new ConfirmDialog2(getActivity());
                    d.setMessage("\n" + phoneNumber + "\n").setMessageGravity(Gravity.CENTER_HORIZONTAL).setTitleVisible(false)
                            .setWidthRatio(0.8f).setMessageSize(15.0f).setButtonTexts(new String[]{"取消", "拨号"}).setButtonSizes(new float[]{15.0f})
                            .setButtonColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                    d.show();
                    d.setActions(new DialogAction[]{new DialogAction() {
                        @Override
                        public void onClick() {
                            d.dismiss();
                        }
                    }, new DialogAction() {
                        @Override
                        public void onClick() {
                            // 权限申请
                            requestPermission(new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_REQUEST_CODE);
                            d.dismiss();
                        }
                    }});
                } else {
                    ToastUtils.showShort("号码不存在，请检查信息是否完善");
                }
            }
        });
    }

    @Override
    public void onPermissionResult(int requestCode) {
        super.onPermissionResult(requestCode);
        // Dials whatever phoneNumber the latest tap stored; if a second contact is tapped before a
        // result arrives, the later number is dialed. Other request codes reach only the base
        // class.
        if (requestCode == CALL_PHONE_REQUEST_CODE) {
            PhoneUtils.dial(context,phoneNumber);
        }
    }

    /**
     * Rebuilds the familiar contacts from knowUserList: a null or empty list becomes one
     * non-tappable placeholder entry, and otherwise each user becomes one tappable entry, in
     * server order, labelled by joinNameAndOffice and carrying the short number.
     */
    private void fillFamiliarContacts(ResPropertyDetail detail) {
        if (detail == null) {
            return;
        }
        // Cleared before the checks, so every path after this point notifies the adapter and no
        // rows from a previous load remain.
        familiarList.clear();
        if (detail.getKnowUserList() == null) {
            familiarList.add(new EstateInfoContact("暂无数据",null,false));
            familiarAdapter.notifyDataSetChanged();
            return;
        }
        List<PropertyUser> knowUserList = detail.getKnowUserList();
        if (knowUserList.size() == 0) {
            familiarList.add(new EstateInfoContact("暂无数据",null,false));
            familiarAdapter.notifyDataSetChanged();
            return;
        }
        for (PropertyUser propertyUser : knowUserList) {
            familiarList.add(new EstateInfoContact(joinNameAndOffice(propertyUser.getUserName(), propertyUser.getOfficeName()), propertyUser.getShortTel(),true));
        }
        familiarAdapter.notifyDataSetChanged();
    }

    /**
     * Same rules as fillFamiliarContacts, applied to belongsUserList and the reporter grid.
     */
    private void fillReporterContacts(ResPropertyDetail detail) {
        if (detail == null) {
            return;
        }
        reporterList.clear();
        if (detail.getBelongsUserList() == null) {
            reporterList.add(new EstateInfoContact("暂无数据",null,false));
            reporterAdapter.notifyDataSetChanged();
            return;
        }
        List<PropertyUser> belongsUserList = detail.getBelongsUserList();
        if (belongsUserList.size() == 0) {
            reporterList.add(new EstateInfoContact("暂无数据",null,false));
            reporterAdapter.notifyDataSetChanged();
            return;
        }
        for (PropertyUser propertyUser : belongsUserList) {
            reporterList.add(new EstateInfoContact(joinNameAndOffice(propertyUser.getUserName(), propertyUser.getOfficeName()), propertyUser.getShortTel(),true));
        }
        reporterAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing unless the delegation info and its code are present. Codes 0 and 1 set the
     * title text and fill the users; any other code, for example 3, hides both the title and the
     * grid.
     */
    private void fillDelegatorContacts(ResPropertyDetail detail) {
        if (detail == null) {
            return;
        }
        if (detail.getHouseDelegationInfo() == null) {
            return;
        }
        if (detail.getHouseDelegationInfo().getDelegation() == null) {
            return;
        }
        delegatorList.clear();
        // Both views are shown before the switch, so a code 0 or 1 after an earlier hidden state
        // becomes visible again; the default branch hides them.
        delegatorTitleView.setVisibility(View.VISIBLE);
        delegatorGridView.setVisibility(View.VISIBLE);
        switch (detail.getHouseDelegationInfo().getDelegation()) { // 0-书面、1-口头、2-佣金不达标、3-独家、4-不付佣金接受中介
            case 0:
                delegatorTitleView.setText("委托人（书面委托）");
                fillDelegationUsers(detail);
                break;
            case 1:
                delegatorTitleView.setText("委托人（口头委托）");
                fillDelegationUsers(detail);
                break;
            default:
                delegatorTitleView.setVisibility(View.GONE);
                delegatorGridView.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Appends to delegatorList and relies on fillDelegatorContacts having cleared it. A missing or
     * empty user list gives one non-tappable placeholder; otherwise there is one tappable entry
     * per user.
     */
    private void fillDelegationUsers(ResPropertyDetail detail) {
        if (detail.getHouseDelegationInfo() == null || detail.getHouseDelegationInfo().getDelegationUserList() == null) {
            delegatorList.add(new EstateInfoContact("暂无数据",null,false));
            delegatorAdapter.notifyDataSetChanged();
            return;
        }
        List<DelegationUser> users = detail.getHouseDelegationInfo().getDelegationUserList();
        if (users.size() == 0) {
            delegatorList.add(new EstateInfoContact("暂无数据",null,false));
            delegatorAdapter.notifyDataSetChanged();
            return;
        }
        for (DelegationUser user: users) {
            delegatorList.add(new EstateInfoContact(joinNameAndOffice(user.getUserName(), user.getOfficeName()), user.getShortTel(),true));
        }
        delegatorAdapter.notifyDataSetChanged();
    }

    /**
     * Both parts present gives "name-office"; an empty office returns the user name as it is,
     * which may itself be empty or null; an empty name with an office returns the office.
     */
    private String joinNameAndOffice(String userName, String officeName) {
        if (!StringUtils.isEmpty(userName) && !StringUtils.isEmpty(officeName)) {
            return userName + "-" + officeName;
        }
        if (StringUtils.isEmpty(officeName)) {
            return userName;
        }
        if (StringUtils.isEmpty(userName)) {
            return officeName;
        }
        return "暂无数据";
    }

    /**
     * Sets the editor entry's state, then builds the delegation grid. The delegation method row
     * always comes first, followed by three lease rows when leaseSaleType is 0 and three sale rows
     * for any other value.
     */
    private void fillDelegationInfo(ResPropertyDetail detail) {
        if (detail == null) {
            return;
        }
        // 判断是否有委托信息编辑权限
        if (detail.getHouseDelegationInfo() == null || detail.getHouseDelegationInfo().getEditDelegationInfoPermission() == null || !detail.getHouseDelegationInfo().getEditDelegationInfoPermission()) {
            // Missing info, a null flag and false all count as no permission: the icons are
            // removed and the view is disabled, so clicks never reach the editor.
            delegationTitleView.setCompoundDrawables(null, null, null, null);
            delegationTitleView.setEnabled(false);
        } else {
            // Restores the icons captured in initView and re-enables the view, undoing a disabled
            // state left by an earlier load.
            delegationTitleView.setCompoundDrawables(delegationTitleDrawables[0], delegationTitleDrawables[1], delegationTitleDrawables[2], delegationTitleDrawables[3]);
            delegationTitleView.setEnabled(true);
        }
        delegationInfoList.clear();
        // The text getters accept a null HouseDelegationInfo and return the placeholder, so rows
        // are still added when the info is missing.
        delegationInfoList.add(new EstateInfoBean("委托方式：", getDelegationText(detail.getHouseDelegationInfo())));
        if (detail.getLeaseSaleType() == 0) { // 出租
            delegationInfoList.add(new EstateInfoBean("押付方式：", getDepositTypeText(detail.getHouseDelegationInfo())));
            delegationInfoList.add(new EstateInfoBean("付佣方式：", getCommissionText(detail.getHouseDelegationInfo())));
            delegationInfoList.add(new EstateInfoBean("佣金支付方：", getPayTypeText(detail.getHouseDelegationInfo())));
        }else { // 出售
            delegationInfoList.add(new EstateInfoBean("交易方式：", getTradingTypeText(detail.getHouseDelegationInfo())));
            delegationInfoList.add(new EstateInfoBean("付佣情况：", getCommissionInfoText(detail.getHouseDelegationInfo())));
            delegationInfoList.add(new EstateInfoBean("产权性质：", getPropertyNatureText(detail.getHouseDelegationInfo())));
        }
        // Two columns filled alternately; with four rows, rows 1 and 3 go left and rows 2 and 4 go
        // right.
        fillInfoGrid(delegationInfoList, delegationInfoLayout, 2);
    }

    /**
     * Parses a comma-separated list of code strings, appends the label of each known code 0 to 11
     * followed by a separator, and skips unknown codes. For example "1,5,x" gives the labels for 1
     * and 5 joined by one separator.
     */
    private String getPropertyNatureText(HouseDelegationInfo data) {
        if (data == null || StringUtils.isEmpty(data.getPropertyNature())) {
            return "暂无数据";
        }
        String property = data.getPropertyNature();
        // String.split drops trailing empty strings, so an input made only of commas, such as
        // ",,", yields zero elements and falls into the check below.
        String[] natures = property.split(",");
        if (natures.length == 0) {
            return "暂无数据";
        }
        StringBuilder natureText = new StringBuilder();
        for (int i = 0; i < natures.length; i++) {
            String nature = natures[i];
            // Codes are matched as exact strings, so " 1" with a space or "01" is skipped like an
            // unknown code.
            switch (nature) {
                case "0":
                    natureText.append("国有出让").append("、");
                    break;
                case "1":
                    natureText.append("国有划拨").append("、");
                    break;
                case "2":
                    natureText.append("集体证").append("、");
                    break;
                case "3":
                    natureText.append("集体流转证").append("、");
                    break;
                case "4":
                    natureText.append("村委买地合同").append("、");
                    break;
                case "5":
                    natureText.append("宅基地").append("、");
                    break;
                case "6":
                    natureText.append("商住地").append("、");
                    break;
                case "7":
                    natureText.append("租地合同").append("、");
                    break;
                case "8":
                    natureText.append("商业用地").append("、");
                    break;
                case "9":
                    natureText.append("政府持有").append("、");
                    break;
                case "10":
                    natureText.append("不动产权证").append("、");
                    break;
                case "11":
                    natureText.append("房产证").append("、");
                    break;
            }
        }
        // If every code is unknown the builder stays empty and the placeholder is returned.
        if (StringUtils.isEmpty(natureText.toString())) {
            return "暂无数据";
        }
        // Cuts off the single separator character added after the last label.
        return natureText.substring(0, natureText.length() - 1);
    }

    private String getCommissionInfoText(HouseDelegationInfo data) {
        // Free text from the server, shown as it is; null info or empty text gives the
        // placeholder.
        if (data == null || StringUtils.isEmpty(data.getCommissionInfo())) {
            return "暂无数据";
        }
        return data.getCommissionInfo();
    }

    private String getTradingTypeText(HouseDelegationInfo data) {
        // Codes 0 to 3 have labels; null or any other code gives the placeholder.
        if (data == null || data.getTradingType() == null) {
            return "暂无数据";
        }
        switch (data.getTradingType()) { // 0-股权转让、1-产权过户、2-村委过户、3-协议和律师见证
            case 0:
                return "股权转让";
            case 1:
                return "产权过户";
            case 2:
                return "村委过户";
            case 3:
                return "协议和律师见证";
            default:
                return "暂无数据";
        }
    }

    private String getPayTypeText(HouseDelegationInfo data) {
        if (data == null || data.getPayType() == null) {
            return "暂无数据";
        }
        // Codes 0 to 2 have labels; null or any other code gives the placeholder.
        switch (data.getPayType()) {//支付类型：0-业主付、1-客户付、2-双拥
            case 0:
                return "业主付";
            case 1:
                return "客户付";
            case 2:
                return "双拥";
            default:
                return "暂无数据";
        }
    }

    private String getCommissionText(HouseDelegationInfo data) {
        if (data == null || data.getCommission() == null) {
            return "暂无数据";
        }
        // Code 3 returns the custom text from getCommissionOther instead of a fixed label; codes
        // outside 0 to 3 give the placeholder.
        switch (data.getCommission()) {//付佣方式：0-全佣、1-半佣、2-不付佣、3-其它（自定义）
            case 0:
                return "全佣";
            case 1:
                return "半佣";
            case 2:
                return "不付佣";
            case 3:
                return data.getCommissionOther();
            default:
                return "暂无数据";
        }
    }

    private String getDepositTypeText(HouseDelegationInfo data) {
        if (data == null || data.getDepositType() == null) {
            return "暂无数据";
        }
        // Codes 0 to 2 are fixed deposit patterns, code 3 returns the custom text from
        // getDepositTypeOther, and any other code gives the placeholder.
        switch (data.getDepositType()) {
            case 0:
                return "押三付一";
            case 1:
                return "押二付一";
            case 2:
                return "押一付一";
            case 3:
                return data.getDepositTypeOther();
            default:
                return "暂无数据";
        }
    }

    private String getDelegationText(HouseDelegationInfo data) {
        // Five known codes map to labels; null or any other code gives the placeholder.
        if (data == null || data.getDelegation() == null) {
            return "暂无数据";
        }
        switch (data.getDelegation()) { // 0-书面委托 1-口头委托 2、佣金不达标 3-独家委托 4-不付佣金接受中介
            case 0:
                return "书面委托";
            case 1:
                return "口头委托";
            case 2:
                return "佣金不达标";
            case 3:
                return "独家委托";
            case 4:
                return "不付佣金接受中介";
            default:
                return "暂无数据";
        }
    }

    private void fillSupportingInfo(ResPropertyDetail detail) {
        // A null category returns before the list is cleared. An unrecognised category leaves the
        // list empty, fillInfoGrid then returns early, and the previous rows stay on screen.
        if (detail == null || detail.getHouseCategory() == null) {
            return;
        }
        supportingInfoList.clear();
        switch (detail.getHouseCategory()) {
            case 0:
                // Category 0: a lease adds building and floor rows before the four shared rows and
                // dormitory and rented-area rows after them; type 1 fills the separate
                // factory-area block instead, and any other type gets only the shared rows.
                if (detail.getLeaseSaleType() == 0) {
                    supportingInfoList.add(new EstateInfoBean("厂房楼栋：", getBuildingText(detail.getHouseSupportingInfo())));
                    supportingInfoList.add(new EstateInfoBean("厂房楼层：", getFloorLocationText(detail.getHouseSupportingInfo())));
                }
                supportingInfoList.add(new EstateInfoBean("首层高度：", getHeadHighText(detail.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("消防：", getFireText(detail.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("电梯：", getElevatorText(detail.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("配电：", getElectricityText(detail.getHouseSupportingInfo())));
                if (detail.getLeaseSaleType() == 0) {
                    supportingInfoList.add(new EstateInfoBean("宿舍：", getDormText(detail.getHouseSupportingInfo())));
                    supportingInfoList.add(new EstateInfoBean("已出租面积：", getRentedAreaText(detail.getHouseSupportingInfo(),false)));
                }
                if (detail.getLeaseSaleType() == 1) {
                    fillFactoryAreas(detail);
                }
                break;
            case 1:
                // Category 1 shows the free-text elevator description rather than the count and
                // weight form used by the other categories.
                supportingInfoList.add(new EstateInfoBean("车位：", getCarportText(detail.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("电梯：", getElevatorDesc(detail.getHouseSupportingInfo())));
                break;
            case 2:
                // Category 2 uses land-specific rows; its rented area is passed true, so the value
                // also shows in the other area unit.
                supportingInfoList.add(new EstateInfoBean("土地类型：", getLandTypeText(detail.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("土地证：", getLandCardText(detail.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("土地性质：", getLandPropertyText(detail.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("消防：", getFireText(detail.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("配电：", getElectricityText(detail.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("使用年限：", getLandRemainYearText(detail.getHouseSupportingInfo())));
                if (detail.getLeaseSaleType() == 0) {
                    supportingInfoList.add(new EstateInfoBean("已出租面积：", getRentedAreaText(detail.getHouseSupportingInfo(), true)));
                }
                break;
            case 3:
                // Category 3 ends with the rented area for leases and the property company for
                // every other trade type.
                supportingInfoList.add(new EstateInfoBean("楼层：", getFloorCountText(detail.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("装修程度：", getDecorateText(detail.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("层高：", getHeadHighText(detail.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("消防：", getFireText(detail.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("电梯：", getElevatorText(detail.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("配电：", getElectricityText(detail.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("户型：", getHouseTypeText(detail.getHouseSupportingInfo())));
                if (detail.getLeaseSaleType() == 0) {
                    supportingInfoList.add(new EstateInfoBean("已出租面积：", getRentedAreaText(detail.getHouseSupportingInfo(),false)));
                }else {
                    supportingInfoList.add(new EstateInfoBean("物业公司：", getPropertyCompanyText(detail.getHouseSupportingInfo())));
                }
                break;
        }
        fillInfoGrid(supportingInfoList, supportingInfoLayout, 2);
    }

    private String getElevatorDesc(HouseSupportingInfo data) {
        // Each of these three getters returns the server text unchanged, or the placeholder when
        // the info is missing or the text is empty.
        if (data == null || StringUtils.isEmpty(data.getElevatorDes())) {
            return "暂无数据";
        }
        return data.getElevatorDes();
    }

    private String getCarportText(HouseSupportingInfo data) {
        if (data == null || StringUtils.isEmpty(data.getCarportCount())) {
            return "暂无数据";
        }
        return data.getCarportCount();
    }

    private String getPropertyCompanyText(HouseSupportingInfo data) {
        if (data == null || StringUtils.isEmpty(data.getPropertyCompany())) {
            return "暂无数据";
        }
        return data.getPropertyCompany();
    }

    private void fillFactoryAreas(ResPropertyDetail detail) {
        // Writes into fixed views outside the grid and makes their block visible; it is only
        // called for category 0 with trade type 1.
        if (detail == null || detail.getHouseSupportingInfo() == null) {
            return;
        }
        HouseSupportingInfo data = detail.getHouseSupportingInfo();
        findView(R.id.ll_factory_area_info_estate_info_fragment).setVisibility(View.VISIBLE);
        TextView factoryAreaView = (TextView) findView(R.id.tv_factory_area_estate_info_fragment);
        factoryAreaView.setText(getFactoryAreaText(data));

        TextView dormView = (TextView) findView(R.id.tv_factory_dormitory_area_estate_info_fragment);
        dormView.setText(getDormAreaText(data));

        TextView officeView = (TextView) findView(R.id.tv_factory_office_area_estate_info_fragment);
        officeView.setText(getBuildAreaText(data));

        TextView spaceView = (TextView) findView(R.id.tv_factory_empty_area_estate_info_fragment);
        spaceView.setText(getSpaceAreaText(data));

        TextView otherView = (TextView) findView(R.id.tv_factory_other_area_estate_info_fragment);
        otherView.setText(getOtherAreaText(data));
    }

    private String getFactoryAreaText(HouseSupportingInfo data) {
        // Three steps: unknown status gives the placeholder, status 0 gives the "none" label, and
        // a missing area gives the placeholder. Otherwise the formatted number gets the suffix
        // from getLandAreaUnitText, which is empty when the unit is null, so the number then shows
        // bare.
        if (data == null || data.getFactoryAreaStatus() == null) {
            return "暂无数据";
        }
        if (data.getFactoryAreaStatus() == 0) {
            return "无";
        }
        if (data.getFactoryArea() == null) {
            return "暂无数据";
        }
        return NumberFormatUtils.format(Double.valueOf(data.getFactoryArea())) + getLandAreaUnitText(data);
    }

    private String getOtherAreaText(HouseSupportingInfo data) {
        // Same three steps as getFactoryAreaText, but always with a square-metre suffix.
        if (data == null || data.getOtherAreaStatus() == null) {
            return "暂无数据";
        }
        if (data.getOtherAreaStatus() == 0) {
            return "无";
        }
        if (data.getOtherArea() == null) {
            return "暂无数据";
        }
        return NumberFormatUtils.format(Double.valueOf(data.getOtherArea())) + "㎡";
    }

    private String getSpaceAreaText(HouseSupportingInfo data) {
        // Same three steps, for the empty area, with a square-metre suffix.
        if (data == null || data.getSpaceAreaStatus() == null) {
            return "暂无数据";
        }
        if (data.getSpaceAreaStatus() == 0) {
            return "无";
        }
        if (data.getSpaceArea() == null) {
            return "暂无数据";
        }
        return NumberFormatUtils.format(Double.valueOf(data.getSpaceArea())) + "㎡";
    }

    private String getBuildAreaText(HouseSupportingInfo data) {
        // Same three steps, for the build area, with a square-metre suffix.
        if (data == null || data.getBuildAreaStatus() == null) {
            return "暂无数据";
        }
        if (data.getBuildAreaStatus() == 0) {
            return "无";
        }
        if (data.getBuildArea() == null) {
            return "暂无数据";
        }
        return NumberFormatUtils.format(Double.valueOf(data.getBuildArea())) + "㎡";
    }

    private String getDormAreaText(HouseSupportingInfo data) {
        // Same three steps, driven by the dormitory status and area, with a square-metre suffix.
        if (data == null || data.getDormStatus() == null) {
            return "暂无数据";
        }
        if (data.getDormStatus() == 0) {
            return "无";
        }
        if (data.getDormArea() == null) {
            return "暂无数据";
        }
        return NumberFormatUtils.format(Double.valueOf(data.getDormArea())) + "㎡";
    }

    private String getLandAreaUnitText(HouseSupportingInfo data) {
        // A null unit gives an empty string, 0 gives square metres, and any other value, such as 1
        // or 2, gives 亩.
        if (data == null || data.getLandAreaUnit() == null) {
            return "";
        }
        if (data.getLandAreaUnit() == 0) {
            return "㎡";
        }
        return "亩";
    }

    private String getHouseTypeText(HouseSupportingInfo data) {
        // Both counts are required; for example 3 and 2 give "3室2厅".
        if (data == null || data.getHouseTypeRoot() == null || data.getHouseTypeHall() == null) {
            return "暂无数据";
        }
        return data.getHouseTypeRoot() + "室" + data.getHouseTypeHall() + "厅";
    }

    private String getHeadHighText(HouseSupportingInfo data) {
        // Formatted by NumberFormatUtils and suffixed with metres; null info or height gives the
        // placeholder.
        if (data == null || data.getHeadHigh() == null) {
            return "暂无数据";
        }
        return NumberFormatUtils.format(Double.valueOf(data.getHeadHigh())) + "m";
    }

    private String getLandRemainYearText(HouseSupportingInfo data) {
        // Appends the year suffix to the raw value; null gives the placeholder.
        if (data == null || data.getLandRemainYear() == null) {
            return "暂无数据";
        }
        return data.getLandRemainYear() + "年";
    }

    private String getLandPropertyText(HouseSupportingInfo data) {
        if (data == null || data.getLandProperty() == null) {
            return "暂无数据";
        }
        // Codes 0 to 2 have their own labels; every other non-null code, including negatives,
        // shows the state-owned label rather than the placeholder.
        switch (data.getLandProperty()) {
            case 0:
                return "集体";
            case 1:
                return "个人";
            case 2:
                return "企业";
            default:
                return "国有";
        }
    }

    private String getLandCardText(HouseSupportingInfo data) {
        // Only code 1 means a certificate exists; any other non-null code shows "none".
        if (data == null || data.getLandCardType() == null) {
            return "暂无数据";
        }
        if (data.getLandCardType() == 1) {
            return "有";
        }
        return "无";
    }

    private String getLandTypeText(HouseSupportingInfo data) {
        // Both names are required; a type name A with detail name B gives "A(B)".
        if (data == null || StringUtils.isEmpty(data.getLandTypeName()) || StringUtils.isEmpty(data.getLandTypeDetailName())) {
            return "暂无数据";
        }
        return data.getLandTypeName() + "(" + data.getLandTypeDetailName() + ")";
    }

    private String getOfficeLevelText(HouseSupportingInfo data) {
        if (data == null || data.getOfficeLevel() == null) {
            return "暂无数据";
        }
        switch (data.getOfficeLevel()) {
            case 0:
                return "甲级";
            case 1:
                return "乙级";
            case 2:
                return "丙级";
            default:
                return "暂无数据";
        }
    }

    private String getDecorateText(HouseSupportingInfo data) {
        if (data == null || data.getDecorateDegree() == null) {
            return "暂无数据";
        }
        // Codes 1 to 3 have decoration labels; 0 or any other code falls through to the default
        // label instead of the placeholder.
        switch (data.getDecorateDegree()) { //装修程度：1-普通、2-豪华、3-精装修
            case 1:
                return "普通装修";
            case 2:
                return "豪华装修";
            case 3:
                return "精装修";
            default:
                return "毛坯";
        }
    }

    private String getFloorCountText(HouseSupportingInfo data) {
        // Both values are required; current floor 5 of 12 gives "5层/共12层".
        if (data == null || data.getCurrentFloor() == null || data.getFloorTotal() == null) {
            return "暂无数据";
        }
        return data.getCurrentFloor() + "层/共" + data.getFloorTotal() + "层";
    }

    private String getRentedAreaText(HouseSupportingInfo data, boolean isMu) {
        // The area string is parsed with Double.valueOf, so it has to be numeric text. Without
        // isMu the result is the formatted value plus square metres.
        if (data == null || StringUtils.isEmpty(data.getRentedTotalArea())) {
            return "暂无数据";
        }
        double rentedArea = Double.valueOf(data.getRentedTotalArea());
        if (isMu) {
            // A null unit is treated like 0, square metres. For example 1000 divided by 666.67
            // gives 1.499992…, which the two-decimal pattern shows as 1.50, for roughly 1.50 亩.
            if (data.getLandAreaUnit() == null || data.getLandAreaUnit() == 0) { // 面积
                DecimalFormat df2 = new DecimalFormat("######0.00");
                double areaMu = rentedArea / 666.67;
                return NumberFormatUtils.format(rentedArea) + "㎡(约" + df2.format(areaMu) + "亩)";
            }else { // 亩
                DecimalFormat df2 = new DecimalFormat("######0.00");
                // Here the stored value is in 亩 and is multiplied to square metres; for example 2
                // becomes 1333.34, shown with two decimals.
                double areaSquare = rentedArea * 666.67;
                return NumberFormatUtils.format(rentedArea) + "亩(约" + df2.format(areaSquare) + "㎡)";
            }
        }
        return NumberFormatUtils.format(rentedArea) + "㎡";
    }

    private String getDormText(HouseSupportingInfo data) {
        // Status 1 combines what is present: an area and 3 rooms give "<area>㎡ 3间", rooms alone
        // give "3间", and area alone gives the area. If neither is present the placeholder is
        // returned; any other non-null status gives "none".
        if (data == null || data.getDormStatus() == null) {
            return "暂无数据";
        }
        if (data.getDormStatus() == 1) {
            if (!StringUtils.isEmpty(data.getDormArea()) && data.getDormRoom() != null) {
                return NumberFormatUtils.format(Double.valueOf(data.getDormArea())) + "㎡ " + data.getDormRoom() + "间";
            }else if (data.getDormRoom() != null) {
                return data.getDormRoom() + "间";
            }else if (!StringUtils.isEmpty(data.getDormArea())){
                return NumberFormatUtils.format(Double.valueOf(data.getDormArea())) + "㎡";
            }
            return "暂无数据";
        }
        return "无";
    }

    private String getElectricityText(HouseSupportingInfo data) {
        // Status 1 returns the raw electricity text; any other non-null status gives "none".
        if (data == null || data.getElectricityStatus() == null) {
            return "暂无数据";
        }
        if (data.getElectricityStatus() == 1) {
            return data.getElectricity();
        }
        return "无";
    }

    private String getElevatorText(HouseSupportingInfo data) {
        if (data == null) {
            return "暂无数据";
        }
        // Unlike the other status getters, a null status gives "none", not the placeholder. With
        // status 1, count 2 and weight "3" give "2部3吨", and a missing part is left out.
        if (data.getElevatorStatus() != null && data.getElevatorStatus() == 1) {
            if (data.getElevator() == null && StringUtils.isEmpty(data.getElevatorWeight())) {
                return "暂无数据";
            }
            if (data.getElevator() == null) {
                return data.getElevatorWeight() + "吨";
            }
            if (StringUtils.isEmpty(data.getElevatorWeight())) {
                return data.getElevator() + "部";
            }
            return data.getElevator() + "部" + data.getElevatorWeight() + "吨";
        }
        return "无";
    }

    private String getFireText(HouseSupportingInfo data) {
        if (data == null || data.getFireStatus() == null) {
            return "暂无数据";
        }
        // Codes 1 and 2 have labels; 0 and every other code give "none".
        switch (data.getFireStatus()) {//消防状态：0-无、1-主体消防、2-喷淋消防
            case 1:
                return "主体消防";
            case 2:
                return "喷淋消防";
            default:
                return "无";
        }
    }

    private String getFloorLocationText(HouseSupportingInfo data) {
        // Status 0 returns the detached-yard label without reading the floor; any other status
        // needs non-empty floor text.
        if (data == null || data.getFloorStatus() == null) {
            return "暂无数据";
        }
        if (data.getFloorStatus() == 0) {
            return "独院";
        }
        if (StringUtils.isEmpty(data.getFloor())) {
            return "暂无数据";
        }
        return data.getFloor();
    }

    private String getBuildingText(HouseSupportingInfo data) {
        if (data == null || data.getBuildingStatus() == null) {
            return "暂无数据";
        }
        // Status 0 gives the detached-building label, status 1 returns the building text or the
        // placeholder if it is empty, and any other code reaches the placeholder after the switch.
        switch (data.getBuildingStatus()) { //楼栋状态
            case 0:
                return "独栋";
            case 1:
                if (StringUtils.isEmpty(data.getBuilding())) {
                    return "暂无数据";
                }else {
                    return data.getBuilding();
                }
        }
        return "暂无数据";
    }

    private void fillBasicInfo(ResPropertyDetail detail) {
        // A null category returns before the list is cleared, so the old rows stay.
        if (detail == null || detail.getHouseCategory() == null) {
            return;
        }
        basicInfoList.clear();
        // Category 1 bypasses the row list and inflates a fixed office layout, returning before
        // fillInfoList runs.
        if (detail.getHouseCategory() == 1) {
            addOfficeBasicInfoView(detail);
            return;
        }
        switch (detail.getHouseCategory()) {
            case 0:
                // The rentable-area row appears only for a lease whose house status is 2; all
                // other rows are added whatever the status.
                if (detail.getLeaseSaleType() == 0 && detail.getHouseStatus() == 2) {
                    basicInfoList.add(new EstateInfoBean("可出租面积：",getRentableAreaText(detail)));
                }
                basicInfoList.add(new EstateInfoBean("挂牌日期：", getToTodayText(detail)));
                basicInfoList.add(new EstateInfoBean("盘源来源：", getSourceText(detail)));
                basicInfoList.add(new EstateInfoBean("厂房结构：", getStructureText(detail)));
                basicInfoList.add(new EstateInfoBean("盘源备注：", getDescriptionText(detail)));
                break;
            case 2:  // 土地
                if (detail.getLeaseSaleType() == 0 && detail.getHouseStatus() == 2) {
                    // Land uses the variant that also shows the area converted to 亩.
                    basicInfoList.add(new EstateInfoBean("可出租面积：",getRentableAreaDetailText(detail)));
                }
                basicInfoList.add(new EstateInfoBean("挂牌日期：", getToTodayText(detail)));
                basicInfoList.add(new EstateInfoBean("盘源来源：", getSourceText(detail)));
                basicInfoList.add(new EstateInfoBean("盘源备注：", getDescriptionText(detail)));
                break;
            case 3:
                if (detail.getLeaseSaleType() == 0 && detail.getHouseStatus() == 2) {
                    basicInfoList.add(new EstateInfoBean("可出租面积：",getRentableAreaText(detail)));
                }
                basicInfoList.add(new EstateInfoBean("挂牌日期：", getToTodayText(detail)));
                basicInfoList.add(new EstateInfoBean("盘源来源：", getSourceText(detail)));
                basicInfoList.add(new EstateInfoBean("盘源备注：", getDescriptionText(detail)));
                break;
        }
        // Single-column list; an unrecognised category leaves the list empty, so fillInfoList
        // returns and the previous rows remain.
        fillInfoList(basicInfoList, basicInfoLayout);
    }

    private void addOfficeBasicInfoView(ResPropertyDetail detail) {
        // Inflated with a null parent, so the layout_ attributes on the item's root are not
        // applied; the container's defaults are used instead.
        View view = LayoutInflater.from(context).inflate(R.layout.item_office_basic_info,null);
        ((TextView) view.findViewById(R.id.tv_field_1_content_office_basic_info_item)).setText(getToTodayText(detail));
        ((TextView) view.findViewById(R.id.tv_field_2_content_office_basic_info_item)).setText(getBusinessCircleText(detail));
        ((TextView) view.findViewById(R.id.tv_field_3_content_office_basic_info_item)).setText(getEstateTypeText(detail));
        ((TextView) view.findViewById(R.id.tv_field_4_content_office_basic_info_item)).setText(getPropertyFeeText(detail));
        ((TextView) view.findViewById(R.id.tv_field_5_content_office_basic_info_item)).setText(getMetroText(detail));
        ((TextView) view.findViewById(R.id.tv_field_6_content_office_basic_info_item)).setText(getSpecialLabelText(detail));
        ((TextView) view.findViewById(R.id.tv_field_7_content_office_basic_info_item)).setText(getDescriptionText(detail));
        // Clears earlier rows or an earlier office view before adding, so a reload never stacks
        // two layouts.
        basicInfoLayout.removeAllViews();
        basicInfoLayout.addView(view);
    }

    private String getEstateTypeText(ResPropertyDetail detail) {
        // This getter and the three after it return supporting-info text unchanged, or the
        // placeholder when the info is missing or the text is empty according to TextUtils.
        if (detail == null || detail.getHouseSupportingInfo() == null || TextUtils.isEmpty(detail.getHouseSupportingInfo().getEstateType())) {
            return "暂无数据";
        }
        return detail.getHouseSupportingInfo().getEstateType();
    }

    private String getPropertyFeeText(ResPropertyDetail detail) {
        if (detail == null || detail.getHouseSupportingInfo() == null || TextUtils.isEmpty(detail.getHouseSupportingInfo().getPropertyFee())) {
            return "暂无数据";
        }
        return detail.getHouseSupportingInfo().getPropertyFee();
    }

    private String getMetroText(ResPropertyDetail detail) {
        if (detail == null || detail.getHouseSupportingInfo() == null || TextUtils.isEmpty(detail.getHouseSupportingInfo().getMetro())) {
            return "暂无数据";
        }
        return detail.getHouseSupportingInfo().getMetro();
    }

    private String getSpecialLabelText(ResPropertyDetail detail) {
        if (detail == null || detail.getHouseSupportingInfo() == null || TextUtils.isEmpty(detail.getHouseSupportingInfo().getSpecialLabel())) {
            return "暂无数据";
        }
        return detail.getHouseSupportingInfo().getSpecialLabel();
    }

    private String getBusinessCircleText(ResPropertyDetail detail) {
        // Only null is replaced by the placeholder; an empty name passes through as an empty
        // string.
        if (detail == null || detail.getBusinessCircleName() == null) {
            return "暂无数据";
        }
        return detail.getBusinessCircleName();
    }

    private String getDescriptionText(ResPropertyDetail detail) {
        if (detail == null || StringUtils.isEmpty(detail.getDescription())) {
            return "暂无数据";
        }
        return detail.getDescription();
    }

    private String getRentableAreaText(ResPropertyDetail detail) {
        // Parses the rentable area as a number and shows it in square metres only.
        if (detail == null || detail.getHouseSupportingInfo() == null || StringUtils.isEmpty(detail.getHouseSupportingInfo().getRentableArea())) {
            return "暂无数据";
        }
        return NumberFormatUtils.format(Double.valueOf(detail.getHouseSupportingInfo().getRentableArea())) + "㎡";
    }

    private String getRentableAreaDetailText(ResPropertyDetail detail) {
        // Always treats the stored value as square metres; for example 2000 divided by 666.67
        // gives 2.99998…, shown as "约3.00亩".
        if (detail == null || detail.getHouseSupportingInfo() == null || StringUtils.isEmpty(detail.getHouseSupportingInfo().getRentableArea())) {
            return "暂无数据";
        }
        double rentableArea = Double.valueOf(detail.getHouseSupportingInfo().getRentableArea());

        DecimalFormat df2 = new DecimalFormat("######0.00");
        double areaMu = rentableArea / 666.67;
        return NumberFormatUtils.format(rentableArea) + "㎡(约" + df2.format(areaMu) + "亩)";
    }

    private String getToTodayText(ResPropertyDetail detail) {
        // Has no null guard; every caller passes the non-null detail checked in fillBasicInfo. The
        // result is the day count followed by the creation date in parentheses, formatted by
        // TimeUtils.
        return detail.getToToday() + "天(" + TimeUtils.format(detail.getCreateDate()) + ")";
    }

    private String getSourceText(ResPropertyDetail detail) {
        // Codes 1 to 4 have labels. Any other code, including 0, shows the custom source text, and
        // the placeholder is used only when that text is null; an empty custom text shows as
        // empty.
        if (detail == null || detail.getSourceType() == null) {
            return "暂无数据";
        }
        //1-扫楼、2-客户介绍、3-业主介绍、4-打废单
        switch (detail.getSourceType()) {
            case 1:
                return "扫楼";
            case 2:
                return "客户介绍";
            case 3:
                return "业主介绍";
            case 4:
                return "打废单";
            default:
                if (detail.getSourceTypeOther() == null) {
                    return "暂无数据";
                }
                return detail.getSourceTypeOther();
        }
    }

    /**
     * 基本信息--厂房结构
     */
    private String getStructureText(ResPropertyDetail data) {
        // Only codes 1 and 4 have their own labels; every other non-null code, for example 2,
        // shows the standard-factory label.
        if (data == null || data.getStructure() == null) {
            return "暂无数据";
        }
        switch (data.getStructure()) { // 1-钢结构、4-铁皮房
            case 1:
                return "钢结构";
            case 4:
                return "铁皮房";
            default:
                return "标准厂房";
        }
    }

    private void fillInfoGrid(List<EstateInfoBean> dataList, LinearLayout container, int columns) {
        // An empty or null list returns before removeAllViews, so the container keeps its previous
        // content.
        if (dataList == null || dataList.size() == 0 || container == null) {
            return;
        }
        // Cleared first so a reload replaces rows instead of appending a second copy.
        container.removeAllViews();
        List<LinearLayout> linear_layout_list = new ArrayList<>();
        for(int i=0;i < columns;i++){
            // Each column is a vertical LinearLayout with zero width and weight 1, so columns
            // split the container's width equally when the container is horizontal.
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // 设置LinearLayout的权重
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            linearLayout.setLayoutParams(linearLayoutParams);
            container.addView(linearLayout);

            linear_layout_list.add(linearLayout);

        }

        for (int i = 0; i < dataList.size(); i++){
            // Round-robin placement: with 5 rows and 2 columns, indices 0, 2 and 4 go to column 0
            // and indices 1 and 3 go to column 1.
            final int view_num = i % columns;
            EstateInfoBean data = dataList.get(i);
            // Each row inflates the same two-text item layout used by fillInfoList, with the title
            // and content from the bean.
            View view = LayoutInflater.from(context).inflate(R.layout.item_estate_info, null);
            ((TextView) view.findViewById(R.id.tv_title_estate_info_title)).setText(data.getTitle());
            ((TextView) view.findViewById(R.id.tv_content_estate_info_title)).setText(data.getContent());
            linear_layout_list.get(view_num).addView(view);
        }
    }

    /**
     * Single-column counterpart of fillInfoGrid, with the same early return on empty input and the
     * same clear-then-append rebuild.
     */
    private void fillInfoList(List<EstateInfoBean> dataList, LinearLayout container) {
        if (dataList == null || dataList.size() == 0 || container == null) {
            return;
        }
        container.removeAllViews();
        for (int i = 0; i < dataList.size(); i++){
            EstateInfoBean data = dataList.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.item_estate_info, null);
            ((TextView) view.findViewById(R.id.tv_title_estate_info_title)).setText(data.getTitle());
            ((TextView) view.findViewById(R.id.tv_content_estate_info_title)).setText(data.getContent());
            container.addView(view);
        }
    }
}
