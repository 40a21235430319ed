/*
 * Final step of an add-or-edit property form: it shows three photo grids, a reporter picker, a
 * familiar-side picker and a remark field, merges them into the ReqPropertySave received in the
 * arguments, and submits it. Whether a "property_detail" argument is present decides between add
 * mode and edit mode; in edit mode refreshExistingData fills the widgets from that detail and the
 * pickers are locked. Picker pages report back through SelectUserEvent, which onEventMainThread
 * writes into both the picker text and the request. On submit, an optional status change runs
 * before saveProperty, whose audit flag chooses the result dialog.
 */
package com.quanotor.business.property.addestate;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanotor.app.R;
import com.quanotor.business.property.estatedetail.EstateDetailFragment;
import com.quanotor.business.property.estatelist.EstateListFragment;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.album.ImageItem;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.FactoryImages;
import com.quanotor.partner.common_lib.OwnerFile;
import com.quanotor.partner.common_lib.PropertyUser;
import com.quanotor.partner.common_lib.ReqModifyEstateStatus;
import com.quanotor.partner.common_lib.ReqPropertySave;
import com.quanotor.partner.common_lib.ResPropertyDetail;
import com.quanotor.partner.common_lib.ResPropertySave;
import com.quanotor.partner.dialog.ItemSelectDialog;
import com.quanotor.partner.dialog.MessageDialog;
import com.quanotor.partner.event.CloseEvent;
import com.quanotor.partner.event.SelectUserEvent;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.ApiClient;
import com.quanotor.partner.http.api.DelegationApi;
import com.quanotor.partner.widget.common.CommonSelectLayout;
import com.quanotor.partner.widget.upload.UpLoadPicGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加盘源-其他信息
 */

public class PropertyOtherInfoFragment extends BaseFragment {
    //实勘图
    public static final int REQUEST_PROPERTY_PIC = 123;
    //证件照
    public static final int REQUEST_CERTIFICATE = 456;
    //业主信息
    public static final int REQUEST_OWNER_INFO = 789;
    /**
     * Survey photo grid; on submit its items become FactoryImages with imgType 0.
     */
    private UpLoadPicGridView propertyPicGrid;
    /**
     * Certificate grid; its items become FactoryImages with imgType 1, alongside the survey photos
     * in the same list.
     */
    private UpLoadPicGridView certificateGrid;
    /**
     * Owner file grid; its items become OwnerFile entries, kept apart from the FactoryImages list.
     */
    private UpLoadPicGridView ownerInfoGrid;
    private CommonSelectLayout reportSideSelect;
    private CommonSelectLayout familiarSideSelect;
    private EditText remarkEdit;
    private TextView remarkSizeText;
    private View submitView;
    /**
     * Request object taken from the arguments; this page fills in images, owner files, users and
     * description, and it is also handed to the picker fragments.
     */
    private ReqPropertySave propertyRequest;
    private ResPropertyDetail propertyDetail;
    /**
     * Optional status change read from the "modify_status" argument on each submit; it must
     * succeed before the property is saved.
     */
    private ReqModifyEstateStatus modifyStatusRequest;
    private ResultDialog resultDialog;
    /**
     * Snapshot of the two picker texts, taken after defaults or loaded data are applied, so the
     * back button can tell whether the user changed anything since.
     */
    private String[] initialSelectValues;//初始化数据用来比较是否有修改
    /**
     * Compared with the request's lease/sale type to decide whether the familiar side is chosen as
     * a person or as a branch office.
     */
    private int userType;//当前用户类型
    /**
     * The reporter and familiar-side views in that fixed order; the same array is used for both
     * the snapshot and the later comparison, so the order must stay consistent.
     */
    private View[] selectViews;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_other_info;
    }

    @Override
    protected void initViews() {
        // Logs an access event each time the views are set up, then binds every view that initData
        // and the listeners use later.
        analytics.onEvent(context, "Access_AddProperty_OtherInfo");
        propertyPicGrid = (UpLoadPicGridView) findView(R.id.upgv_property_pic);
        certificateGrid = (UpLoadPicGridView) findView(R.id.upgv_certificate);
        ownerInfoGrid = (UpLoadPicGridView) findView(R.id.upgv_owner_info);
        reportSideSelect = (CommonSelectLayout) findView(R.id.csl_report_property_side);
        familiarSideSelect = (CommonSelectLayout) findView(R.id.csl_familiar_property_side);
        remarkEdit = (EditText) findView(R.id.et_remark);
        remarkSizeText = (TextView) findView(R.id.tv_remark_size);
        submitView = findView(R.id.tv_submit);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both values come from the arguments; a missing "property_detail" yields null, and that
        // null is what marks add mode throughout the class.
        propertyRequest = (ReqPropertySave) getArguments().getSerializable("property_param");
        propertyDetail = (ResPropertyDetail) getArguments().getSerializable("property_detail");

        // Each grid gets its own request code (123, 456, 789), a cap of 20 pictures, and dragging
        // turned off.
        propertyPicGrid.setFragment(this, REQUEST_PROPERTY_PIC);
        propertyPicGrid.setMaxSize(20);
        propertyPicGrid.setIsCanDrag(false);
        certificateGrid.setFragment(this, REQUEST_CERTIFICATE);
        certificateGrid.setMaxSize(20);
        certificateGrid.setIsCanDrag(false);
        ownerInfoGrid.setFragment(this, REQUEST_OWNER_INFO);
        ownerInfoGrid.setMaxSize(20);
        ownerInfoGrid.setIsCanDrag(false);
        reportSideSelect.setSelectTextHint("请选择报盘人");
        familiarSideSelect.setSelectTextHint("请选择熟盘方");

        // In add mode the logged-in user is filled in as the reporter by default, in the request
        // and in the picker text at once.
        if (propertyDetail == null) {//新增
            setTitleText("添加盘源");
            //默认填入当前登录人信息
            PropertyUser propertyUser = new PropertyUser();
            propertyUser.setUserName(UserPrefs.getUserName(context));
            propertyUser.setOfficeName(UserPrefs.getOfficeName(context));
            propertyUser.setUserId(UserPrefs.getUserId(context));
            propertyUser.setOfficeId(UserPrefs.getOfficeId(context));
            ArrayList<PropertyUser> lis = new ArrayList<>();
            lis.add(propertyUser);
            propertyRequest.setBelongsUserList(lis);
            reportSideSelect.setSelectContent(propertyUser.getUserName());

            userType = UserPrefs.getUserType(context);
            // When the user type equals the lease/sale type, the familiar side is a person, so the
            // same user is also filled in as the familiar side; otherwise it stays empty and must
            // be chosen before submitting.
            if (userType == propertyRequest.getLeaseSaleType() || userType == propertyRequest.getLeaseSaleType()) {
                ArrayList<PropertyUser> kj = new ArrayList<>();
                kj.add(propertyUser);
                propertyRequest.setKnowUserList(kj);
                familiarSideSelect.setSelectContent(propertyUser.getUserName());
            }
        } else {//编辑
            setTitleText("编辑盘源");
            userType = UserPrefs.getUserType(context);
        }
        // Snapshot taken after the defaults are set, so the prefilled user does not count as a
        // change when leaving.
        selectViews = new View[]{reportSideSelect.getSelectView(), familiarSideSelect.getSelectView()};
        initialSelectValues = EstateOptionsProvider.collectSelectValues(selectViews);
    }

    @Override
    protected void refreshExistingData() {
        if (propertyDetail != null) {
            fillExistingData();
            // In edit mode the snapshot is retaken after loading, so the loaded values become the
            // baseline instead of the blank state from initData.
            initialSelectValues = EstateOptionsProvider.collectSelectValues(selectViews);
        }
    }

    /**
     * Copies the saved detail into the widgets and the request. Factory images are split by
     * imgType: 0 goes to the survey grid and 1 to the certificate grid, while null or other types
     * are dropped. For example, types [0, 1, null, 2] give one survey photo and one certificate.
     * The file name is stored in the md5 slot, which the submit handler reads back as the file
     * name.
     */
    private void fillExistingData() {
        List<ImageItem> shiKanList = new ArrayList<>();
        List<ImageItem> certicaList = new ArrayList<>();
        for (FactoryImages img : propertyDetail.getFactoryImages()) {
            if (img.getImgType() != null) {
                ImageItem imageItem = new ImageItem();
                imageItem.setImagePath(img.getImgUrl());
                imageItem.setImageId(String.valueOf(img.getImgId()));
                imageItem.setMd5(img.getFileName());
                if (img.getImgType() == 0) {
                    shiKanList.add(imageItem);
                } else if (img.getImgType() == 1) {
                    certicaList.add(imageItem);
                }
            }
        }
        propertyPicGrid.setPics(shiKanList);
        certificateGrid.setPics(certicaList);
        // Every owner file goes into the third grid, using the same id, URL and file-name mapping
        // that the submit handler reverses.
        List<ImageItem> ownerList = new ArrayList<>();
        for (OwnerFile ownerFile : propertyDetail.getOwnerFileImages()) {
            ImageItem imageItem = new ImageItem();
            imageItem.setImagePath(ownerFile.getFileUrl());
            imageItem.setImageId(ownerFile.getFileId());
            imageItem.setMd5(ownerFile.getFileName());
            ownerList.add(imageItem);
        }
        ownerInfoGrid.setPics(ownerList);

        remarkEdit.setText(propertyDetail.getDescription());

        // Names are joined with a trailing comma, which is then cut off: users A and B give "A,B,"
        // and then "A,B". An empty list gives an empty string, so the picker and the request's
        // belongs list are left unchanged.
        List<PropertyUser> belongsUserList = propertyDetail.getBelongsUserList();
        StringBuffer usernames = new StringBuffer();
        for (PropertyUser user : belongsUserList) {
            usernames.append(user.getUserName()).append(",");
        }
        String content = usernames.toString();
        if (!TextUtils.isEmpty(content)) {
            reportSideSelect.setSelectContent(content.substring(0, content.length() - 1));
            propertyRequest.setBelongsUserList(belongsUserList);
        }
        List<PropertyUser> knowUserList = propertyDetail.getKnowUserList();
        // Same person-versus-branch test as in initData; in person mode all names are shown, the
        // same way as the reporter.
        if (userType == propertyRequest.getLeaseSaleType() || userType == propertyRequest.getLeaseSaleType()) {
            StringBuffer knownames = new StringBuffer();
            for (PropertyUser user : knowUserList) {
                knownames.append(user.getUserName()).append(",");
            }
            String knowcontent = knownames.toString();
            if (!TextUtils.isEmpty(knowcontent)) {
                familiarSideSelect.setSelectContent(knowcontent.substring(0, knowcontent.length() - 1));
                propertyRequest.setKnowUserList(knowUserList);
            }
        } else {//显示熟盘方所属分公司
            // In branch mode only the first user's office name is displayed, but the whole list is
            // stored in the request.
            if (knowUserList.size() > 0) {
                familiarSideSelect.setSelectContent(knowUserList.get(0).getOfficeName());
                propertyRequest.setKnowUserList(knowUserList);
            }
        }
    }

    @Override
    protected void bindListeners() {
        // Back handling: only the two picker texts are compared with the snapshot, so changes to
        // the grids or the remark alone still count as unchanged and leave at once.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HashMap<String, String> player = new HashMap<>();
                boolean isEquals = EstateOptionsProvider.isUnchanged(initialSelectValues, selectViews);
                if (isEquals) {
                    // The back event with showDialog "0" is logged only in add mode.
                    if (propertyDetail == null) {
                        player.put("showDialog", "0");
                        analytics.onEventWithParams(context, "property_other_info_back", player);
                    }
                    // Resets the fields this page contributes to the request before finishing, the
                    // same five that the confirm branch below clears.
                    propertyRequest.setFactoryImages(null);
                    propertyRequest.setOwnerFileImages(null);
                    propertyRequest.setBelongsUserList(null);
                    propertyRequest.setKnowUserList(null);
                    propertyRequest.setDescription(null);
                    getActivity().finish();
                } else {
                    // When a picker changed, a confirmation dialog appears; the button texts and
                    // the listener array are matched by position, so the first (cancel) only
                    // dismisses and the second (confirm) discards the input.
                    final MessageDialog messageDialog = new MessageDialog(getActivity());
                    messageDialog.setContent("\n返回后填写数据将无法\n恢复，是否继续？").setStyle(1).setTitleShow(false).setWidthScale(0.8f).setContentTextSize(15).setButtonTexts(new String[]{"取消", "确定"}).setButtonTextSizes(new float[]{15}).setButtonTextColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
                    messageDialog.show();
                    messageDialog.setOnButtonClickListeners(new ItemSelectDialog.DialogButtonListener[]{
                            new ItemSelectDialog.DialogButtonListener() {
                                @Override
                                public void onClick() {
                                    messageDialog.dismiss();
                                }
                            },
                            new ItemSelectDialog.DialogButtonListener() {
                                @Override
                                public void onClick() {
                                    // The confirmed exit logs showDialog "1" in add mode only,
                                    // then clears the same five request fields and finishes.
                                    if (propertyDetail == null) {
                                        player.put("showDialog", "1");
                                        analytics.onEventWithParams(context, "property_other_info_back", player);
                                    }
                                    propertyRequest.setFactoryImages(null);
                                    propertyRequest.setOwnerFileImages(null);
                                    propertyRequest.setBelongsUserList(null);
                                    propertyRequest.setKnowUserList(null);
                                    propertyRequest.setDescription(null);
                                    getActivity().finish();
                                    messageDialog.dismiss();
                                }
                            }
                    });
                }
            }
        });

        // Shows the current remark length against 100, for example 12 characters gives "12/100";
        // this counter sets no limit of its own.
        remarkEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                if (s != null)
                    remarkSizeText.setText(s.toString().length() + "/100");
            }
        });

        reportSideSelect.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved properties cannot change their reporter here; a toast refers the user
                // elsewhere instead of opening the picker.
                if (propertyDetail != null) {
                    ToastUtils.show(context, "如需修改请联系报盘方助理");
                } else {
                    Bundle bundle = new Bundle();
                    // Title type 1 opens the person picker for the reporter; SelectUserEvent type
                    // 1 is handled as the reporter in onEventMainThread.
                    bundle.putInt("property_user_title_type", 1);
                    bundle.putSerializable("property_param", propertyRequest);
                    bundle.putInt("property_rent_type", propertyRequest.getLeaseSaleType());
                    startFragmentWithArgs(PrppertySideIsPersonFragment.class, bundle);
                }
            }
        });
        familiarSideSelect.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (propertyDetail != null) {
                    ToastUtils.show(context, "如需修改请联系熟盘方助理");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("property_user_title_type", 2);
                    bundle.putSerializable("property_param", propertyRequest);
                    // Title type 2 is for the familiar side; the same person-versus-branch test as
                    // elsewhere picks between the person picker and the branch picker.
                    Integer integer = propertyRequest.getLeaseSaleType();
                    bundle.putInt("property_rent_type", integer);
                    if (integer == null) return;
                    if (userType == integer || userType == integer) {
                        startFragmentWithArgs(PrppertySideIsPersonFragment.class, bundle);
                    } else {
                        startFragmentWithArgs(PrppertySideIsBranchFragment.class, bundle);//选择的是 分公司
                    }
                }
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the familiar side is required before submitting; the reporter, photos and
                // remark are not checked here.
                if (TextUtils.isEmpty(familiarSideSelect.getSelectContent())) {
                    ToastUtils.show(context, "请选择熟盘方");
                } else {
                    // Rebuilds the whole image list from the grids on each submit, survey photos
                    // first with type 0 and then certificates with type 1, mirroring how
                    // fillExistingData splits them.
                    ArrayList<FactoryImages> factoryImages = new ArrayList<>();
                    for (ImageItem image : propertyPicGrid.getPic()) {
                        FactoryImages f = new FactoryImages(image.getImagePath());
                        f.setImgType(0);
                        f.setImgId(image.getImageId());
                        f.setFileName(image.getMd5());
                        factoryImages.add(f);
                    }
                    for (ImageItem image : certificateGrid.getPic()) {
                        FactoryImages f = new FactoryImages(image.getImagePath());
                        f.setImgType(1);
                        f.setImgId(image.getImageId());
                        f.setFileName(image.getMd5());
                        factoryImages.add(f);
                    }
                    propertyRequest.setFactoryImages(factoryImages);

                    ArrayList<OwnerFile> ownerFiles = new ArrayList<>();
                    for (ImageItem image : ownerInfoGrid.getPic()) {
                        OwnerFile f = new OwnerFile(image.getImagePath());
                        f.setFileId(image.getImageId());
                        f.setFileName(image.getMd5());
                        ownerFiles.add(f);
                    }
                    propertyRequest.setOwnerFileImages(ownerFiles);

                    // The remark is trimmed, so a remark of only spaces is sent as an empty
                    // string.
                    propertyRequest.setDescription(remarkEdit.getText().toString().trim());
                    // Logs the full request as JSON before sending.
                    com.orhanobut.logger.e.c(new Gson().toJson(propertyRequest));
                    // Read from the arguments again on every tap. After a successful status change
                    // it is cleared from both the field and the arguments, so a later retry skips
                    // straight to saveProperty.
                    modifyStatusRequest = (ReqModifyEstateStatus) getArguments().getSerializable("modify_status");
                    if (modifyStatusRequest != null) {
                        ApiClient.modifyEstateStatus(modifyStatusRequest, new ResponseCallback<Data>() {
                            @Override
                            public void onSuccess(retrofit2.Response<Bean<Data>> response) {
                                if (response.body().isSuccess()) {
                                    modifyStatusRequest = null;
                                    getArguments().remove("modify_status");
                                    saveProperty();
                                } else {
                                    ToastUtils.show(context, response.body().getMsg());
                                }
                            }

                            @Override
                            public void onFailure(NonoException e) {
                                ToastUtils.show(context, e.getDisplayMessage());
                            }
                        });
                    } else {
                        saveProperty();
                    }
                }
            }
        });
    }

    /**
     * Sends the request. Only a successful response with a non-null audit flag logs completion and
     * shows the result dialog; a null id on the request means add, otherwise edit. Transport
     * failures are only logged and show nothing to the user.
     */
    private void saveProperty() {
        DelegationApi.saveProperty(propertyRequest, new ResponseCallback<ResPropertySave>(context) {
            @Override
            public void onSuccess(retrofit2.Response<Bean<ResPropertySave>> response) {
                if (response.body().isSuccess()) {
                    ResPropertySave data = response.body().getData();
                    if (data.getAuditFlag() != null) {
                        analytics.onEvent(context, "Access_AddProperty_Completed");
                        if (propertyRequest.getId() == null) {
                            analytics.onEvent(context, "add_property_success");
                        } else {
                            analytics.onEvent(context, "edit_property_success");
                        }
                        showSaveResult(data);
                    }
                } else {
                    ToastUtils.show(context, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException e) {
                com.orhanobut.logger.e.a((Object) e.getDisplayMessage());
            }
        });

    }

    /**
     * Audit flag 0 means the edit took effect right away: the first button returns to the estate
     * list and the second only dismisses. Flag 1 means the change is pending review. Any other
     * value shows no dialog.
     */
    private void showSaveResult(final ResPropertySave data) {
        if (data.getAuditFlag() == 0) {
            //盘源修改成功
            resultDialog = new ResultDialog(context, "盘源修改成功", data.getHouseCode(), "返回列表", "进入盘源详情");
            resultDialog.setResultListener(new ResultDialog.ResultDialogListener() {
                @Override
                public void onSecondButtonClick() {
                    analytics.onEvent(context, "edit_property_success_to_detail");
                    resultDialog.dismiss();
                }

                @Override
                public void onFirstButtonClick() {
                    analytics.onEvent(context, "edit_property_success_to_list");
                    resultDialog.dismiss();
                    startFragment(EstateListFragment.class);
                }
            });
            resultDialog.showAt(getView());
        } else if (1 == data.getAuditFlag()) {
            resultDialog = new ResultDialog(context, "待审核通过后生效", data.getHouseCode(), "查看审核详情", "进入盘源详情");
            resultDialog.setResultListener(new ResultDialog.ResultDialogListener() {
                @Override
                public void onSecondButtonClick() {//进入盘源详情
                    resultDialog.dismiss();
                    if (propertyRequest.getId() == null) {
                        analytics.onEvent(context, "add_property_success_to_detail");
                        Bundle bundle = new Bundle();
                        bundle.putString("disc_source_id", data.getHouseId());
                        startFragmentWithArgs(EstateDetailFragment.class, bundle);
                    } else {
                        analytics.onEvent(context, "edit_property_success_to_detail");
                    }
                }

                @Override
                public void onFirstButtonClick() {//查看审核详情
                    if (propertyRequest.getId() == null) {
                        analytics.onEvent(context, "add_property_success_to_process");
                    } else {
                        analytics.onEvent(context, "edit_property_success_to_process");
                    }
                    resultDialog.dismiss();
                    //进入流程
                    Bundle bundle = new Bundle();
                    bundle.putString("procInsId", data.getProcInsId());
                    bundle.putString("serialNo", data.getSerialNo());
                    bundle.putString("processType", data.getProcessType());
                    routeTo(getActivity(), "/ProcessFragment/ProcessFragment", bundle);
                }
            });
            resultDialog.showAt(getView());
        }
    }

    @Override
    public void onEventMainThread(Object obj) {
        super.onEventMainThread(obj);
        if (obj instanceof CloseEvent) {
            getActivity().finish();//关闭添加盘源页面
        } else if (obj instanceof SelectUserEvent) {
            SelectUserEvent userEvent = (SelectUserEvent) obj;
            List<PropertyUser> users = userEvent.getUsers();
            if (users != null && users.size() > 0) {
                StringBuffer usernames = new StringBuffer();
                for (PropertyUser user : users) {
                    usernames.append(user.getUserName()).append(",");
                }
                String content = usernames.toString();
                // Type 1 replaces the reporter list and its comma-joined display text, for example
                // users A and B give "A,B".
                if (1 == (userEvent.getType())) {
                    if (!TextUtils.isEmpty(content)) {
                        reportSideSelect.setSelectContent(content.substring(0, content.length() - 1));
                        propertyRequest.setBelongsUserList(users);
                    }
                } else if (2 == (userEvent.getType())) {
                    // Type 2 follows the same person-versus-branch test as elsewhere; in branch
                    // mode the first user's office name is shown while the full list is stored.
                    if (userType == propertyRequest.getLeaseSaleType() || userType == propertyRequest.getLeaseSaleType()) {
                        if (!TextUtils.isEmpty(content)) {
                            familiarSideSelect.setSelectContent(content.substring(0, content.length() - 1));
                            propertyRequest.setKnowUserList(users);
                        }
                    } else {
                        familiarSideSelect.setSelectContent(users.get(0).getOfficeName());
                        propertyRequest.setKnowUserList(users);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (resultDialog != null) {
            resultDialog.dismiss();
        }
        super.onDestroy();
    }
}
