/*
 * Drives the second step of publishing or editing a warehouse listing, where the user enters a
 * title, a description and selling points. initData takes the request and the detail from the
 * fragment arguments, swaps in a stored draft where one applies, and starts loadSellingPoints,
 * whose callback fills the form from houseInfo. The next button validates the inputs, copies them
 * into publishRequest, asks the server to check the title and only then publishes or edits,
 * depending on whether houseInfo carries a nonzero id. The back button writes the current inputs
 * into houseInfo, saves it as an edit or publish draft, and closes the activity.
 */
package com.quanotor.netstore.publish.warehouse;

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
import com.quanotor.partner.common_lib.ReqNetStoreCheckTitle;
import com.quanotor.partner.common_lib.ReqWareHouseBean;
import com.quanotor.partner.common_lib.ResSellingPoint;
import com.quanotor.partner.common_lib.ResWareHouseInfo;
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

public class WareHousePublishSecondStepFragment extends BaseFragment {
    private EditText titleInput;
    private CommonRemarkLayout remarkInput;
    /**
     * Replaced in initData by the request passed in the arguments; the region codes sent with the
     * title check are read from it.
     */
    private ReqWareHouseBean publishRequest = new ReqWareHouseBean();
    private TextViewFont titleCounter;
    /**
     * Source for filling the form and the switch between modes: a non-null, nonzero id means edit
     * mode. In publish mode it holds the deserialized publish draft, and when that yields null the
     * form starts empty.
     */
    private ResWareHouseInfo houseInfo;
    private CommonMultiSelectLayout sellingPointSelector;
    private View[] focusViews;
    /**
     * Set by fillFormFromHouse and read only by onResumeData; the selling point callback fills the
     * form without checking it.
     */
    private boolean formFilled;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_warehouse_publish_second;
    }

    @Override
    protected void initView() {
        initTitleBar();
        // Shown until initData replaces it with the publish or edit title.
        setTitle("仓库发布");
        // The right-hand text opens the help detail page with the question type id and title kept
        // by UserUtils, and records an analytics event.
        setRightText("提高质量?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("question_type_id", UserUtils.getQuestionTypeId(getContext()));
                bundle.putString("title", UserUtils.getQuestionTitle(getContext()));
                openPage(fragmentContext, "/help/centerDetail", bundle);
                analytics.onEvent(fragmentContext, "ClickTheFirstFaq_House");
            }
        });
        titleCounter = (TextViewFont) findView(R.id.tv_title_size);
        titleInput = (EditText) findView(R.id.et_info_title);
        sellingPointSelector = (CommonMultiSelectLayout) findView(R.id.mrl_special_tags);
        remarkInput = (CommonRemarkLayout) findView(R.id.crl_describe);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // In publish mode the detail passed here is discarded below in favour of the publish
        // draft.
        publishRequest = (ReqWareHouseBean) getArguments().getSerializable("publish_house_param");
        houseInfo = (ResWareHouseInfo) getArguments().getSerializable("publish_house_detail");
        // In edit mode a saved edit draft for the same warehouse replaces the passed detail, so
        // text left behind on a back press reappears.
        if (houseInfo != null && houseInfo.getId() != null && houseInfo.getId() != 0) {
            if (!StringUtils.isEmpty(UserUtils.getWarehouseEditDraft(fragmentContext))) {
                ResWareHouseInfo editDraft = new Gson().fromJson(UserUtils.getWarehouseEditDraft(fragmentContext), ResWareHouseInfo.class);
                // A draft whose id differs belongs to another warehouse and is ignored, so the
                // passed detail is kept.
                if (editDraft != null && houseInfo.getId().equals(editDraft.getId())) {
                    houseInfo = editDraft;
                }
            }
            setTitle("仓库编辑");
        } else {
            setTitle("仓库发布");
            // Publish mode takes no passed detail at all; only the stored publish draft can
            // prefill the form.
            houseInfo = new Gson().fromJson(UserUtils.getWarehousePublishDraft(fragmentContext), ResWareHouseInfo.class);
        }
        // Filling the form waits for this request, so the stored selling point values are matched
        // against options that have been loaded.
        loadSellingPoints();
        sellingPointSelector.getMultiRadioView().setMultiSelect(true, 3);
        sellingPointSelector.getMultiRadioView().setCancelAble(true);
        focusViews = new View[]{sellingPointSelector, titleInput, remarkInput.getRemarkView()};
    }

    private void loadSellingPoints() {
        // Success, server error and network failure all end in fillFormFromHouse, so the title and
        // description are filled even when no options arrive.
        HouseApi.getSellingPoints(new HttpCallback<ResSellingPoint>() {

            @Override
            public void onResponse(Response<Bean<ResSellingPoint>> response) {
                if (response.body().isSuccess()) {
                    List<MultiRadioItem> sellingPointSelectIputs = new ArrayList<>();
                    ResSellingPoint sellingPoint = response.body().getData();
                    if (sellingPoint != null && sellingPoint.getList() != null && sellingPoint.getList().size() > 0) {
                        for (ResSellingPoint.SellingPoint point : sellingPoint.getList()) {
                            // Each option value must be an integer string; that integer is what
                            // gets joined into the stored selling point text and parsed back when
                            // filling.
                            sellingPointSelectIputs.add(new MultiRadioItem(point.getLabel(), Integer.parseInt(point.getValue())));
                        }
                    }
                    sellingPointSelector.setDatas(sellingPointSelectIputs);
                    fillFormFromHouse();
                } else {
                    fillFormFromHouse();
                }
            }

            @Override
            public void onFailure(NonoException e) {
                fillFormFromHouse();
            }
        });
    }

    /**
     * Fills the form from houseInfo on resume until it has been filled once, so later resumes keep
     * the user's input. It is skipped when neither a detail nor a draft was found.
     */
    @Override
    protected void onResumeData() {
        if (houseInfo != null && !formFilled) {
            fillFormFromHouse();
        }
    }

    private void fillFormFromHouse() {
        if (houseInfo == null) {
            return;
        }
        // Marks the form as filled only when there was data, so a resume with a null houseInfo
        // never sets it.
        formFilled = true;

        publishRequest.setDescription(houseInfo.getDescription());
        publishRequest.setTitle(houseInfo.getTitle());
        publishRequest.setSellingPoint(houseInfo.getSellingPoint());

        titleInput.setText(houseInfo.getTitle() == null ? "" : houseInfo.getTitle());
        remarkInput.setRemarkText(houseInfo.getDescription() == null ? "" : houseInfo.getDescription());

        // The stored text is a comma list of option values, e.g. "2,5" selects option 2, then
        // option 5; each entry must parse as an integer.
        if (!StringUtils.isEmpty(houseInfo.getSellingPoint())) {
            String[] tempList = houseInfo.getSellingPoint().split(",");
            if (tempList != null && tempList.length > 0) {
                for (int i = 0; i < tempList.length; i++) {
                    sellingPointSelector.getMultiRadioView().select(Integer.parseInt(tempList[i]));
                }
            }
        }
    }

    @Override
    protected void bindListeners() {
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length, e.g. "  abcd " shows "4/30".
                if (s != null) {
                    int size = s.toString().trim().length();
                    titleCounter.setText(size + "/30");
                }

            }
        });

        findView(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in a fixed order: selling points, then a nonempty title, title
                // length, nonempty description, description length. The first failing check shows
                // a toast and stops the submit.
                if (sellingPointSelector.getMultiRadioView().getSelectItems() == null || sellingPointSelector.getMultiRadioView().getSelectItems().size() <= 0) {
                    ToastUtils.showShort("请选择特色卖点");
                    return;
                }
                if (sellingPointSelector.getMultiRadioView().getSelectItems() != null && sellingPointSelector.getMultiRadioView().getSelectItems().size() > 0) {
                    String sellingPoint = "";
                    // Selected values are joined with a trailing comma, which is then cut off,
                    // e.g. values 2 and 5 give "2,5," and then "2,5".
                    for (MultiRadioItem item : sellingPointSelector.getMultiRadioView().getSelectItems()) {
                        sellingPoint = sellingPoint + (item.getValue() + ",");
                    }
                    if (!StringUtils.isEmpty(sellingPoint)) {
                        publishRequest.setSellingPoint(sellingPoint.substring(0, sellingPoint.length() - 1));
                    }
                } else {
                    publishRequest.setSellingPoint("");
                }
                if (StringUtils.isEmpty(titleInput.getText().toString().trim())) {
                    ToastUtils.showShort("请输入信息标题");
                    return;
                }
                // The title must have at least 8 characters after trimming, e.g. "  abcdefg " has
                // 7 and is rejected.
                if (titleInput.getText().toString().trim().length() < 8) {
                    ToastUtils.showShort("信息标题不得少于8个字");
                    return;
                }
                if (StringUtils.isEmpty(remarkInput.getRemarkText())) {
                    ToastUtils.showShort("请输入概况");
                    return;
                }
                // The description is trimmed only for this length check; the untrimmed text is
                // what gets stored in the request.
                if (remarkInput.getRemarkText().trim().length() < 8) {
                    ToastUtils.showShort("概况不得少于8个字");
                    return;
                }
                publishRequest.setTitle(titleInput.getText().toString().trim());
                publishRequest.setDescription(remarkInput.getRemarkText());
                // This rent and sale type is also sent as the house type of the title check below.
                publishRequest.setRentSaleType(1);

                //提交前先校验标题
                ReqNetStoreCheckTitle checkParams = new ReqNetStoreCheckTitle();
                // The id is set only when houseInfo exists.
                if (houseInfo != null) {
                    checkParams.setId(String.valueOf(houseInfo.getId()));
                }
                checkParams.setTitle(publishRequest.getTitle());
                checkParams.setHouseType(publishRequest.getRentSaleType());
                checkParams.setProvinceCode(String.valueOf(publishRequest.getProvinceCode()));
                checkParams.setCityCode(String.valueOf(publishRequest.getCityCode()));
                checkParams.setAreaCode(String.valueOf(publishRequest.getAreaCode()));
                checkParams.setTownCode(String.valueOf(publishRequest.getTownCode()));
                //业务类型：4仓库
                checkParams.setType(4);
                // Publish or edit runs only after the server accepts the title. A network failure
                // here is logged and the user is asked to retry.
                HouseApi.checkTitle(checkParams, new HttpCallback<Data>(fragmentContext) {
                    @Override
                    public void onResponse(Response<Bean<Data>> response) {
                        if (response.body().isSuccess()) {
                            // Same test as in initData: a missing or zero id means a new listing,
                            // otherwise an edit of an existing warehouse.
                            if (houseInfo == null || houseInfo.getId() == null || houseInfo.getId() == 0) {
                                HouseApi.publishWareHouse(publishRequest, new HttpCallback<Data>() {

                                    @Override
                                    public void onResponse(Response<Bean<Data>> response) {
                                        if (response.body().isSuccess()) {
                                            ToastUtils.showShort("发布成功，请等待审核通过");
                                            UserUtils.setNeedRefresh(fragmentContext, true);
                                            // A successful publish clears both drafts, so neither
                                            // prefills the next session.
                                            UserUtils.clearWarehousePublishDraft(fragmentContext);
                                            UserUtils.clearWarehouseEditDraft(fragmentContext);
                                            // Being sticky, the event is still delivered to
                                            // subscribers that register after it is posted.
                                            EventBus.getDefault().postSticky(new PublishSuccessEvent());
                                            getActivity().finish();
                                        } else {
                                            // On a server refusal the server's message is shown
                                            // and the screen stays open, so the user can change
                                            // the inputs and submit again.
                                            ToastUtils.showShort(response.body().getMsg());
                                        }
                                    }

                                    @Override
                                    public void onFailure(NonoException e) {
                                        ToastUtils.showShort("提交失败，请重试");
                                    }
                                });
                            } else {
                                HouseApi.editWareHouse(publishRequest, new HttpCallback<Data>() {

                                    @Override
                                    public void onResponse(Response<Bean<Data>> response) {
                                        if (response.body().isSuccess()) {
                                            ToastUtils.showShort("编辑成功，请等待审核通过");
                                            UserUtils.setNeedRefresh(fragmentContext, true);
                                            // A successful edit clears only the edit draft; any
                                            // stored publish draft stays for the next new listing.
                                            UserUtils.clearWarehouseEditDraft(fragmentContext);
                                            EventBus.getDefault().postSticky(new PublishSuccessEvent());
                                            getActivity().finish();
                                        } else {
                                            ToastUtils.showShort(response.body().getMsg());
                                        }
                                    }

                                    @Override
                                    public void onFailure(NonoException e) {
                                        ToastUtils.showShort("提交失败，请重试");
                                    }
                                });
                            }
                        } else {
                            ToastUtils.showShort(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(NonoException e) {
                        Logger.log((Object) e.getDisplayMessage());
                        ToastUtils.showShort("提交失败，请重试");
                    }
                });
            }
        });
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the current title, description and selling points are written back
                // into houseInfo before it is stored.
                if (houseInfo != null && houseInfo.getId() != null && houseInfo.getId() != 0) {
                    houseInfo.setDescription(remarkInput.getRemarkText());
                    houseInfo.setTitle(titleInput.getText().toString().trim());
                    if (sellingPointSelector.getMultiRadioView().getSelectItems() != null && sellingPointSelector.getMultiRadioView().getSelectItems().size() > 0) {
                        String sellingPoint = "";
                        for (MultiRadioItem item : sellingPointSelector.getMultiRadioView().getSelectItems()) {
                            sellingPoint = sellingPoint + (item.getValue() + ",");
                        }
                        if (!StringUtils.isEmpty(sellingPoint)) {
                            houseInfo.setSellingPoint(sellingPoint.substring(0, sellingPoint.length() - 1));
                        }
                    } else {
                        // With nothing selected the draft stores an empty selling point text,
                        // which fillFormFromHouse skips when the draft is loaded again.
                        houseInfo.setSellingPoint("");
                    }
                    // The next edit session of this warehouse loads this draft in place of the passed detail.
                    UserUtils.saveWarehouseEditDraft(fragmentContext, new Gson().toJson(houseInfo));
                } else if (houseInfo != null) {
                    // Publish mode stores a draft only when houseInfo exists, that is, when a
                    // publish draft was loaded at start; otherwise the inputs are dropped.
                    houseInfo.setDescription(remarkInput.getRemarkText());
                    houseInfo.setTitle(titleInput.getText().toString().trim());
                    if (sellingPointSelector.getMultiRadioView().getSelectItems() != null && sellingPointSelector.getMultiRadioView().getSelectItems().size() > 0) {
                        String sellingPoint = "";
                        for (MultiRadioItem item : sellingPointSelector.getMultiRadioView().getSelectItems()) {
                            sellingPoint = sellingPoint + (item.getValue() + ",");
                        }
                        if (!StringUtils.isEmpty(sellingPoint)) {
                            houseInfo.setSellingPoint(sellingPoint.substring(0, sellingPoint.length() - 1));
                        }
                    } else {
                        houseInfo.setSellingPoint("");
                    }
                    // Stored as JSON, so initData can read it back with Gson the next time a new
                    // listing is started.
                    UserUtils.saveWarehousePublishDraft(fragmentContext, new Gson().toJson(houseInfo));
                }
                // The activity closes in every case, whether or not a draft was saved.
                getActivity().finish();
            }
        });
    }
}
