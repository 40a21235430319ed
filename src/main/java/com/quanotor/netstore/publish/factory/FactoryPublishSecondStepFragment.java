/*
 * Second step of publishing or editing a factory listing: it collects a title, a description and
 * selling-point tags, validates them, has the server check the title, and then submits. The
 * request started by the first step arrives in the arguments and is completed here. The detail
 * argument sets the mode: a non-null, non-zero id means edit, otherwise publish. The form is
 * filled only after the selling-point options load, so saved values can be selected among them.
 * Pressing back writes the current form into detail and stores it as a JSON draft, edit or publish
 * by mode, and initData restores that draft on a later visit.
 */
package com.quanotor.netstore.publish.factory;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.quanotor.netstore.R;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqFactoryInfoBean;
import com.quanotor.partner.common_lib.ReqNetStoreCheckTitle;
import com.quanotor.partner.common_lib.ResFactoryInfoBean;
import com.quanotor.partner.common_lib.ResSellingPoint;
import com.quanotor.partner.event.PublishSuccessEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.HouseApi;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.widget.timeselector.util.StringUtils;
import com.quanotor.partner.corelib.typeface.TextViewFont;
import com.quanotor.partnerui.commonlayout.CommonMultiSelectLayout;
import com.quanotor.partnerui.commonlayout.CommonRemarkLayout;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 厂房发布第二步
 */
public class FactoryPublishSecondStepFragment extends BaseFragment {
    private TextViewFont titleSizeView;
    private EditText titleEdit;
    private CommonMultiSelectLayout multiSelectLayout;
    private CommonRemarkLayout remarkLayout;
    /**
     * initData replaces this initial instance with the request passed in the arguments.
     */
    private ReqFactoryInfoBean request = new ReqFactoryInfoBean();
    /**
     * Either the listing being edited or the restored publish draft; it may be null, and then
     * fillForm leaves the form empty.
     */
    private ResFactoryInfoBean detail;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_factory_publish_second;
    }

    @Override
    protected void initViews() {
        showBackButton();
        setTitle("厂房发布");
        setRightText("提高质量?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("question_type_id", UserUtils.getHelpQuestionTypeId(getContext()));
                bundle.putString("title", UserUtils.getHelpQuestionTitle(getContext()));
                navigate(context, "/help/centerDetail", bundle);
                analytics.onEvent(context,"ClickTheFirstFaq_House");
            }
        });
        titleSizeView = (TextViewFont) findView(R.id.tv_title_size);
        titleEdit = (EditText) findView(R.id.et_info_title);
        multiSelectLayout = (CommonMultiSelectLayout) findView(R.id.mrl_special_tags);
        remarkLayout = (CommonRemarkLayout) findView(R.id.crl_describe);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        request = (ReqFactoryInfoBean) getArguments().getSerializable("publish_house_param");
        detail = (ResFactoryInfoBean) getArguments().getSerializable("publish_house_detail");
        // This is the mode test that the submit and back handlers repeat: an id that is not null
        // and not 0 means editing an existing listing.
        if (detail != null && detail.getId() != null && detail.getId() != 0){
            // A saved edit draft of the same listing overrides the detail passed in, so changes
            // kept by an earlier back press are restored.
            if (!StringUtils.isEmpty(UserUtils.getFactoryEditDraft(context))){//如果存在缓存，说明做过修改，更新本地数据
                ResFactoryInfoBean draft = new Gson().fromJson(UserUtils.getFactoryEditDraft(context),ResFactoryInfoBean.class);
                if (draft != null && detail.getId().equals(draft.getId())) {
                    detail = draft;
                }
            }
            setTitle("厂房编辑");
        }else{
            setTitle("厂房发布");
            // In publish mode the passed detail is discarded and only the saved publish draft is
            // used.
            detail = new Gson().fromJson(UserUtils.getFactoryPublishDraft(context),ResFactoryInfoBean.class);
        }
        // fillForm is called from the success callback, not here, so the saved tags can be matched
        // against loaded options.
        loadSellingPoints();
        // Switches the tag view to multi-select with the 3 passed as its limit.
        multiSelectLayout.getMultiRadioView().setMultiSelect(true, 3);
        multiSelectLayout.getMultiRadioView().setCancelAble(true);

        View[] views = new View[]{remarkLayout.getRemarkView(), multiSelectLayout};

    }

    /**
     * 加载卖点
     */
    private void loadSellingPoints() {
        // Fetches the tag options, shows them, then fills the form; the failure callback does
        // nothing, so the form stays unfilled if the request fails.
        HouseApi.getSellingPoints(new HttpCallback<ResSellingPoint>() {
            @Override
            public void onSuccess(Response<Bean<ResSellingPoint>> response) {
                if (response.body().isSuccess()) {
                    List<MultiRadioItem> multiRadioItemList = new ArrayList<>();
                    ResSellingPoint resSellingPoint = response.body().getData();
                    if (resSellingPoint != null
                            && resSellingPoint.getList() != null
                            && !resSellingPoint.getList().isEmpty()) {
                        for (ResSellingPoint.SellingPoint sellingPoint : resSellingPoint.getList()) {
                            // Each option value is parsed as an int; a non-numeric value throws
                            // NumberFormatException inside the callback.
                            multiRadioItemList.add(new MultiRadioItem(sellingPoint.getLabel(),
                                    Integer.parseInt(sellingPoint.getValue())));
                        }
                    }
                    // The options must be set before fillForm, because selectValue can only mark
                    // values already in the list.
                    multiSelectLayout.setDatas(multiRadioItemList);
                    fillForm();
                }
            }

            @Override
            public void onFailure(NonoException error) {

            }
        });
    }

    /**
     * 填充表单
     */
    private void fillForm() {
        if (detail == null) {
            return;
        }
        titleEdit.setText(detail.getTitle() == null ? "" : detail.getTitle());
        remarkLayout.setRemarkText(detail.getDescription() == null ? "" : detail.getDescription());
        if (!StringUtils.isEmpty(detail.getSellingPoint())) {
            // Stored selling points are comma-separated integers; for example "2,5" selects the
            // options with values 2 and 5.
            String[] sellingPoints = detail.getSellingPoint().split(",");
            if (sellingPoints != null && sellingPoints.length > 0) {
                for (int i = 0; i < sellingPoints.length; i++) {
                    multiSelectLayout.getMultiRadioView().selectValue(Integer.valueOf(Integer.parseInt(sellingPoints[i])));
                }
            }
        }
        // Mirrors the restored values into request; the next-button handler overwrites them from
        // the form before submitting.
        request.setDescription(detail.getDescription());
        request.setTitle(detail.getTitle());
        request.setSellingPoint(detail.getSellingPoint());
    }

    @Override
    protected void initListeners() {
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    // The counter shows the trimmed length over 30; for example "  abc " shows
                    // "3/30". It does not block longer input.
                    titleSizeView.setText(((editable.toString().trim()).length()) + "/30");
                }

            }
        });
        findView(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: at least one tag, a non-empty title, a trimmed
                // title of at least 8 characters, a non-empty description, then a trimmed
                // description of at least 8. The first failure shows a toast and stops.
                if (multiSelectLayout.getMultiRadioView().getSelectItems() == null || multiSelectLayout.getMultiRadioView().getSelectItems().size() <= 0) {
                    ToastUtils.showShort("请选择特色卖点");
                    return;
                }
                if (multiSelectLayout.getMultiRadioView().getSelectItems() != null && multiSelectLayout.getMultiRadioView().getSelectItems().size() > 0) {
                    String sellingPoint = "";
                    // Joins the selected values with a trailing comma, then drops the last
                    // character; for example values 2 and 5 give "2,5," and then "2,5".
                    for (MultiRadioItem radioItem : multiSelectLayout.getMultiRadioView().getSelectItems()) {
                        sellingPoint += radioItem.getValue() + ",";
                    }
                    if (!StringUtils.isEmpty(sellingPoint)) {
                        request.setSellingPoint(sellingPoint.substring(0, sellingPoint.length() - 1));
                    }
                } else {
                    request.setSellingPoint("");
                }
                if (StringUtils.isEmpty(titleEdit.getText().toString().trim())) {
                    ToastUtils.showShort("请输入信息标题");
                    return;
                }
                if (titleEdit.getText().toString().trim().length() < 8) {
                    ToastUtils.showShort("信息标题不得少于8个字");
                    return;
                }
                if (StringUtils.isEmpty(remarkLayout.getRemarkText())) {
                    ToastUtils.showShort("请输入概况");
                    return;
                }
                if (remarkLayout.getRemarkText().trim().length() < 8) {
                    ToastUtils.showShort("概况不得少于8个字");
                    return;
                }
                request.setTitle(titleEdit.getText().toString().trim());
                // The title is stored trimmed, but the description is stored as entered; only its
                // length check uses the trimmed text.
                request.setDescription(remarkLayout.getRemarkText());
                // The title check sends the region codes and house type already set on request by
                // the first step, and sends the listing id only when detail exists.
                ReqNetStoreCheckTitle checkTitle = new ReqNetStoreCheckTitle();
                if (detail != null) {
                    checkTitle.setId(String.valueOf(detail.getId()));
                }
                checkTitle.setTitle(request.getTitle());
                checkTitle.setHouseType(request.getHouseType());
                checkTitle.setProvinceCode(String.valueOf(request.getProvince()));
                checkTitle.setCityCode(String.valueOf(request.getCity()));
                checkTitle.setAreaCode(String.valueOf(request.getArea()));
                checkTitle.setTownCode(String.valueOf(request.getTown()));
                checkTitle.setType(0);

                // Publish or edit is sent only after the server accepts the title; a rejection
                // shows the server's message.
                HouseApi.checkTitle(checkTitle, new HttpCallback<Data>(context) {
                    @Override
                    public void onSuccess(Response<Bean<Data>> response) {
                        if (response.body().isSuccess()) {
                            if (detail == null || detail.getId() == null || detail.getId() == 0) {
                                // Publishing clears both drafts, and editing clears only the edit
                                // draft.
                                HouseApi.publishFactory(getRequestTag(), request, new HttpCallback<Data>() {
                                    @Override
                                    public void onSuccess(Response<Bean<Data>> response) {
                                        if (response.body().isSuccess()) {
                                            ToastUtils.showShort("发布成功，请等待审核通过");
                                            UserUtils.setHouseListChanged(context, true);
                                            UserUtils.clearFactoryPublishDraft(context);
                                            UserUtils.clearFactoryEditDraft(context);
                                            //发送发布成功通知
                                            EventBus.getDefault().postSticky(new PublishSuccessEvent());
                                            getActivity().finish();
                                        } else {
                                            ToastUtils.showShort(response.body().getMsg());
                                        }
                                    }

                                    @Override
                                    public void onFailure(NonoException error) {
                                        ToastUtils.showShort("提交失败，请重试");
                                    }
                                });
                            } else {
                                HouseApi.editFactory(getRequestTag(), request, new HttpCallback<Data>() {
                                    @Override
                                    public void onSuccess(Response<Bean<Data>> response) {
                                        if (response.body().isSuccess()) {
                                            ToastUtils.showShort("编辑成功，请等待审核通过");
                                            UserUtils.setHouseListChanged(context, true);
                                            UserUtils.clearFactoryEditDraft(context);
                                            //发送发布成功通知
                                            EventBus.getDefault().postSticky(new PublishSuccessEvent());
                                            getActivity().finish();
                                        } else {
                                            ToastUtils.showShort(response.body().getMsg());
                                        }
                                    }

                                    @Override
                                    public void onFailure(NonoException error) {
                                        ToastUtils.showShort("提交失败，请重试");
                                    }
                                });
                            }
                        } else {
                            ToastUtils.showShort(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(NonoException error) {
                        // A failed title check is only logged; the user sees no toast.
                        Logger.log(error.getDisplayMessage());
                    }
                });

            }
        });
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving on back follows the same mode split as initData, so each draft type is
                // read back in the mode that wrote it.
                if (detail != null && detail.getId() != null && detail.getId() != 0) {
                    detail.setDescription(remarkLayout.getRemarkText());
                    detail.setTitle(titleEdit.getText().toString().trim());
                    // Uses the same joining as the next button, but with no tag selected it stores
                    // an empty string instead of rejecting the input.
                    if (multiSelectLayout.getMultiRadioView().getSelectItems() != null && multiSelectLayout.getMultiRadioView().getSelectItems().size() > 0) {
                        String sellingPoint = "";
                        for (MultiRadioItem radioItem : multiSelectLayout.getMultiRadioView().getSelectItems()) {
                            sellingPoint += radioItem.getValue() + ",";
                        }
                        if (!StringUtils.isEmpty(sellingPoint)) {
                            detail.setSellingPoint(sellingPoint.substring(0, sellingPoint.length() - 1));
                        }
                    } else {
                        detail.setSellingPoint("");
                    }

                    // initData restores this edit draft only for a listing with the same id.
                    UserUtils.saveFactoryEditDraft(context,new Gson().toJson(detail));

                }else if (detail != null){
                    detail.setDescription(remarkLayout.getRemarkText());
                    detail.setTitle(titleEdit.getText().toString().trim());
                    if (multiSelectLayout.getMultiRadioView().getSelectItems() != null && multiSelectLayout.getMultiRadioView().getSelectItems().size() > 0) {
                        String sellingPoint = "";
                        for (MultiRadioItem radioItem : multiSelectLayout.getMultiRadioView().getSelectItems()) {
                            sellingPoint += radioItem.getValue() + ",";
                        }
                        if (!StringUtils.isEmpty(sellingPoint)) {
                            detail.setSellingPoint(sellingPoint.substring(0, sellingPoint.length() - 1));
                        }
                    } else {
                        detail.setSellingPoint("");
                    }
                    // Publish drafts carry no id check and are loaded for any new publish.
                    UserUtils.saveFactoryPublishDraft(context,new Gson().toJson(detail));
                }
                // The activity finishes in every case; when detail is null, nothing is saved.
                getActivity().finish();
            }
        });
    }
}
