/*
 * Collects the sale price, delegation type, delegators, delegation agreement upload, property
 * nature, commission, trading method and owner list for one step of adding or editing a sale
 * property, then passes them on to PropertyOtherInfoFragment. The request object comes in the
 * arguments and is filled as the user works: widget listeners write into a shared
 * HouseDelegationInfo and owner list. Results from the delegator picker and the owner editor come
 * back as bus events. initData builds the widgets and snapshots six watched views. onPageShow
 * fills edit data and snapshots again, and the back handler compares against that snapshot to
 * decide whether to ask before leaving.
 */
package com.quanotor.estate.addestate.other;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.quanotor.estate.R;
import com.quanotor.estate.addestate.AddEstateData;
import com.quanotor.estate.addestate.AddOwnerFragment;
import com.quanotor.estate.addestate.OwnerInfoAdapter;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.DelegationUser;
import com.quanotor.partner.common_lib.HouseDelegationInfo;
import com.quanotor.partner.common_lib.HouseSupportingInfo;
import com.quanotor.partner.common_lib.OwnerInfo;
import com.quanotor.partner.common_lib.ReqPropertySave;
import com.quanotor.partner.common_lib.ResPropertyDetail;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.dialog.listener.DialogAction;
import com.quanotor.partner.dialog.listener.ItemClickListener;
import com.quanotor.partner.event.DelegatorSelectedEvent;
import com.quanotor.partner.event.FinishEvent;
import com.quanotor.partner.event.OwnerInfoEvent;
import com.quanotor.partner.listener.DecimalInputWatcher;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.widget.upload.filerecognition.UploadFileRecognitionView;
import com.quanotor.partnerui.commonlayout.CommonInputLayout;
import com.quanotor.partnerui.commonlayout.CommonMultiSelectLayout;
import com.quanotor.partnerui.commonlayout.CommonSelectLayout;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;
import com.quanotor.partnerui.multiradiolayout.MultiRadioLayout;
import com.quanotor.partnerui.utils.FormUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Registered under this route path so other screens can open it by path string rather than by
 * class.
 */
@Route(path = "/PropertySaleTrustInfoFragment/PropertySaleTrustInfoFragment")
public class PropertySaleTrustInfoFragment extends BaseFragment {
    private CommonInputLayout priceLayout;
    private CommonMultiSelectLayout trustStyleLayout;
    private CommonSelectLayout trustPersonLayout;
    private View trustBookLayout;
    private UploadFileRecognitionView fileRecognitionView;
    private TextView serialNumberText;
    private CommonMultiSelectLayout propertyNatureLayout;
    private CommonInputLayout commissionLayout;
    private CommonMultiSelectLayout tradingMethodLayout;
    private TextView ownerInfoText;
    private ListView ownerListView;
    private LinearLayout emptyLayout;
    private View addOwnerEmptyView;
    private View addOwnerView;
    private TextView nextView;
    private OwnerInfoAdapter ownerAdapter;

    /**
     * Backing list for ownerAdapter, so each change must be followed by notifyDataSetChanged; the
     * same list object is handed to saveRequest when the user moves on.
     */
    private List<OwnerInfo> owners = new ArrayList<>();
    /**
     * Collects the delegation choices made by the listeners below; in edit mode fillDetail copies
     * the stored id and fields into it rather than reusing the detail's object.
     */
    private HouseDelegationInfo delegationInfo;
    /**
     * Request object received as "property_param"; this step writes price, delegation and owners
     * into it and clears them again on back.
     */
    private ReqPropertySave saveRequest;
    /**
     * Null means add mode, non-null means edit mode; this decides the title, which analytics
     * events fire, and whether fillDetail runs.
     */
    private ResPropertyDetail propertyDetail;
    /**
     * Parallel to initialValues: index i of the snapshot holds the value of watchedViews[i], so
     * both must keep the same order.
     */
    private View[] watchedViews;
    private String[] initialValues;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_sale_trust_info;
    }

    @Override
    protected void initView() {
        // Page-access analytics event, fired once per view setup.
        analytics.onEvent(mContext, "Access_AddProperty_EntrustInfo");
        priceLayout = (CommonInputLayout) findView(R.id.cil_price);
        trustStyleLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_trust_style);
        trustPersonLayout = (CommonSelectLayout) findView(R.id.csl_trust_person);
        trustBookLayout = findView(R.id.ll_trust_book);
        fileRecognitionView = (UploadFileRecognitionView) findView(R.id.ufrv_trust);
        serialNumberText = (TextView) findView(R.id.tv_serial_number_content_item_trust_book);
        propertyNatureLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_nature_of_property);
        commissionLayout = (CommonInputLayout) findView(R.id.cil_commission_situation);
        tradingMethodLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_trading_method);
        ownerInfoText = (TextView) findView(R.id.tv_owner_info);
        emptyLayout = (LinearLayout) findView(R.id.ll_empty);
        ownerListView = (ListView) findView(R.id.lv_owners);
        addOwnerEmptyView = findView(R.id.iv_add_owner_empty);
        addOwnerView = findView(R.id.iv_add_owner);
        nextView = (TextView) findView(R.id.tv_next);
    }

    @Override
    protected void initData(Bundle bundle) {
        initTitleBar();
        // Both arguments come from the previous step; saveRequest is used without a null check, so
        // it must be present.
        saveRequest = (ReqPropertySave) getArguments().getSerializable("property_param");
        propertyDetail = (ResPropertyDetail) getArguments().getSerializable("property_detail");
        priceLayout.setUnit("万元");
        // Restricts the keyboard to numbers with a decimal point; the watcher added below limits
        // the typed digits further.
        priceLayout.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        priceLayout.getInputView().addTextChangedListener(new DecimalInputWatcher(priceLayout.getInputView(), 6, 2));
        priceLayout.setInputTextHint("请输入售价");
        trustStyleLayout.setDatas(AddEstateData.getDelegationTypes());
        trustPersonLayout.addDefaultTopDivider();
        fileRecognitionView.setFragment(this);
        fileRecognitionView.setUploadType(7);
        trustPersonLayout.setSelectTextHint("请选择委托人");
        propertyNatureLayout.setDatas(AddEstateData.getPropertyNatures());
        // Property nature allows several items at once, and a selected item can be tapped again to
        // deselect it.
        propertyNatureLayout.getMultiRadioView().setMultiSelect(true);
        propertyNatureLayout.getMultiRadioView().setCancelAble(true);
        commissionLayout.setInputTextHint("请填写（例：3%）");
        // Commission is free text limited to 10 characters, with no numeric check.
        commissionLayout.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        tradingMethodLayout.setDatas(AddEstateData.getTradingTypes());
        // A fresh object in both modes; edit data reaches it only through fillDetail.
        delegationInfo = new HouseDelegationInfo();
        ownerAdapter = new OwnerInfoAdapter(mContext, owners);
        ownerListView.setAdapter(ownerAdapter);
        // The title prefix differs between add and edit mode; the category name comes from the
        // request's house category.
        if (propertyDetail == null) {
            setTitle("录入" + AddEstateData.getCategoryName(saveRequest.getHouseCategory()));
        } else {
            setTitle("编辑" + AddEstateData.getCategoryName(saveRequest.getHouseCategory()));
        }
        // Only these six views are compared on back, so an upload or a change to the owner list
        // alone does not trigger the discard dialog.
        watchedViews = new View[]{
                priceLayout.getInputView(),
                trustStyleLayout.getMultiRadioView(),
                trustPersonLayout.getSelectView(),
                propertyNatureLayout.getMultiRadioView(),
                commissionLayout.getInputView(),
                tradingMethodLayout.getMultiRadioView()
        };
        // Snapshot of the empty form; in edit mode onPageShow replaces it after filling, so the
        // loaded values count as unchanged.
        initialValues = FormUtils.getValues(watchedViews);
    }

    @Override
    protected void onPageShow() {
        //编辑，填充数据
        if (propertyDetail != null) {
            // Snapshot is retaken after filling so that leaving without edits skips the confirm
            // dialog.
            fillDetail();
            initialValues = FormUtils.getValues(watchedViews);
        }
    }


    private void fillDetail() {
        // Supporting and delegation info are read without null checks; edit mode relies on the
        // detail carrying both.
        HouseSupportingInfo houseSupportingInfo = propertyDetail.getHouseSupportingInfo();
        priceLayout.setInputText(houseSupportingInfo.getHousePrice());
        HouseDelegationInfo houseDelegationInfo = propertyDetail.getHouseDelegationInfo();
        // Keeping the stored id lets the saved delegation refer to the existing record instead of
        // a new one.
        delegationInfo.setId(houseDelegationInfo.getId());
        trustStyleLayout.getMultiRadioView().selectByIndex(houseDelegationInfo.getDelegation());
        //填充 委托人信息
        List<DelegationUser> delegationUserList = houseDelegationInfo.getDelegationUserList();
        // Joins delegator names with commas and drops the trailing one, e.g. names A and B build
        // "A,B," and show "A,B".
        if (delegationUserList.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < delegationUserList.size(); i++) {
                sb.append(delegationUserList.get(i).getUserName());
                sb.append(",");
            }
            trustPersonLayout.setSelectContent(sb.toString().substring(0, sb.toString().length() - 1));

        }
        // The stored list is what the delegator picker click reads to preselect users.
        delegationInfo.setDelegationUserList(delegationUserList);
        //上传文件
        if (houseDelegationInfo.getBaseFileAttachment() != null) {
            fileRecognitionView.setOriginalAttachmentUrl(houseDelegationInfo.getBaseFileAttachment().getUrl());
        }
        delegationInfo.setBaseFileAttachment(houseDelegationInfo.getBaseFileAttachment());
        delegationInfo.setLegalFileCode(houseDelegationInfo.getLegalFileCode());
        serialNumberText.setText(houseDelegationInfo.getLegalFileCode());

        // Stored nature is a comma-separated list of item indexes, e.g. "0,2" selects items 0 and
        // 2; Integer.valueOf throws NumberFormatException on a piece that is not a number.
        String propertyNature = houseDelegationInfo.getPropertyNature();
        if (propertyNature != null) {
            String[] split = propertyNature.split(",");
            if (split != null) {
                for (int i = 0; i < split.length; i++) {
                    propertyNatureLayout.getMultiRadioView().selectByIndex(Integer.valueOf(split[i]));
                }
            }
        }

        commissionLayout.getInputView().setText(houseDelegationInfo.getCommissionInfo());
        tradingMethodLayout.getMultiRadioView().selectByIndex(houseDelegationInfo.getTradingType());

        //owner info
        saveRequest.setOwnerCheckRange(propertyDetail.getOwnerCheckRange());
        if (propertyDetail.getOwnerCheckRange() == 0) {
            ownerInfoText.setText("限制（仅经纪人本人和分行助理/经理可见）");
        } else if (propertyDetail.getOwnerCheckRange() == 1) {
            ownerInfoText.setText("共享（本盘源的业主信息在本分行内共享）");
        }

        // Loaded owners are appended to the shared list, then the adapter and the list/empty views
        // are refreshed.
        List<OwnerInfo> ownerInfos = propertyDetail.getOwnerInfos();
        owners.addAll(ownerInfos);
        ownerAdapter.notifyDataSetChanged();
        refreshOwnerVisibility();

    }

    @Override
    protected void bindListeners() {
        // Unchanged form: leave at once. Changed form: ask first. Either way the price, delegation
        // and owners this step wrote are removed from the request before the activity finishes.
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                if (FormUtils.isUnchanged(initialValues, watchedViews)) {
                    if (propertyDetail == null) {
                        // showDialog "0" marks a back without the dialog and "1" a back confirmed
                        // through it; both are logged only in add mode.
                        map.put("showDialog", "0");
                        analytics.onEvent(mContext, "property_sale_trust_back", map);
                    }
                    saveRequest.getHouseSupportingInfo().setHousePrice(null);
                    saveRequest.setHouseDelegationInfo(null);
                    saveRequest.setOwnerInfos(null);
                    getActivity().finish();

                } else {
                    final ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
                    dialog.content("\n返回后填写数据将无法\n恢复，是否继续？")
                            .style(1)
                            .showTitle(false)
                            .widthScale(0.8f)
                            .contentTextSize(15)
                            .btnTexts(new String[]{"取消", "确定"})
                            .btnTextSizes(new float[]{15})
                            .btnTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                    dialog.show();
                    // Actions line up with btnTexts: the first (cancel) only dismisses, the second
                    // (confirm) discards and finishes.
                    dialog.setOnBtnClickListeners(new DialogAction[]{new DialogAction() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                        }
                    }, new DialogAction() {
                        @Override
                        public void onClick() {
                            if (propertyDetail == null) {
                                map.put("showDialog", "1");
                                analytics.onEvent(mContext, "property_sale_trust_back", map);
                            }
                            saveRequest.getHouseSupportingInfo().setHousePrice(null);
                            saveRequest.setHouseDelegationInfo(null);
                            saveRequest.setOwnerInfos(null);
                            getActivity().finish();
                            dialog.dismiss();
                        }
                    }});
                }
            }
        });

        // Tapping an owner opens an edit/delete sheet; the item and its position are captured when
        // the sheet opens.
        ownerAdapter.setOwnerItemClickListener(new OwnerInfoAdapter.OwnerItemClickListener() {
            @Override
            public void onOwnerClick(final int position) {
                final OwnerInfo ownerInfo = owners.get(position);
                String[] items = {"编辑", "删除"};
                //弹出类型选择框
                final ActionSheetDialog ad = new ActionSheetDialog(mContext, items, null);
                ad.showTitle(false).show();
                ad.setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                        if (position1 == 0) {
                            if (propertyDetail == null) {
                                analytics.onEvent(mContext, "add_property_owner_info_edit");
                            } else {
                                analytics.onEvent(mContext, "edit_property_owner_info_edit");
                            }
                            //编辑
                            Bundle args = new Bundle();
                            // The index travels to AddOwnerFragment so the returned OwnerInfoEvent
                            // can replace the owner at the same position.
                            args.putInt("index", position);
                            args.putInt("property_rent_type", saveRequest.getLeaseSaleType());
                            args.putSerializable("property_owner_info", ownerInfo);
                            args.putBoolean("property_add", propertyDetail == null);
                            startFragment(AddOwnerFragment.class, args);
                        } else if (position1 == 1) {
                            //删除
                            if (owners.size() < 2) {
                                ToastUtils.showShort("至少需要保留一个业主信息");
                                ad.dismiss();
                                return;
                            }

                            final ConfirmDialog2 dialog = new ConfirmDialog2(getActivity());
                            dialog.content("\n删除数据将无法恢复，\n是否继续？")
                                    .style(1)
                                    .showTitle(false)
                                    .widthScale(0.8f)
                                    .contentTextSize(15)
                                    .btnTexts(new String[]{"取消", "确定"})
                                    .btnTextSizes(new float[]{15})
                                    .btnTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                            dialog.show();
                            dialog.setOnBtnClickListeners(new DialogAction[]{new DialogAction() {
                                @Override
                                public void onClick() {
                                    dialog.dismiss();
                                }
                            }, new DialogAction() {
                                @Override
                                public void onClick() {
                                    if (propertyDetail == null) {
                                        analytics.onEvent(mContext, "add_property_owner_info_delete");
                                    } else {
                                        analytics.onEvent(mContext, "edit_property_owner_info_delete");
                                    }
                                    dialog.dismiss();
                                    // Removes by object (equals), not by the captured position, so
                                    // it works even if the list order changed meanwhile.
                                    owners.remove(ownerInfo);
                                    refreshOwnerVisibility();
                                    ownerAdapter.notifyDataSetChanged();
                                }
                            }});
                        }
                        // Closes the sheet after either choice; the blocked-delete path already
                        // dismissed and returned above.
                        ad.dismiss();
                    }
                });
            }
        });

        // The selected index is stored as the delegation type; indexes 0 and 1 show the delegator
        // picker, 0 and 3 show the agreement upload. For example, index 1 shows the picker and
        // hides the upload, and index 3 does the reverse.
        trustStyleLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                delegationInfo.setDelegation(position);
                if (position == 0 || position == 1) {
                    trustPersonLayout.setVisibility(View.VISIBLE);
                } else {
                    trustPersonLayout.setVisibility(View.GONE);
                }
                // Changing the type drops the chosen delegators, both the shown text and the
                // stored list.
                trustPersonLayout.getSelectView().setText(null);
                delegationInfo.setDelegationUserList(null);

                if (position == 0 || position == 3) {
                    trustBookLayout.setVisibility(View.VISIBLE);
                } else {
                    trustBookLayout.setVisibility(View.GONE);
                }

                // Any earlier upload is discarded as well, so an agreement never stays attached
                // across a type change.
                delegationInfo.setBaseFileAttachment(null);
                delegationInfo.setLegalFileCode(null);
                serialNumberText.setText("");
                fileRecognitionView.reset();
            }
        });
        // Passes the current selection as a userId to userName map so the picker can show it
        // preselected; the result returns as DelegatorSelectedEvent.
        trustPersonLayout.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                List<DelegationUser> delegationUserList = delegationInfo.getDelegationUserList();
                HashMap<String, String> hashMap = new HashMap<>();
                for (DelegationUser delegationUser : delegationUserList) {
                    hashMap.put(delegationUser.getUserId(), delegationUser.getUserName());
                }
                bundle.putSerializable("selected_receiver", hashMap);
                startByRoute(getActivity(), "/SelectDelegatorFragment/SelectDelegatorFragment", bundle);
            }
        });
        fileRecognitionView.setOnUploadFileStateChangeListener(new UploadFileRecognitionView.OnUploadFileStateChangeListener() {
            @Override
            public void onFileSelected(UploadFileRecognitionView.FileInfo fileInfo) {
                // An upload is accepted only with both a URL and a legal file code; the file name
                // is the text after the last slash, e.g. ".../docs/a.pdf" gives "a.pdf", and a URL
                // with no slash is used whole.
                if (fileInfo != null && !TextUtils.isEmpty(fileInfo.getUrl()) && !TextUtils.isEmpty(fileInfo.getLegalFileCode())) {
                    delegationInfo.setBaseFileAttachment(new HouseDelegationInfo.BaseFileAttachment(fileInfo.getUrl(), fileInfo.getUrl().substring(fileInfo.getUrl().lastIndexOf("/") + 1)));
                    delegationInfo.setLegalFileCode(fileInfo.getLegalFileCode());
                    serialNumberText.setText(fileInfo.getLegalFileCode());
                } else {
                    ToastUtils.showShort("上传参数错误");
                }
            }

            @Override
            public void onReset() {
                // Clears the same three things a type change clears.
                delegationInfo.setBaseFileAttachment(null);
                delegationInfo.setLegalFileCode(null);
                serialNumberText.setText("");
            }
        });
        propertyNatureLayout.getMultiRadioView().addMultiSelectListener(new MultiRadioLayout.OnMultiSelectListener() {
            @Override
            public void onMultiSelect(Set<MultiRadioItem> selectedList) {
                // Joins the values of the selected items with commas and trims the trailing one;
                // an empty selection builds an empty string, so the earlier stored value is left
                // as it was.
                StringBuffer sb = new StringBuffer();
                Iterator<MultiRadioItem> iterator = selectedList.iterator();
                while (iterator.hasNext()) {
                    MultiRadioItem next = iterator.next();
                    sb.append(next.getValue());
                    sb.append(",");
                }
                if (!TextUtils.isEmpty(sb.toString())) {
                    delegationInfo.setPropertyNature(sb.toString().substring(0, sb.toString().length() - 1));
                }
            }
        });
        tradingMethodLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int position) {
                // Trading type is stored as the selected item's index.
                delegationInfo.setTradingType(position);
            }
        });

        // Shown in the empty state; the list-state add button below opens the same screen, and
        // both results come back as OwnerInfoEvent.
        addOwnerEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(mContext, "add_owner_info");
                Bundle bundle = new Bundle();
                bundle.putInt("property_rent_type", saveRequest.getLeaseSaleType());
                bundle.putBoolean("property_add", propertyDetail == null);
                startByRoute(getActivity(), "/AddOwnerFragment/AddOwnerFragment", bundle);
            }
        });
        addOwnerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(mContext, "add_owner_info");
                Bundle bundle = new Bundle();
                bundle.putInt("property_rent_type", saveRequest.getLeaseSaleType());
                bundle.putBoolean("property_add", propertyDetail == null);
                startByRoute(getActivity(), "/AddOwnerFragment/AddOwnerFragment", bundle);
            }
        });

        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps are ignored so the next screen cannot open twice.
                if (ClickUtils.isFastClick()) return;
                // Checks run in screen order, each showing a toast and stopping at the first
                // failure.
                if (TextUtils.isEmpty(priceLayout.getInputText())) {
                    ToastUtils.showShort("请输入售价");
                    return;
                } else {
                    // The price must parse to a value above zero, e.g. "0" or "0.00" is rejected;
                    // it is stored as the typed text and written into the request before the later
                    // checks run.
                    if (Double.valueOf(priceLayout.getInputText()) <= 0) {
                        ToastUtils.showShort("请正确完善售价");
                        return;
                    } else {
                        saveRequest.getHouseSupportingInfo().setHousePrice(priceLayout.getInputText());
                    }
                }
                if (!trustStyleLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择委托方式");
                    return;
                }

                // The agreement is required only while its section is visible, i.e. for delegation
                // indexes 0 and 3.
                if (trustBookLayout.getVisibility() == View.VISIBLE) {
                    if (delegationInfo.getBaseFileAttachment() == null || TextUtils.isEmpty(delegationInfo.getLegalFileCode())) {
                        ToastUtils.showShort("请上传委托协议书");
                        return;
                    }
                }
                if (!propertyNatureLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择产权性质");
                    return;
                }
                // Commission is optional and is copied as typed, even when empty.
                delegationInfo.setCommissionInfo(commissionLayout.getInputText());

                if (owners.size() <= 0) {
                    ToastUtils.showShort("请填写业主信息");
                    return;
                }
                // Hands over the live owner list, not a copy, so later edits on this screen also
                // change the request.
                saveRequest.setOwnerInfos(owners);
                //不需要委托书时清空附件
                if (trustBookLayout.getVisibility() != View.VISIBLE) {
                    delegationInfo.setBaseFileAttachment(null);
                    delegationInfo.setLegalFileCode(null);
                    serialNumberText.setText("");
                }

                // Logs the delegation as JSON before it is attached to the request.
                Logger.json(new Gson().toJson(delegationInfo));
                saveRequest.setHouseDelegationInfo(delegationInfo);

                if (propertyDetail == null) {
                    analytics.onEvent(mContext, "add_property_trust_to_other");
                }
                // The request, the edit detail and the incoming "modify_status" are all passed on
                // unchanged.
                Bundle bundle = new Bundle();
                bundle.putSerializable("property_param", saveRequest);
                bundle.putSerializable("property_detail", propertyDetail);
                bundle.putSerializable("modify_status", getArguments().getSerializable("modify_status"));
                startFragment(PropertyOtherInfoFragment.class, bundle);
            }
        });
    }


    private void refreshOwnerVisibility() {
        // With owners, the list shows and the list add button stays only while there are fewer
        // than 6, e.g. 5 owners keep it and 6 hide it; with none, only the empty layout shows.
        if (owners.size() > 0) {
            ownerListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            if (owners.size() < 6) {
                addOwnerView.setVisibility(View.VISIBLE);
            } else {
                addOwnerView.setVisibility(View.GONE);
            }
        } else {
            ownerListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            addOwnerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        // Base handling runs first, then this screen reacts to its own event types.
        super.onEventMainThread(event);
        // A finish event closes the whole activity, not just this fragment.
        if (event instanceof FinishEvent) {
            //关闭页面
            getActivity().finish();
        } else if (event instanceof DelegatorSelectedEvent) {
            //选中委托人事件
            List<DelegationUser> delegations = ((DelegatorSelectedEvent) event).getDelegationUsers();
            // Names are joined with commas as in fillDetail; an empty result list clears the shown
            // text.
            if (delegations.size() > 0) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < delegations.size(); i++) {
                    sb.append(delegations.get(i).getUserName());
                    sb.append(",");
                }
                if (!TextUtils.isEmpty(sb.toString())) {
                    // Same trailing-comma trim as in fillDetail. If the event list is empty, the
                    // shown text is cleared below to match the empty stored list.
                    trustPersonLayout.setSelectContent(sb.toString().substring(0, sb.toString().length() - 1));
                }
            } else {
                trustPersonLayout.getSelectView().setText(null);
            }
            // Stored even when empty, so the next picker opening starts from this selection.
            delegationInfo.setDelegationUserList(delegations);
        } else if (event instanceof OwnerInfoEvent) {
            OwnerInfoEvent e = (OwnerInfoEvent) event;
            // An edit replaces the owner at the index passed to AddOwnerFragment without changing
            // the count, so visibility is refreshed only when an owner is added.
            if (e.isEdit()) {
                //编辑
                owners.set(e.getIndex(), e.getOwnerInfo());
            } else {
                owners.add(e.getOwnerInfo());
                refreshOwnerVisibility();
            }
            ownerAdapter.notifyDataSetChanged();
        }
    }

}
