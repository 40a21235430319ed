/*
 * Edits how a property is delegated (entrusted): the delegation method, the delegators and, for
 * some methods, an uploaded agreement file with its contract code. initData reads the property
 * from the arguments, sets up the widgets and takes a first snapshot of three form views; loadData
 * then fills the form from the property's existing delegation record and takes the snapshot again
 * as the baseline. Every listener writes into the shared delegationInfo object, which is the only
 * source for the save request. Delegators picked on another page come back as a
 * DelegatorSelectedEvent in onEventMainThread. Save checks the required fields and posts the
 * request through EstateApi; on success it posts a FinishEvent and closes the host activity.
 */
package com.quanotor.estate.estatedetail.estateinfo.editdelegation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.estate.R;
import com.quanotor.estate.addestate.AddEstateData;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.DelegationUser;
import com.quanotor.partner.common_lib.HouseDelegationInfo;
import com.quanotor.partner.common_lib.ReqSaveDelegationInfo;
import com.quanotor.partner.common_lib.ResPropertyDetail;
import com.quanotor.partner.event.DelegatorSelectedEvent;
import com.quanotor.partner.event.FinishEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.EstateApi;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.widget.upload.filerecognition.UploadFileRecognitionView;
import com.quanotor.partnerui.utils.FormUtils;
import com.quanotor.partnerui.commonlayout.CommonMultiSelectLayout;
import com.quanotor.partnerui.commonlayout.CommonSelectLayout;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;
import com.quanotor.partnerui.multiradiolayout.MultiRadioLayout;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 编辑委托信息
 */
public class EditDelegationFragment extends BaseFragment {
    //房源详情
    private ResPropertyDetail propertyDetail;
    //委托数据
    private HouseDelegationInfo delegationInfo;
    //委托方式
    private CommonMultiSelectLayout multiSelectLayout;
    //选择委托人
    private CommonSelectLayout selectLayout;
    //委托协议书
    private View bookLayout;
    //上传控件
    private UploadFileRecognitionView uploadView;
    //合同编号
    private TextView serialNumberText;
    //保存
    private TextView saveButton;
    //校验项
    private View[] checkedViews;
    //校验项的值
    private String[] checkedStates;

    /**
     * Set to true only after loadData has filled the form; until then the listeners leave the save
     * button's enabled state alone, so filling the form does not trigger change checks.
     */
    private boolean propertyLoaded;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_delegation;
    }

    @Override
    protected void initView() {
        initTitleBar();
        setTitleRightVisibility(View.GONE);
        setTitle("编辑委托信息");
        multiSelectLayout = (CommonMultiSelectLayout) findView(R.id.cmsl_trust_style);
        selectLayout = (CommonSelectLayout) findView(R.id.csl_trust_person);
        bookLayout = findView(R.id.ll_trust_book);
        uploadView = (UploadFileRecognitionView) findView(R.id.ufrv_trust);
        serialNumberText = (TextView) findView(R.id.tv_serial_number_content_item_trust_book);
        saveButton = (TextView) findView(R.id.tv_save_fragment_edit_delegation);
    }

    @Override
    protected void initData(Bundle bundle) {
        // The "property_detail" argument must be present, because propertyDetail is dereferenced a
        // few lines below without a null check.
        propertyDetail = (ResPropertyDetail) getArguments().getSerializable("property_detail");

        multiSelectLayout.setDatas(AddEstateData.getDelegationTypes());
        selectLayout.showArrow();
        selectLayout.setSelectTextHint("请选择委托人");
        uploadView.setFragment(this);
        // A lease/sale type of null or 0 gives upload type 1, and any other value gives 7 (see
        // uploadTypeOf).
        uploadView.setUploadType(uploadTypeOf(propertyDetail.getLeaseSaleType()));
        delegationInfo = new HouseDelegationInfo();

        // These three views make up the change snapshot: the method radio group, the delegator
        // text and the contract code text.
        checkedViews = new View[]{multiSelectLayout.getMultiRadioView(), selectLayout.getSelectView(),
                serialNumberText};
        // This first snapshot is taken while the form is still empty; loadData replaces it once
        // the stored values are shown.
        checkedStates = FormUtils.getValues(checkedViews);
    }

    @Override
    protected void loadData() {
        if (propertyDetail != null) {
            fillDelegationInfo();
            propertyLoaded = true;
            // The snapshot is taken again after filling, so the stored values become the baseline
            // and an untouched form counts as unchanged.
            checkedStates = FormUtils.getValues(checkedViews);
        }
    }

    @Override
    protected void initListener() {
        //选择委托方式
        multiSelectLayout.getMultiRadioView().addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(MultiRadioItem item, int index) {
                // The radio index is stored as the delegation code itself, so the order of
                // AddEstateData.getDelegationTypes() has to match the codes the server expects.
                delegationInfo.setDelegation(index);
                // The delegator picker shows only for indexes 0 and 1, and any change of method
                // clears the delegators already chosen, both on screen and in delegationInfo.
                selectLayout.setVisibility((index == 0 || index == 1) ? View.VISIBLE : View.GONE);
                selectLayout.getSelectView().setText(null);
                delegationInfo.setDelegationUserList(null);

                // The agreement section shows only for indexes 0 and 3; the stored file, its code,
                // the code text and the upload widget are reset on every change of method.
                bookLayout.setVisibility(index == 0 || index == 3 ? View.VISIBLE : View.GONE);
                delegationInfo.setBaseFileAttachment(null);
                delegationInfo.setLegalFileCode(null);
                serialNumberText.setText("");
                uploadView.reset();

                if (propertyLoaded) {
                    saveButton.setEnabled(isAllValid());
                }
            }
        });
        //保存
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //委托方式
                if (!multiSelectLayout.getMultiRadioView().hasSelected()) {
                    ToastUtils.showShort("请选择委托方式");
                    return;
                }
                // The agreement is required only while its section is visible, and it needs both
                // an attachment and a non-empty contract code.
                if (bookLayout.getVisibility() == View.VISIBLE && (delegationInfo.getBaseFileAttachment() == null
                        || TextUtils.isEmpty(delegationInfo.getLegalFileCode()))) {
                    ToastUtils.showShort("请上传委托协议书");
                    return;
                }
                //若不显示 将上传信息置空
                if (bookLayout.getVisibility() != View.VISIBLE) {
                    delegationInfo.setBaseFileAttachment(null);
                    delegationInfo.setLegalFileCode(null);
                    serialNumberText.setText("");
                }
                //调用接口，保存信息
                ReqSaveDelegationInfo info = buildSaveRequest(delegationInfo);
                EstateApi.saveDelegationInfo(info, new HttpCallback<Data>() {
                    @Override
                    public void onSuccess(Response<Bean<Data>> response) {
                        Bean<Data> body = response.body();
                        if (body.isSuccess()) {
                            ToastUtils.showShort("保存成功");
                            // A FinishEvent goes out on the default EventBus before the host
                            // activity finishes, so other subscribers can react to the save.
                            EventBus.getDefault().post(new FinishEvent());
                            getActivity().finish();
                        } else {
                            ToastUtils.showShort(body.getMsg());
                        }
                    }

                    @Override
                    public void onFail(NonoException error) {
                        // A failure is logged and shown. The form stays open with its values.
                        Logger.log((Object) error.getDisplayMessage());
                        ToastUtils.showShort(error.getDisplayMessage());
                    }
                });
            }
        });
        //选择委托人
        selectLayout.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                List<DelegationUser> dataList = delegationInfo.getDelegationUserList();
                // The current selection goes to the picker as a map from userId to userName under
                // "selected_receiver"; with no selection the map is empty.
                HashMap map = new HashMap<>();
                if (dataList != null) {
                    for (DelegationUser user : dataList) {
                        map.put(user.getUserId(), user.getUserName());
                    }
                }
                bundle.putSerializable("selected_receiver", map);
                startPageWithBundle(getActivity(), "/SelectDelegatorFragment/SelectDelegatorFragment", bundle);
            }
        });
        //上传委托文件
        uploadView.setOnUploadFileStateChangeListener(new UploadFileRecognitionView.OnUploadFileStateChangeListener() {
            @Override
            public void onFileSelected(UploadFileRecognitionView.FileInfo info) {
                // A file is accepted only when both its URL and its contract code are non-empty.
                // The file name is the part of the URL after the last "/", so ".../a/b.pdf" gives
                // "b.pdf"; a URL with no "/" gives lastIndexOf -1 + 1 = 0, which keeps the whole
                // URL.
                if (info != null && !TextUtils.isEmpty(info.getUrl()) && !TextUtils.isEmpty(info.getLegalFileCode())) {
                    delegationInfo.setBaseFileAttachment(new HouseDelegationInfo.BaseFileAttachment(info.getUrl(), info
                            .getUrl()
                            .substring(info.getUrl().lastIndexOf("/") + 1)));
                    delegationInfo.setLegalFileCode(info.getLegalFileCode());
                    serialNumberText.setText(info.getLegalFileCode());
                } else {
                    // On bad upload data only a toast is shown, and the attachment stored earlier
                    // is kept.
                    ToastUtils.showShort("上传参数错误");
                }
                if (propertyLoaded) {
                    saveButton.setEnabled(isAllValid());
                }
            }

            @Override
            public void onReset() {
                // Resetting the upload widget clears the attachment and code, so a save with the
                // section visible is then blocked until a new file is uploaded.
                delegationInfo.setBaseFileAttachment(null);
                delegationInfo.setLegalFileCode(null);
                serialNumberText.setText("");
                if (propertyLoaded) {
                    saveButton.setEnabled(isAllValid());
                }
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof DelegatorSelectedEvent) {
            List<DelegationUser> selectDataList = ((DelegatorSelectedEvent) event).getDelegationUsers();
            // Names are joined with commas and the trailing comma is dropped, e.g. [A, B] gives
            // "A,B". An empty selection clears the shown text.
            if (selectDataList.size()>0) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < selectDataList.size(); i++) {
                    stringBuffer.append(selectDataList.get(i).getUserName()).append(",");
                }
                if (!TextUtils.isEmpty(stringBuffer.toString())) {
                    selectLayout.setSelectContent(stringBuffer.toString().substring(0, stringBuffer.toString()
                            .length() - 1));
                }
            } else {
                selectLayout.getSelectView().setText(null);
            }
            // The list is stored even when it is empty; buildSaveRequest then sends null ids and
            // names.
            delegationInfo.setDelegationUserList(selectDataList);
            if (propertyLoaded) {
                saveButton.setEnabled(isAllValid());
            }

        }
    }

    private void fillDelegationInfo() {
        HouseDelegationInfo info = propertyDetail.getHouseDelegationInfo();
        delegationInfo.setId(info.getId());
        //委托方式
        multiSelectLayout.getMultiRadioView().selectByIndex(info.getDelegation());
        //选择委托人
        List<DelegationUser> dataList = info.getDelegationUserList();
        // The names are joined the same way as in onEventMainThread, and an empty stored list
        // leaves the picker text as it is.
        if (dataList.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < dataList.size(); i++) {
                stringBuffer.append(dataList.get(i).getUserName()).append(",");
            }
            selectLayout.setSelectContent(stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1));
        }
        // The delegators and file are written after selectByIndex, so if that selection fires
        // onSelect, the clearing it does is overwritten by the stored values.
        delegationInfo.setDelegationUserList(dataList);
        //委托书
        if (info.getBaseFileAttachment() != null) {
            // An existing attachment is handed to the upload widget by URL only so the widget can
            // show it; delegationInfo takes the attachment object itself on the next line.
            uploadView.setOriginalAttachmentUrl(info.getBaseFileAttachment().getUrl());
        }
        delegationInfo.setBaseFileAttachment(info.getBaseFileAttachment());
        //合同编号
        delegationInfo.setLegalFileCode(info.getLegalFileCode());
        serialNumberText.setText(info.getLegalFileCode());
    }

    /**
     * Maps a lease/sale type to an upload type: null or 0 gives 1, and any other value (for
     * example 2) gives 7.
     */
    private int uploadTypeOf(Integer leaseSaleType) {
        if (leaseSaleType == null || leaseSaleType == 0) {
            return 1;  //租赁
        } else {
            return 7; //出售
        }
    }

    /**
     * Drives the save button: it is enabled when FormUtils.isChanged, comparing the three checked
     * views with the checkedStates snapshot, returns true.
     */
    private boolean isAllValid() {
        return FormUtils.isChanged(checkedStates, checkedViews);
    }

    /**
     * A null argument gives an empty request. Otherwise the id comes from the delegation record
     * and houseId from the property, both turned into strings.
     */
    private ReqSaveDelegationInfo buildSaveRequest(HouseDelegationInfo resPropertyDetail) {
        ReqSaveDelegationInfo info = new ReqSaveDelegationInfo();
        if (resPropertyDetail == null) return info;

        info.setId(String.valueOf(resPropertyDetail.getId()));
        info.setHouseId(String.valueOf(propertyDetail.getId()));
        info.setDelegation(resPropertyDetail.getDelegation());
        // The delegator ids and names are sent as comma-joined strings in matching order, or null
        // when there are no delegators.
        info.setDelegationUserIds(joinUserIds(resPropertyDetail.getDelegationUserList()));
        info.setDelegationUserNames(joinUserNames(resPropertyDetail.getDelegationUserList()));
        // The contract code and attachment are copied together, and only when the code differs
        // from what the new request already holds.
        if (!StringUtils.equals((CharSequence) resPropertyDetail.getLegalFileCode(), (CharSequence) info.getLegalFileCode())) {
            info.setLegalFileCode(resPropertyDetail.getLegalFileCode());
            info.setBaseFileAttachment(resPropertyDetail.getBaseFileAttachment());
        }

        return info;
    }

    /**
     * Joins user ids with commas and drops the final comma, so ids 3 and 8 give "3,8"; a null or
     * empty list gives null.
     */
    private String joinUserIds(List<DelegationUser> users) {
        if (users == null || users.size() == 0) {
            return null;
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < users.size(); i++) {
                stringBuffer.append(users.get(i).getUserId()).append(",");
            }
            if (!TextUtils.isEmpty(stringBuffer.toString())) {
                return stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1);
            }
            return stringBuffer.toString();

        }
    }

    /**
     * Joins user names the same way as joinUserIds, so names A and B give "A,B".
     */
    private String joinUserNames(List<DelegationUser> users) {
        if (users == null || users.size() == 0) {
            return null;
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < users.size(); i++) {
                stringBuffer.append(users.get(i).getUserName()).append(",");
            }
            if (!TextUtils.isEmpty(stringBuffer.toString())) {
                return stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1);
            }
            return stringBuffer.toString();
        }
    }

}
