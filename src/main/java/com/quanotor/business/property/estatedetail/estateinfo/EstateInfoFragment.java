/*
 * Shows the detail of one property record. On start, and again whenever a CloseEvent arrives, it
 * reads "property_id" from the arguments and fetches the detail through ApiClient; a successful
 * body with data then refreshes every section from that one response. Label/value rows go into
 * three lists that fillInfoColumns lays out as one or two vertical columns inside fixed
 * LinearLayouts, while three contact lists back NoScrollListViews through EstateInfoAdapter. The
 * many format helpers turn coded numbers and raw strings into display text and mostly fall back to
 * the "暂无数据" placeholder when a value is missing. Tapping a contact row that has a phone number
 * opens a confirm dialog, and dialing goes through a CALL_PHONE permission request whose result
 * handler reads the number kept in selectedPhone.
 */
package com.quanotor.business.property.estatedetail.estateinfo;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.e;
import com.quanotor.app.R;
import com.quanotor.business.property.estatedetail.estateinfo.moreinfo.EstateMoreInfoFragment;
import com.quanotor.module_base.utils.DateUtils;
import com.quanotor.module_base.utils.PhoneUtils2;
import com.quanotor.module_base.widget.NoScrollListView;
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
import com.quanotor.partner.dialog.ItemSelectDialog;
import com.quanotor.partner.dialog.MessageDialog;
import com.quanotor.partner.event.CloseEvent;
import com.quanotor.partner.util.NumberFormatUtil;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.ApiClient;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Relies on the order of the BaseFragment hooks: initViews must have bound the views before
 * initData builds the adapters and starts the first load, and setListeners reads the same contact
 * lists that the fill methods rewrite.
 */
public class EstateInfoFragment extends BaseFragment {

    /**
     * Request code sent with the CALL_PHONE permission request. onPermissionResult dials only when
     * it gets back this same value, and all three contact lists use it.
     */
    private static final int REQUEST_CODE_CALL_PHONE = 345;
    /**
     * Phone of the last tapped contact. It is written before the permission request and read in
     * onPermissionResult, so a later tap overwrites it and the number dialed is the one tapped
     * last.
     */
    private String selectedPhone;

    private LinearLayout basicInfoLayout;
    private LinearLayout supportingInfoLayout;
    private LinearLayout delegationInfoLayout;
    private NoScrollListView delegatorListView;
    private TextView delegatorTitle;
    private EstateInfoAdapter delegatorAdapter;
    private NoScrollListView reporterListView;
    private EstateInfoAdapter reporterAdapter;
    private NoScrollListView familiarListView;
    private EstateInfoAdapter familiarAdapter;
    /**
     * Last successful response. It is set before the fill calls and stays unchanged when a load
     * fails or returns no data.
     */
    private ResPropertyDetail propertyDetail;

    /**
     * Rows for the basic, supporting and delegation grids. Each fill method clears and refills its
     * list, then redraws the matching layout.
     */
    private List<EstateInfoBean> basicInfoList = new ArrayList<>();
    private List<EstateInfoBean> supportingInfoList = new ArrayList<>();
    private List<EstateInfoBean> delegationInfoList = new ArrayList<>();
    /**
     * Backing data of the three contact adapters, changed in place and followed by
     * notifyDataSetChanged. A placeholder row built with the contact flag false means a tap on an
     * empty section does nothing.
     */
    private List<EstateInfoContact> delegatorContacts = new ArrayList<>();
    private List<EstateInfoContact> reporterContacts = new ArrayList<>();
    private List<EstateInfoContact> familiarContacts = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_estate_info;
    }

    @Override
    protected void initViews() {
        // Each view bound here is used later by initData and the fill methods, so this must run
        // first. The casts assume these widget types in the layout.
        basicInfoLayout = (LinearLayout) findView(R.id.ll_basic_info_estate_info_fragment);
        supportingInfoLayout = (LinearLayout) findView(R.id.ll_supporting_info_estate_info_fragment);
        delegationInfoLayout = (LinearLayout) findView(R.id.ll_delegation_info_estate_info_fragment);
        delegatorTitle = (TextView) findView(R.id.tv_delegator_title_estate_info_fragment);
        delegatorListView = (NoScrollListView) findView(R.id.lv_delegator_estate_info_fragment);
        reporterListView = (NoScrollListView) findView(R.id.lv_reporter_estate_info_fragment);
        familiarListView = (NoScrollListView) findView(R.id.lv_familiar_estate_info_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Each adapter is built over its field list, which the fill methods later clear and refill
        // rather than replace.
        delegatorAdapter = new EstateInfoAdapter(activity, delegatorContacts);
        delegatorListView.setAdapter(delegatorAdapter);
        reporterAdapter = new EstateInfoAdapter(activity, reporterContacts);
        reporterListView.setAdapter(reporterAdapter);
        familiarAdapter = new EstateInfoAdapter(activity, familiarContacts);
        familiarListView.setAdapter(familiarAdapter);
        // First load; the same method runs again on every CloseEvent.
        loadPropertyDetail();
    }

    @Override
    public void onEventMainThread(Object event) {
        // The base handling runs first. Only a CloseEvent triggers a reload here; any other event
        // is left to the base class.
        super.onEventMainThread(event);
        if (event instanceof CloseEvent) {
            // Sends a fresh request and refreshes the sections from the new response when it
            // arrives.
            loadPropertyDetail();
        }
    }

    private void loadPropertyDetail() {
        // getArguments() must be non-null here. A missing or empty id sends no request, and the
        // screen keeps whatever it already shows.
        String propertyId = getArguments().getString("property_id");
        if (!StringUtils.isEmpty(propertyId)) {
            ReqPropertyDetail reqPropertyDetail = new ReqPropertyDetail(propertyId);
            ApiClient.getPropertyDetail(reqPropertyDetail, new ResponseCallback<ResPropertyDetail>(activity) {
                @Override
                public void onSuccess(Response<Bean<ResPropertyDetail>> response) {
                    // The HTTP call has succeeded, but the body carries its own success flag. A
                    // false flag shows the body's message as a toast and leaves the sections
                    // untouched.
                    if(response.body().isSuccess()){
                        propertyDetail = response.body().getData();
                        // The seven updates run only when data is present, in this order.
                        // updateDelegatorSection clears the delegator list and decides whether
                        // fillDelegatorContacts runs, and the last call toggles the more-info
                        // link.
                        if (propertyDetail != null) {
                            fillBasicInfo(propertyDetail);
                            fillSupportingInfo(propertyDetail);
                            fillDelegationInfo(propertyDetail);
                            updateDelegatorSection(propertyDetail);
                            fillReporterContacts(propertyDetail);
                            fillFamiliarContacts(propertyDetail);
                            setupMoreInfoButton(propertyDetail);
                        }
                    }else{
                        ToastUtils.show(activity,response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(NonoException ex) {
                    // A transport failure only passes the display message to e.a; no toast appears
                    // and the previous content stays.
                    e.a((Object) ex.getDisplayMessage());
                }
            });
        }
    }

    /**
     * Shows the more-info link only when the lease/sale type is 0, and passes the whole response
     * under the "data" key to EstateMoreInfoFragment, which needs ResPropertyDetail to be
     * Serializable for putSerializable. For any other type the link is set to GONE, so it takes no
     * space.
     */
    private void setupMoreInfoButton(final ResPropertyDetail data) {
        TextView view = (TextView) findView(R.id.tv_more_info_estate_info_fragment);
        if (data.getLeaseSaleType() == 0){
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data",data);
                    startFragment(EstateMoreInfoFragment.class,bundle);
                }
            });
        }else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListeners() {
        // The three list listeners are the same except for their data list and analytics event
        // name. A row counts only if its contact flag is set; a blank phone shows a toast,
        // otherwise a two-button dialog opens.
        delegatorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position indexes delegatorContacts directly, which lines up because the adapter was
            // built over that list and is notified after each change.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //委托人部分列表点击事件
                EstateInfoContact estateInfoContact = delegatorContacts.get(position);
                // Placeholder rows are created with this flag false, so a tap on them does
                // nothing, not even the toast.
                if (estateInfoContact.isContact()) {
                    if (!StringUtils.isEmpty(estateInfoContact.getPhoneNum())) {
                        analytics.onEvent(activity, "Access_MyProperty_Detail_ContactShupan");
                        // Kept in the field rather than passed along because the permission result
                        // arrives later in a separate callback.
                        selectedPhone = estateInfoContact.getPhoneNum();
                        final MessageDialog dialog = new MessageDialog(getActivity());
                        // The number is padded with a blank line above and below. Button texts,
                        // sizes and colors follow the same order as the listener array below:
                        // cancel first, dial second.
                        dialog.content("\n" + selectedPhone + "\n")
                                .contentGravity(1)
                                .showTitle(false)
                                .widthScale(.8f)
                                .contentTextSize(15f)
                                .buttonTexts(new String[]{"取消", "拨号"})
                                .buttonTextSizes(new float[]{15f})
                                .buttonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                        // The dialog is shown first, and both listeners are attached right after
                        // on the same thread.
                        dialog.show();
                        // The first entry only closes the dialog. The second asks for CALL_PHONE
                        // with REQUEST_CODE_CALL_PHONE and then closes it, leaving the actual dial
                        // to onPermissionResult.
                        dialog.setButtonClickListeners(new ItemSelectDialog.DialogButtonListener[]{new ItemSelectDialog.DialogButtonListener() {
                            @Override
                            public void onButtonClick() {
                                dialog.dismiss();
                            }
                        }, new ItemSelectDialog.DialogButtonListener() {
                            @Override
                            public void onButtonClick() {
                                requestRuntimePermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_CALL_PHONE);
                                dialog.dismiss();
                            }
                        }});
                    } else {
                        // A contact row without a phone number gets this toast instead of the
                        // dialog.
                        ToastUtils.show(activity, "号码不存在，请检查信息是否完善");
                    }
                }
            }
        });

        // Same flow as the delegator list, indexing reporterContacts and logging its own event
        // name.
        reporterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //报盘人部分列表点击事件
                EstateInfoContact estateInfoContact = reporterContacts.get(position);
                if (estateInfoContact.isContact()) {
                    if (!StringUtils.isEmpty(estateInfoContact.getPhoneNum())) {
                        analytics.onEvent(activity, "Access_MyProperty_Detail_ContactBaopan");
                        selectedPhone = estateInfoContact.getPhoneNum();
                        final MessageDialog dialog = new MessageDialog(getActivity());
                        dialog.content("\n" + selectedPhone + "\n")
                                .contentGravity(1)
                                .showTitle(false)
                                .widthScale(.8f)
                                .contentTextSize(15f)
                                .buttonTexts(new String[]{"取消", "拨号"})
                                .buttonTextSizes(new float[]{15f})
                                .buttonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                        dialog.show();
                        dialog.setButtonClickListeners(new ItemSelectDialog.DialogButtonListener[]{new ItemSelectDialog.DialogButtonListener() {
                            @Override
                            public void onButtonClick() {
                                dialog.dismiss();
                            }
                        }, new ItemSelectDialog.DialogButtonListener() {
                            @Override
                            public void onButtonClick() {
                                requestRuntimePermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_CALL_PHONE);
                                dialog.dismiss();
                            }
                        }});
                    } else {
                        ToastUtils.show(activity, "号码不存在，请检查信息是否完善");
                    }
                }
            }
        });

        // Same flow again, indexing familiarContacts with its own event name.
        familiarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //熟悉人部分列表点击事件
                EstateInfoContact estateInfoContact = familiarContacts.get(position);
                if (estateInfoContact.isContact()) {
                    if (!StringUtils.isEmpty(estateInfoContact.getPhoneNum())) {
                        analytics.onEvent(activity, "Access_MyProperty_Detail_ContactWeituo");
                        selectedPhone = estateInfoContact.getPhoneNum();
                        final MessageDialog dialog = new MessageDialog(getActivity());
                        dialog.content("\n" + selectedPhone + "\n")
                                .contentGravity(1)
                                .showTitle(false)
                                .widthScale(.8f)
                                .contentTextSize(15f)
                                .buttonTexts(new String[]{"取消", "拨号"})
                                .buttonTextSizes(new float[]{15f})
                                .buttonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                        dialog.show();
                        dialog.setButtonClickListeners(new ItemSelectDialog.DialogButtonListener[]{new ItemSelectDialog.DialogButtonListener() {
                            @Override
                            public void onButtonClick() {
                                dialog.dismiss();
                            }
                        }, new ItemSelectDialog.DialogButtonListener() {
                            @Override
                            public void onButtonClick() {
                                requestRuntimePermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_CALL_PHONE);
                                dialog.dismiss();
                            }
                        }});
                    } else {
                        ToastUtils.show(activity, "号码不存在，请检查信息是否完善");
                    }
                }
            }
        });
    }

    @Override
    public void onPermissionResult(int requestCode) {
        super.onPermissionResult(requestCode);
        switch (requestCode) {
            case REQUEST_CODE_CALL_PHONE:
                PhoneUtils2.call(activity, selectedPhone);
                break;
        }
    }

    /**
     * Rebuilds the familiar-person list from knowUserList. A null or empty list gives one
     * non-clickable placeholder row; otherwise there is one clickable row per user, labeled by
     * formatNameWithOffice and using the user's short telephone as the phone. The list is cleared
     * first so a reload never stacks rows from an earlier response.
     */
    private void fillFamiliarContacts(ResPropertyDetail data) {
        if (data == null) {
            return;
        }
        familiarContacts.clear();
        if (data.getKnowUserList() == null) {
            familiarContacts.add(new EstateInfoContact("暂无数据", null, false));
            familiarAdapter.notifyDataSetChanged();
        } else {
            List<PropertyUser> knowUserList = data.getKnowUserList();
            if (knowUserList.size() == 0) {
                familiarContacts.add(new EstateInfoContact("暂无数据", null, false));
                familiarAdapter.notifyDataSetChanged();
            } else {
                for (PropertyUser user : knowUserList) {
                    familiarContacts.add(new EstateInfoContact(formatNameWithOffice(user.getUserName(), user.getOfficeName()), user.getShortTel(), true));
                }
                familiarAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same rules as fillFamiliarContacts, but it reads belongsUserList and fills the reporter
     * list.
     */
    private void fillReporterContacts(ResPropertyDetail data) {
        if (data == null) {
            return;
        }
        reporterContacts.clear();
        if (data.getBelongsUserList() == null) {
            reporterContacts.add(new EstateInfoContact("暂无数据", null, false));
            reporterAdapter.notifyDataSetChanged();
        } else {
            List<PropertyUser> reportUserList = data.getBelongsUserList();
            if (reportUserList.size() == 0) {
                reporterContacts.add(new EstateInfoContact("暂无数据", null, false));
                reporterAdapter.notifyDataSetChanged();
            } else {
                for (PropertyUser user : reportUserList) {
                    reporterContacts.add(new EstateInfoContact(formatNameWithOffice(user.getUserName(), user.getOfficeName()), user.getShortTel(), true));
                }
                reporterAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sets up the delegator section from the delegation code. Codes 0 and 1 set the heading to the
     * written or the verbal variant and fill the list; codes 2, 3, 4 and any other value hide both
     * the heading and the list. A null response, null delegation info or null code returns before
     * the list is cleared, so the earlier rows and heading stay as they were.
     */
    private void updateDelegatorSection(ResPropertyDetail data) {
        if (data == null) {
            return;
        }
        if (data.getHouseDelegationInfo() == null) {
            return;
        }
        if (data.getHouseDelegationInfo().getDelegation() == null) {
            return;
        }
        delegatorContacts.clear();
        // The switch unboxes the code, and the null check above is what keeps that from throwing.
        switch (data.getHouseDelegationInfo().getDelegation()) {
            case 0:
                delegatorTitle.setText("委托人（书面委托）");
                fillDelegatorContacts(data);
                break;
            case 1:
                delegatorTitle.setText("委托人（口头委托）");
                fillDelegatorContacts(data);
                break;
            case 2:
            case 3:
            case 4:
            default:
                delegatorTitle.setVisibility(View.GONE);
                delegatorListView.setVisibility(View.GONE);
        }
    }

    /**
     * Reached only from codes 0 and 1, after the list has been cleared. A missing or empty user
     * list gives the placeholder row; otherwise there is one clickable row per delegation user.
     */
    private void fillDelegatorContacts(ResPropertyDetail data) {
        if (data.getHouseDelegationInfo() == null || data.getHouseDelegationInfo().getDelegationUserList() == null) {
            delegatorContacts.add(new EstateInfoContact("暂无数据", null, false));
            delegatorAdapter.notifyDataSetChanged();
            return;
        }
        List<DelegationUser> delegationUserList = data.getHouseDelegationInfo().getDelegationUserList();
        if (delegationUserList.size() == 0) {
            delegatorContacts.add(new EstateInfoContact("暂无数据", null, false));
            delegatorAdapter.notifyDataSetChanged();
        } else {
            for (DelegationUser user : delegationUserList) {
                delegatorContacts.add(new EstateInfoContact(formatNameWithOffice(user.getUserName(), user.getOfficeName()), user.getShortTel(), true));
            }
            delegatorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a contact label. With both parts non-empty it returns "name-office", so "A" and "Unit
     * 3" give "A-Unit 3". With only the office present it returns the office alone. When the
     * office is empty the name is returned as given, which may itself be empty or null.
     */
    private String formatNameWithOffice(String name, String officeName) {
        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(officeName)) {
            if (!StringUtils.isEmpty(officeName)) {
                // Reaching this line means one part is empty and the office is not, so the name is
                // the empty one and the office is returned.
                return StringUtils.isEmpty(name) ? officeName : "暂无数据";
            }
        } else {
            name = name + "-" + officeName;
        }
        return name;
    }

    /**
     * Writes four rows in two columns: the delegation method first, then three rows chosen by the
     * lease/sale type. Type 0 gets deposit terms, commission terms and who pays the commission;
     * any other type gets trading method, commission notes and property-right nature. All of them
     * read the same HouseDelegationInfo, and each helper handles it being null.
     */
    private void fillDelegationInfo(ResPropertyDetail data) {
        if (data == null) {
            return;
        }
        delegationInfoList.clear();
        delegationInfoList.add(new EstateInfoBean("委托方式：", formatDelegationType(data.getHouseDelegationInfo())));
        if (data.getLeaseSaleType() == 0) {
            delegationInfoList.add(new EstateInfoBean("押付方式：", formatDepositType(data.getHouseDelegationInfo())));
            delegationInfoList.add(new EstateInfoBean("付佣方式：", formatCommission(data.getHouseDelegationInfo())));
            delegationInfoList.add(new EstateInfoBean("佣金支付方：", formatPayType(data.getHouseDelegationInfo())));
        } else {
            delegationInfoList.add(new EstateInfoBean("交易方式：", formatTradingType(data.getHouseDelegationInfo())));
            delegationInfoList.add(new EstateInfoBean("付佣情况：", formatCommissionInfo(data.getHouseDelegationInfo())));
            delegationInfoList.add(new EstateInfoBean("产权性质：", formatPropertyNature(data.getHouseDelegationInfo())));
        }
        // With two columns the rows alternate: the delegation method and the third row go left,
        // the second and fourth go right.
        fillInfoColumns(delegationInfoList, delegationInfoLayout, 2);
    }

    /**
     * Decodes a comma-separated list of nature codes "0" to "11" into labels joined with "、". Each
     * known code appends its label plus the separator, unknown codes are skipped, and the last
     * separator is cut off, so "0,5" becomes two labels with one "、" between them. If no code is
     * known the builder stays empty and the placeholder is returned.
     */
    private String formatPropertyNature(HouseDelegationInfo houseDelegationInfo) {
        if (houseDelegationInfo == null || StringUtils.isEmpty(houseDelegationInfo.getPropertyNature())) {
            return "暂无数据";
        }
        String[] natures = houseDelegationInfo.getPropertyNature().split(",");
        // split drops trailing empty strings, so text made only of commas, such as ",", gives an
        // empty array and ends here.
        if (natures.length == 0)
            return "暂无数据";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < natures.length; i++) {
            switch (natures[i]) {
                case "0":
                    sb.append("国有出让、");
                    break;
                case "1":
                    sb.append("国有划拨、");
                    break;
                case "2":
                    sb.append("集体证、");
                    break;
                case "3":
                    sb.append("集体流转证、");
                    break;
                case "4":
                    sb.append("村委买地合同、");
                    break;
                case "5":
                    sb.append("宅基地、");
                    break;
                case "6":
                    sb.append("商住地、");
                    break;
                case "7":
                    sb.append("租地合同、");
                    break;
                case "8":
                    sb.append("商业用地、");
                    break;
                case "9":
                    sb.append("政府持有、");
                    break;
                case "10":
                    sb.append("不动产权证、");
                    break;
                case "11":
                    sb.append("房产证、");
                    break;
            }
        }
        if (StringUtils.isEmpty(sb.toString())) {
            return "暂无数据";
        } else {
            // Removes the trailing "、" that every appended label carries.
            return sb.substring(0, sb.length() - 1);
        }
    }

    /**
     * Passed through as free text; only null info or an empty string becomes the placeholder.
     */
    private String formatCommissionInfo(HouseDelegationInfo houseDelegationInfo) {
        if (houseDelegationInfo == null || StringUtils.isEmpty(houseDelegationInfo.getCommissionInfo()))
            return "暂无数据";
        return houseDelegationInfo.getCommissionInfo();
    }

    /**
     * Codes 0 to 3 map to fixed trading methods. Any other code, like a null one, gives the
     * placeholder.
     */
    private String formatTradingType(HouseDelegationInfo houseDelegationInfo) {
        if (houseDelegationInfo == null || houseDelegationInfo.getTradingType() == null)
            return "暂无数据";
        switch (houseDelegationInfo.getTradingType()) {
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

    /**
     * Codes 0 to 2 name who pays the commission; anything else gives the placeholder.
     */
    private String formatPayType(HouseDelegationInfo houseDelegationInfo) {
        if (houseDelegationInfo == null || houseDelegationInfo.getPayType() == null)
            return "暂无数据";
        switch (houseDelegationInfo.getPayType()) {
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

    /**
     * Codes 0 to 2 are fixed commission levels. Code 3 returns the free-text commissionOther
     * exactly as stored, with no placeholder fallback, and other codes give the placeholder.
     */
    private String formatCommission(HouseDelegationInfo houseDelegationInfo) {
        if (houseDelegationInfo == null || houseDelegationInfo.getCommission() == null)
            return "暂无数据";
        switch (houseDelegationInfo.getCommission()) {
            case 0:
                return "全佣";
            case 1:
                return "半佣";
            case 2:
                return "不付佣";
            case 3:
                return houseDelegationInfo.getCommissionOther();
            default:
                return "暂无数据";
        }
    }

    /**
     * Same shape as formatCommission: codes 0 to 2 are fixed deposit-and-payment patterns, code 3
     * returns depositTypeOther unchanged, and other codes give the placeholder.
     */
    private String formatDepositType(HouseDelegationInfo houseDelegationInfo) {
        if (houseDelegationInfo == null || houseDelegationInfo.getDepositType() == null)
            return "暂无数据";
        switch (houseDelegationInfo.getDepositType()) {
            case 0:
                return "押三付一";
            case 1:
                return "押二付一";
            case 2:
                return "押一付一";
            case 3:
                return houseDelegationInfo.getDepositTypeOther();
            default:
                return "暂无数据";
        }
    }

    /**
     * Maps the same delegation code that updateDelegatorSection switches on. Codes 0 to 4 all have
     * labels here, while that method lists contacts only for 0 and 1.
     */
    private String formatDelegationType(HouseDelegationInfo houseDelegationInfo) {
        if (houseDelegationInfo == null || houseDelegationInfo.getDelegation() == null)
            return "暂无数据";
        switch (houseDelegationInfo.getDelegation()) {
            case 0:
                return "书面委托";
            case 1:
                return "口头委托";
            case 2:
                return "佣金不达标";
            case 3:
                return "独家委托";
            case 4:
                return "不付佣接受中介";
            default:
                return "暂无数据";
        }
    }

    /**
     * Chooses the supporting rows by house category and then by lease/sale type, and lays them out
     * in two columns. Categories 0 to 3 each have their own set of fields. Any other category
     * leaves the list empty, and fillInfoColumns then returns without touching the layout. Every
     * row helper gets the same HouseSupportingInfo and handles null itself.
     */
    private void fillSupportingInfo(ResPropertyDetail data) {
        if (data == null) {
            return;
        }
        supportingInfoList.clear();
        switch (data.getHouseCategory()) {
            case 0://厂房
                // For category 0 the building and floor rows appear only for type 0 and come
                // before the shared rows, so the column each later row lands in shifts with the
                // type.
                if (data.getLeaseSaleType() == 0) {
                    supportingInfoList.add(new EstateInfoBean("厂房楼栋：", formatBuilding(data.getHouseSupportingInfo())));
                    supportingInfoList.add(new EstateInfoBean("厂房楼层：", formatFloorType(data.getHouseSupportingInfo())));
                }
                supportingInfoList.add(new EstateInfoBean("首层高度：", formatHeadHigh(data.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("消防：", formatFireProtection(data.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("电梯：", formatElevator(data.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("配电：", formatElectricity(data.getHouseSupportingInfo())));
                if (data.getLeaseSaleType() == 0) {
                    supportingInfoList.add(new EstateInfoBean("宿舍：", formatDormitory(data.getHouseSupportingInfo())));
                    supportingInfoList.add(new EstateInfoBean("已出租面积：", formatRentedArea(data.getHouseSupportingInfo(), false)));
                }
                // Type 1 factories also show the separate area breakdown block, which
                // fillFactoryAreas fills outside the grid.
                if (data.getLeaseSaleType() == 1) {
                    fillFactoryAreas(data);
                }
                break;
            case 1://写字楼
                supportingInfoList.add(new EstateInfoBean("楼层：", formatFloor(data.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("装修程度：", formatDecorateDegree(data.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("层高：", formatHeadHigh(data.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("消防：", formatFireProtection(data.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("电梯：", formatElevator(data.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("配电：", formatElectricity(data.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("写字楼等级：", formatOfficeLevel(data.getHouseSupportingInfo())));
                if (data.getLeaseSaleType() == 0) {
                    supportingInfoList.add(new EstateInfoBean("已出租面积：", formatRentedArea(data.getHouseSupportingInfo(), false)));
                }else {
                    supportingInfoList.add(new EstateInfoBean("物业公司：", formatPropertyCompany(data.getHouseSupportingInfo())));
                }
                break;
            case 2://土地
                supportingInfoList.add(new EstateInfoBean("土地类型：", formatLandType(data.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("土地证：", formatLandCardType(data.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("土地性质：", formatLandProperty(data.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("消防：", formatFireProtection(data.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("配电：", formatElectricity(data.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("使用年限：", formatLandRemainYear(data.getHouseSupportingInfo())));
                if (data.getLeaseSaleType() == 0) {
                    // Land passes isLand true, so the rented area is shown in both square meters
                    // and mu.
                    supportingInfoList.add(new EstateInfoBean("已出租面积：", formatRentedArea(data.getHouseSupportingInfo(), true)));
                }
                break;
            // Category 3 has the same rows as category 1, except that the house-type row takes the
            // place of the office grade.
            case 3:
                supportingInfoList.add(new EstateInfoBean("楼层：", formatFloor(data.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("装修程度：", formatDecorateDegree(data.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("层高：", formatHeadHigh(data.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("消防：", formatFireProtection(data.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("电梯：", formatElevator(data.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("配电：", formatElectricity(data.getHouseSupportingInfo())));
                supportingInfoList.add(new EstateInfoBean("户型：", formatHouseType(data.getHouseSupportingInfo())));
                if (data.getLeaseSaleType() == 0) {
                    supportingInfoList.add(new EstateInfoBean("已出租面积：", formatRentedArea(data.getHouseSupportingInfo(), false)));
                }else {
                    supportingInfoList.add(new EstateInfoBean("物业公司：", formatPropertyCompany(data.getHouseSupportingInfo())));
                }
                break;
        }
        fillInfoColumns(supportingInfoList, supportingInfoLayout, 2);
    }

    /**
     * Free text; null info or empty text gives the placeholder.
     */
    private String formatPropertyCompany(HouseSupportingInfo houseSupportingInfo) {
        if (houseSupportingInfo ==null || StringUtils.isEmpty(houseSupportingInfo.getPropertyCompany())){
            return "暂无数据";
        }
        return houseSupportingInfo.getPropertyCompany();
    }

    /**
     * Called only for category 0 with type 1. It makes the area block visible and fills five text
     * views: factory, dormitory, build, space and other areas. When supporting info is null it
     * returns before any change, so the block keeps its current visibility.
     */
    private void fillFactoryAreas(ResPropertyDetail data) {
        if (data == null || data.getHouseSupportingInfo() == null) {
            return;
        }
        HouseSupportingInfo houseSupportingInfo = data.getHouseSupportingInfo();
        findView(R.id.ll_factory_area_info_estate_info_fragment).setVisibility(View.VISIBLE);
        TextView factoryAreaStatus = (TextView) findView(R.id.tv_factory_area_estate_info_fragment);
        factoryAreaStatus.setText(formatFactoryArea(houseSupportingInfo));
        TextView dormStatus = (TextView) findView(R.id.tv_factory_dormitory_area_estate_info_fragment);
        dormStatus.setText(formatDormArea(houseSupportingInfo));
        TextView officeStatus = (TextView) findView(R.id.tv_factory_office_area_estate_info_fragment);
        officeStatus.setText(formatBuildArea(houseSupportingInfo));
        TextView spaceStatus = (TextView) findView(R.id.tv_factory_empty_area_estate_info_fragment);
        spaceStatus.setText(formatSpaceArea(houseSupportingInfo));
        TextView otherStatus = (TextView) findView(R.id.tv_factory_other_area_estate_info_fragment);
        otherStatus.setText(formatOtherArea(houseSupportingInfo));
    }

    /**
     * Area rules shared with the helpers below: a null status gives the placeholder, status 0
     * gives "无", and a non-zero status shows the number, or the placeholder if the area is null.
     * Only factory area takes its unit from formatLandAreaUnit, so with a null unit the number
     * appears with no unit.
     */
    private String formatFactoryArea(HouseSupportingInfo data) {
        if (data == null || data.getFactoryAreaStatus() == null) {
            return "暂无数据";
        }
        if (data.getFactoryAreaStatus() == 0) {
            return "无";
        }
        if (data.getFactoryArea() == null) {
            return "暂无数据";
        } else {
            // The area must be a numeric string for Double.valueOf; other text throws
            // NumberFormatException.
            return NumberFormatUtil.format(Double.valueOf(data.getFactoryArea())) + formatLandAreaUnit(data);
        }
    }

    /**
     * Other area, always in ㎡, with the same status rules as formatFactoryArea.
     */
    private String formatOtherArea(HouseSupportingInfo data) {
        if (data == null || data.getOtherAreaStatus() == null) {
            return "暂无数据";
        }
        if (data.getOtherAreaStatus() == 0) {
            return "无";
        }
        if (data.getOtherArea() == null) {
            return "暂无数据";
        } else {
            return NumberFormatUtil.format(Double.valueOf(data.getOtherArea())) + "㎡";
        }
    }

    /**
     * Empty-space area, with the same rules and a fixed ㎡ unit.
     */
    private String formatSpaceArea(HouseSupportingInfo data) {
        if (data == null || data.getSpaceAreaStatus() == null) {
            return "暂无数据";
        }
        if (data.getSpaceAreaStatus() == 0) {
            return "无";
        }
        if (data.getSpaceArea() == null) {
            return "暂无数据";
        } else {
            return NumberFormatUtil.format(Double.valueOf(data.getSpaceArea())) + "㎡";
        }
    }

    /**
     * Build area for the block, with the same rules and a fixed ㎡ unit.
     */
    private String formatBuildArea(HouseSupportingInfo data) {
        if (data == null || data.getBuildAreaStatus() == null) {
            return "暂无数据";
        }
        if (data.getBuildAreaStatus() == 0) {
            return "无";
        }
        if (data.getBuildArea() == null) {
            return "暂无数据";
        } else {
            return NumberFormatUtil.format(Double.valueOf(data.getBuildArea())) + "㎡";
        }
    }

    /**
     * Reads dormStatus and dormArea like formatDormitory but reports only the area. Status 0 gives
     * "无" here, while formatDormitory treats any status other than 1 as none.
     */
    private String formatDormArea(HouseSupportingInfo data) {
        if (data == null || data.getDormStatus() == null) {
            return "暂无数据";
        }
        if (data.getDormStatus() == 0) {
            return "无";
        }
        if (data.getDormArea() == null) {
            return "暂无数据";
        } else {
            return NumberFormatUtil.format(Double.valueOf(data.getDormArea())) + "㎡";
        }
    }

    /**
     * Unit suffix for areas measured as land. A null unit gives an empty string so callers can
     * always append it; 0 means ㎡ and every other value means 亩.
     */
    private String formatLandAreaUnit(HouseSupportingInfo houseSupportingInfo) {
        if (houseSupportingInfo == null || houseSupportingInfo.getLandAreaUnit() == null) {
            return "";
        }
        if (houseSupportingInfo.getLandAreaUnit() == 0) {
            return "㎡";
        } else {
            return "亩";
        }
    }

    /**
     * Needs both counts; 3 rooms and 2 halls give "3室2厅".
     */
    private String formatHouseType(HouseSupportingInfo houseSupportingInfo) {
        if (houseSupportingInfo == null || houseSupportingInfo.getHouseTypeRoot() == null || houseSupportingInfo.getHouseTypeHall() == null) {
            return "暂无数据";
        }
        return houseSupportingInfo.getHouseTypeRoot() + "室" + houseSupportingInfo.getHouseTypeHall() + "厅";
    }

    /**
     * Head height parsed as a number and followed by "m"; a missing height gives the placeholder.
     */
    private String formatHeadHigh(HouseSupportingInfo data) {
        if (data == null || data.getHeadHigh() == null) {
            return "暂无数据";
        }
        return NumberFormatUtil.format(Double.valueOf(data.getHeadHigh())) + "m";
    }

    /**
     * Remaining years of land use with "年" appended, so 40 gives "40年".
     */
    private String formatLandRemainYear(HouseSupportingInfo houseSupportingInfo) {
        if (houseSupportingInfo == null || houseSupportingInfo.getLandRemainYear() == null) {
            return "暂无数据";
        }
        return houseSupportingInfo.getLandRemainYear() + "年";
    }

    /**
     * Codes 0 to 2 are collective, individual and enterprise. Every other value falls to the
     * state-owned label rather than the placeholder.
     */
    private String formatLandProperty(HouseSupportingInfo houseSupportingInfo) {
        if (houseSupportingInfo == null || houseSupportingInfo.getLandProperty() == null) {
            return "暂无数据";
        }
        switch (houseSupportingInfo.getLandProperty()) {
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

    /**
     * Only 1 means a land certificate exists; any other non-null value reads as none.
     */
    private String formatLandCardType(HouseSupportingInfo houseSupportingInfo) {
        if (houseSupportingInfo == null || houseSupportingInfo.getLandCardType() == null) {
            return "暂无数据";
        }
        return (houseSupportingInfo.getLandCardType() == 1) ? "有" : "无";
    }

    /**
     * Needs both names and shows them as "type(detail)". If either is empty the whole row is the
     * placeholder.
     */
    private String formatLandType(HouseSupportingInfo houseSupportingInfo) {
        if (houseSupportingInfo == null || StringUtils.isEmpty(houseSupportingInfo.getLandTypeName()) || StringUtils.isEmpty(houseSupportingInfo.getLandTypeDetailName()))
            return "暂无数据";
        return houseSupportingInfo.getLandTypeName() + "(" + houseSupportingInfo.getLandTypeDetailName() + ")";
    }

    /**
     * Grades 0 to 2 map to the A, B and C grade labels; other values give the placeholder.
     */
    private String formatOfficeLevel(HouseSupportingInfo houseSupportingInfo) {
        if (houseSupportingInfo == null || houseSupportingInfo.getOfficeLevel() == null) {
            return "暂无数据";
        }
        switch (houseSupportingInfo.getOfficeLevel()) {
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

    /**
     * Codes 1 to 3 are decoration levels. Zero and every other value fall to the bare-shell label
     * rather than the placeholder.
     */
    private String formatDecorateDegree(HouseSupportingInfo data) {
        if (data == null || data.getDecorateDegree() == null) {
            return "暂无数据";
        } else {
            switch (data.getDecorateDegree()) {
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
    }

    /**
     * Needs both numbers; floor 5 of 12 gives "5层/共12层".
     */
    private String formatFloor(HouseSupportingInfo data) {
        if (data == null || data.getCurrentFloor() == null || data.getFloorTotal() == null) {
            return "暂无数据";
        } else {
            return data.getCurrentFloor() + "层/共" + data.getFloorTotal() + "层";
        }
    }

    /**
     * Rented area from a numeric string. Non-land categories show it in ㎡. For land, isLand adds
     * an approximate conversion with two decimals, and landAreaUnit sets the direction. Unit 0
     * means the stored value is ㎡ and is divided by 666.67, so 1333.34 gives about 2.00 亩. Any
     * other unit means the value is in 亩 and is multiplied, so 2 gives about 1333.34 ㎡.
     */
    private String formatRentedArea(HouseSupportingInfo data, boolean isLand) {
        if (data == null || StringUtils.isEmpty(data.getRentedTotalArea())) {
            return "暂无数据";
        } else {
            double area = Double.valueOf(data.getRentedTotalArea());
            // The pattern keeps exactly two decimals with no grouping; 1000 / 666.67 = 1.49999…
            // prints as "1.50".
            DecimalFormat df = new DecimalFormat("######0.00");
            if (isLand) {
                // 1亩约合666.67㎡
                if (data.getLandAreaUnit() == 0) {
                    return NumberFormatUtil.format(area) + "㎡" + "(约" + df.format(area / 666.67) + "亩)";
                } else {
                    return NumberFormatUtil.format(area) + "亩" + "(约" + df.format(area * 666.67) + "㎡)";
                }
            } else {
                return NumberFormatUtil.format(area) + "㎡";
            }
        }
    }

    /**
     * Only status 1 counts as having dormitories. It then shows whichever of area and room count
     * is present: area "120" with 8 rooms gives the area with "㎡ " followed by "8间". Status 1 with
     * neither gives the placeholder, and any other status gives "无".
     */
    private String formatDormitory(HouseSupportingInfo data) {
        if (data == null || data.getDormStatus() == null) {
            return "暂无数据";
        } else {
            if (data.getDormStatus() == 1) {
                if (!StringUtils.isEmpty(data.getDormArea()) && data.getDormRoom() != null) {
                    return NumberFormatUtil.format(Double.valueOf(data.getDormArea())) + "㎡ " + data.getDormRoom() + "间";
                } else if (data.getDormRoom() != null) {
                    return data.getDormRoom() + "间";
                } else if (!StringUtils.isEmpty(data.getDormArea())) {
                    return NumberFormatUtil.format(Double.valueOf(data.getDormArea())) + "㎡";
                } else {
                    return "暂无数据";
                }
            } else {
                return "无";
            }
        }
    }

    /**
     * Status 1 returns the electricity text as stored, with no placeholder if it is empty; any
     * other status gives "无".
     */
    private String formatElectricity(HouseSupportingInfo data) {
        if (data == null || data.getElectricityStatus() == null) {
            return "暂无数据";
        } else {
            if (data.getElectricityStatus() == 1) {
                return data.getElectricity();
            } else {
                return "无";
            }
        }
    }

    /**
     * Null info is the only placeholder case before the status check, and a null or non-1 elevator
     * status reads as none. With status 1 the count and tonnage are combined as available: 2 and
     * "3" give "2部3吨", and neither present gives the placeholder.
     */
    private String formatElevator(HouseSupportingInfo data) {
        if (data == null) {
            return "暂无数据";
        }
        if (data.getElevatorStatus() == null || data.getElevatorStatus() != 1) {
            return "无";
        } else {
            if (data.getElevator() == null && StringUtils.isEmpty(data.getElevatorWeight())) {
                return "暂无数据";
            } else if (data.getElevator() == null) {
                return data.getElevatorWeight() + "吨";
            } else if (StringUtils.isEmpty(data.getElevatorWeight())) {
                return data.getElevator() + "部";
            } else {
                return data.getElevator() + "部" + data.getElevatorWeight() + "吨";
            }
        }
    }

    /**
     * Statuses 1 and 2 are two kinds of fire protection; 0 and any other value read as none.
     */
    private String formatFireProtection(HouseSupportingInfo data) {
        if (data == null || data.getFireStatus() == null) {
            return "暂无数据";
        } else {
            switch (data.getFireStatus()) {
                case 1:
                    return "主体消防";
                case 2:
                    return "喷淋消防";
                default:
                    return "无";
            }
        }
    }

    /**
     * Status 0 shows the single-courtyard label. Any other status shows the floor text, or the
     * placeholder when that text is empty.
     */
    private String formatFloorType(HouseSupportingInfo data) {
        if (data == null || data.getFloorStatus() == null) {
            return "暂无数据";
        } else {
            if (data.getFloorStatus() == 0) {
                return "独院";
            } else {
                if (StringUtils.isEmpty(data.getFloor())) {
                    return "暂无数据";
                } else {
                    return data.getFloor();
                }
            }
        }
    }

    /**
     * Status 0 is the standalone-building label, status 1 shows the building text or the
     * placeholder when it is empty, and any other status gives the placeholder.
     */
    private String formatBuilding(HouseSupportingInfo data) {
        if (data == null || data.getBuildingStatus() == null) {
            return "暂无数据";
        } else {
            switch (data.getBuildingStatus()) {
                case 0:
                    return "独栋";
                case 1:
                    if (StringUtils.isEmpty(data.getBuilding())) {
                        return "暂无数据";
                    } else {
                        return data.getBuilding();
                    }
                default:
                    return "暂无数据";
            }
        }
    }

    /**
     * Builds the one-column basic rows. Every known category lists listing time, source and
     * remarks, factories add structure and offices add business circle. The rentable-area row
     * comes first, and only when the lease/sale type is 0 and the house status is 2. A null
     * category returns before clearing, so the earlier rows stay.
     */
    private void fillBasicInfo(ResPropertyDetail data) {
        if (data == null || data.getHouseCategory() == null) {
            return;
        }
        basicInfoList.clear();
        switch (data.getHouseCategory()) {
            case 0://厂房
                if (data.getLeaseSaleType() == 0 && data.getHouseStatus() == 2) {
                    basicInfoList.add(new EstateInfoBean("可出租面积：", formatRentableArea(data)));
                }
                basicInfoList.add(new EstateInfoBean("挂牌日期：", formatListingDuration(data)));
                basicInfoList.add(new EstateInfoBean("盘源来源：", formatSourceType(data)));
                basicInfoList.add(new EstateInfoBean("厂房结构：", formatStructure(data)));
                basicInfoList.add(new EstateInfoBean("盘源备注：", formatDescription(data)));
                break;
            case 1://写字楼
                if (data.getLeaseSaleType() == 0 && data.getHouseStatus() == 2) {
                    basicInfoList.add(new EstateInfoBean("可出租面积：", formatRentableArea(data)));
                }
                basicInfoList.add(new EstateInfoBean("挂牌日期：", formatListingDuration(data)));
                basicInfoList.add(new EstateInfoBean("盘源来源：", formatSourceType(data)));
                basicInfoList.add(new EstateInfoBean("商圈名称：", formatBusinessCircle(data)));
                basicInfoList.add(new EstateInfoBean("盘源备注：", formatDescription(data)));
                break;
            case 2://土地
                if (data.getLeaseSaleType() == 0 && data.getHouseStatus() == 2) {
                    // Land uses the mu-conversion variant; the other categories show plain ㎡.
                    basicInfoList.add(new EstateInfoBean("可出租面积：", formatRentableAreaInMu(data)));
                }
                basicInfoList.add(new EstateInfoBean("挂牌日期：", formatListingDuration(data)));
                basicInfoList.add(new EstateInfoBean("盘源来源：", formatSourceType(data)));
                basicInfoList.add(new EstateInfoBean("盘源备注：", formatDescription(data)));
                break;
            case 3:
                if (data.getLeaseSaleType() == 0 && data.getHouseStatus() == 2) {
                    basicInfoList.add(new EstateInfoBean("可出租面积：", formatRentableArea(data)));
                }
                basicInfoList.add(new EstateInfoBean("挂牌日期：", formatListingDuration(data)));
                basicInfoList.add(new EstateInfoBean("盘源来源：", formatSourceType(data)));
                basicInfoList.add(new EstateInfoBean("盘源备注：", formatDescription(data)));
                break;
        }
        // One column, so the rows stack in list order.
        fillInfoColumns(basicInfoList, basicInfoLayout, 1);
    }

    /**
     * Only null gives the placeholder; an empty name shows as an empty value.
     */
    private String formatBusinessCircle(ResPropertyDetail data) {
        if (data == null || data.getBusinessCircleName() == null) {
            return "暂无数据";
        }
        return data.getBusinessCircleName();
    }

    private String formatDescription(ResPropertyDetail data) {
        if (data == null || StringUtils.isEmpty(data.getDescription())) {
            return "暂无数据";
        }
        return data.getDescription();
    }

    /**
     * Rentable area from supporting info, in ㎡. Missing info or empty text gives the placeholder.
     */
    private String formatRentableArea(ResPropertyDetail data) {
        if (data == null || data.getHouseSupportingInfo() == null || StringUtils.isEmpty(data.getHouseSupportingInfo().getRentableArea())) {
            return "暂无数据";
        }
        return NumberFormatUtil.format(Double.valueOf(data.getHouseSupportingInfo().getRentableArea())) + "㎡";
    }

    /**
     * Treats the stored value as ㎡ and adds an approximate mu figure with two decimals, so 666.67
     * gives "(约1.00亩)". It does not read landAreaUnit.
     */
    private String formatRentableAreaInMu(ResPropertyDetail data) {
        if (data == null || data.getHouseSupportingInfo() == null || StringUtils.isEmpty(data.getHouseSupportingInfo().getRentableArea())) {
            return "暂无数据";
        }
        double area = Double.valueOf(data.getHouseSupportingInfo().getRentableArea());
        DecimalFormat df = new DecimalFormat("######0.00");
        return NumberFormatUtil.format(area) + "㎡" + "(约" + df.format(area / 666.67) + "亩)";
    }

    /**
     * Days listed, followed by the creation date as formatted by DateUtils, so 12 days gives
     * "12天(" plus the date and ")". There is no null handling, so data must be non-null, and
     * fillBasicInfo checks that before calling.
     */
    private String formatListingDuration(ResPropertyDetail data) {
        return data.getToToday() + "天" + "(" + DateUtils.formatDate(data.getCreateDate()) + ")";
    }

    /**
     * Codes 1 to 4 are fixed sources. Any other code, including 0, shows the free-text
     * sourceTypeOther, or the placeholder when that is null.
     */
    private String formatSourceType(ResPropertyDetail data) {
        if (data == null || data.getSourceType() == null) {
            return "暂无数据";
        }
        switch (data.getSourceType()) {
            case 1:
                return "扫楼";
            case 2:
                return "客户介绍";
            case 3:
                return "业主介绍";
            case 4:
                return "打废单";
            default:
                return (data.getSourceTypeOther() == null) ? "暂无数据" : data.getSourceTypeOther();
        }
    }

    /**
     * Only codes 1 and 4 have their own labels; every other non-null code shows the
     * standard-factory label.
     */
    private String formatStructure(ResPropertyDetail data) {
        if (data == null || data.getStructure() == null) {
            return "暂无数据";
        }
        switch (data.getStructure()) {
            case 1:
                return "钢结构";
            case 4:
                return "铁皮房";
            default:
                return "标准厂房";
        }
    }

    /**
     * Lays label/value rows into column vertical sub-layouts of equal weight inside layout,
     * dealing the rows round robin. With 5 rows and 2 columns, column 0 gets rows 0, 2 and 4 and
     * column 1 gets rows 1 and 3. A null or empty list, or a null layout, returns before
     * removeAllViews, so the old rows stay on screen.
     */
    private void fillInfoColumns(List<EstateInfoBean> data, LinearLayout layout, int column) {
        if (data == null || data.size() == 0) {
            return;
        }
        if (layout == null) {
            return;
        }

        // Clearing first keeps a reload from adding a second set of columns beside the first.
        layout.removeAllViews();

        int columnNum = column;
        List<LinearLayout> columns = new ArrayList<>();
        for (int i = 0; i < columnNum; i++) {
            //创建列布局
            LinearLayout columnLayout = new LinearLayout(activity);
            columnLayout.setOrientation(LinearLayout.VERTICAL);
            // Width 0 with weight 1 gives each column an equal share of the parent's width,
            // whatever its content.
            columnLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            layout.addView(columnLayout);
            columns.add(columnLayout);
        }

        for (int i = 0; i < data.size(); i++) {
            // Modulo picks the column, so the row order reads left to right, then down.
            int columnIndex = i % columnNum;
            //moveToColumnIndex
            LinearLayout columnL = columns.get(columnIndex);

            //添加各项
            EstateInfoBean estateInfoBean = data.get(i);
            // Inflated with a null parent, so the item root's layout_ attributes from XML are not
            // applied and the column's default layout params are used.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_estate_info, null);
            TextView titleTv = (TextView) view.findViewById(R.id.tv_title_estate_info_title);
            titleTv.setText(estateInfoBean.getTitle());
            TextView contentTv = (TextView) view.findViewById(R.id.tv_content_estate_info_title);
            contentTv.setText(estateInfoBean.getContent());
            columnL.addView(view);
        }
    }
}
