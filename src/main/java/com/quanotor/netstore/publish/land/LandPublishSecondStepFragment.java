/*
 * Runs the second step of publishing or editing a land listing: it collects a title, a description
 * and selling points, validates them, has the server check the title and then submits. Two shared
 * beans drive it: the request from the arguments, which is finally sent, and the listing detail,
 * which `initData` may replace with a locally saved draft. `fillForm` copies the detail into the
 * form and the request, and runs again once the selling-point options arrive. The next button
 * validates, fills the request, calls `checkTitle` and then `publishLand`. The back button saves
 * the form as a draft before closing.
 */
package com.quanotor.netstore.publish.land;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.quanotor.netstore.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqLandInfoBean;
import com.quanotor.partner.common_lib.ReqNetStoreCheckTitle;
import com.quanotor.partner.common_lib.ResLandInfoBean;
import com.quanotor.partner.common_lib.ResSellingPoint;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.event.PublishSuccessEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.HouseApi;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.widget.timeselector.util.StringUtils;
import com.quanotor.partner.corelib.typeface.TextViewFont;
import com.quanotor.partnerui.commonlayout.CommonMultiSelectLayout;
import com.quanotor.partnerui.commonlayout.CommonRemarkLayout;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class LandPublishSecondStepFragment extends BaseFragment {
    /**
     * Request bean passed in by the caller and sent by `publishLand`; `fillForm` calls its setters
     * without a null check, so it must be present whenever the detail is non-null.
     */
    private ReqLandInfoBean landInfoRequest;
    /**
     * Listing shown in the form, possibly swapped for a draft; when null, nothing is filled and
     * back saves no draft.
     */
    private ResLandInfoBean landInfo;

    /**
     * Shows the trimmed title length over 30; nothing here stops longer input.
     */
    private TextViewFont titleCounter;
    private EditText titleInput;
    private CommonRemarkLayout remarkLayout;
    private CommonMultiSelectLayout sellingPointLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_land_publish_second;
    }

    @Override
    protected void initView() {
        showTitleBar();
        setTitle("仓库发布");
        // Opens the help detail page with the FAQ type id and title from `UserUtils`, and logs an
        // analytics event.
        setRightButton("提高质量?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("question_type_id", UserUtils.getHouseFaqTypeId(getContext()));
                bundle.putString("title", UserUtils.getHouseFaqTitle(getContext()));
                navigate(mContext, "/help/centerDetail", bundle);
                mAnalytics.onEvent(mContext, "ClickTheFirstFaq_House");
            }
        });
        titleCounter = (TextViewFont) findView(R.id.tv_title_size);
        titleInput = (EditText) findView(R.id.et_info_title);
        remarkLayout = (CommonRemarkLayout) findView(R.id.crl_describe);
        sellingPointLayout = (CommonMultiSelectLayout) findView(R.id.mrl_special_tags);
    }

    @Override
    protected void initData(Bundle bundle) {
        // Both values are read by fixed keys, so the fragment needs its arguments set before
        // `initData` runs.
        landInfoRequest = (ReqLandInfoBean) getArguments().getSerializable("publish_house_param");
        landInfo = (ResLandInfoBean) getArguments().getSerializable("publish_house_detail");
        Gson gson = new Gson();
        // A missing detail or an id of 0 means a new listing, so the publish draft is loaded.
        // Otherwise the edit draft replaces the given detail only when one of this listing exists.
        if (landInfo == null || landInfo.getId() == 0) {
            setTitle("土地发布");
            // A draft that parses to null keeps the detail passed in, which may itself be null.
            ResLandInfoBean draft = gson.fromJson(UserUtils.getLandPublishDraft(mContext), ResLandInfoBean.class);
            if (draft != null) {
                landInfo = draft;
            }
        } else {
            if (!StringUtils.isEmpty(UserUtils.getLandEditDraft(mContext))) {
                ResLandInfoBean draft = gson.fromJson(UserUtils.getLandEditDraft(mContext), ResLandInfoBean.class);
                // The edit draft is used only when its id equals this listing's id, so a draft
                // saved for another listing is ignored.
                if (draft != null && draft.getId() == landInfo.getId()) {
                    landInfo = draft;
                }
            }
            setTitle("土地编辑");
        }
        // Fills title and description right away; the selling-point selection is applied again in
        // the callback of `loadSellingPoints`, after the options exist.
        fillForm();
        loadSellingPoints();
        // Turns on multi-select, passing 3 as its limit, and lets a chosen item be cancelled.
        sellingPointLayout.getMultiRadioView().setMultiSelect(true, 3);
        sellingPointLayout.getMultiRadioView().setCancelAble(true);
    }

    /**
     * 获取并填充特色卖点View
     */
    private void loadSellingPoints() {
        // Every outcome (success, error body, failure) ends in `fillForm`, so the form is filled
        // even when the options cannot be loaded.
        HouseApi.getSellingPoints(new HttpCallback<ResSellingPoint>() {
            @Override
            public void onSuccess(Response<Bean<ResSellingPoint>> response) {
                if (response.body().isSuccess()) {
                    List<MultiRadioItem> list = new ArrayList<>();
                    ResSellingPoint sellingPoint = response.body().getData();
                    if (sellingPoint != null && sellingPoint.getList() != null && sellingPoint.getList().size() > 0) {
                        for (ResSellingPoint.SellingPoint point : sellingPoint.getList()) {
                            // Each value must be numeric text because it becomes the item's int
                            // key; for example, "5" gives 5, and non-numeric text throws
                            // `NumberFormatException`.
                            list.add(new MultiRadioItem(point.getLabel(), Integer.parseInt(point.getValue())));
                        }
                    }
                    // The list may be empty when the response has no data or no entries.
                    sellingPointLayout.setDatas(list);
                    fillForm();
                } else {
                    fillForm();
                }
            }

            @Override
            public void onFail(NonoException e) {
                fillForm();
            }
        });
    }

    private void fillForm() {
        // With no detail, the form stays blank and the request keeps whatever the caller put in
        // it.
        if (landInfo == null) {
            return;
        }
        titleInput.setText(StringUtils.isEmpty(landInfo.getTitle()) ? "" : landInfo.getTitle());
        remarkLayout.setRemarkText(StringUtils.isEmpty(landInfo.getDescription()) ? "" : landInfo.getDescription());

        if (!StringUtils.isEmpty(landInfo.getSellingPoint())) {
            // Selling points are stored as comma-separated keys, for example "2,5"; each is parsed
            // and selected in the multi-radio view.
            String[] points = landInfo.getSellingPoint().split(",");
            if (points != null && points.length > 0) {
                for (int i = 0; i < points.length; i++) {
                    sellingPointLayout.getMultiRadioView().select(Integer.parseInt(points[i]));
                }
            }
        }
        // Copies the detail's raw values into the request; the next button later overwrites all
        // three with what is on screen.
        landInfoRequest.setSellingPoint(landInfo.getSellingPoint());
        landInfoRequest.setDescription(landInfo.getDescription());
        landInfoRequest.setTitle(landInfo.getTitle());

    }

    @Override
    protected void initListener() {
        /**
         * 字数统计
         */
        titleInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    // Counts trimmed characters, so "  abc " shows "3/30".
                    titleCounter.setText(editable.toString().trim().length() + "/30");
                }
            }
        });
        findView(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one selling point must be selected before any other check runs.
                if (sellingPointLayout.getMultiRadioView().getSelectItems() == null || sellingPointLayout.getMultiRadioView().getSelectItems().size() <= 0) {
                    ToastUtils.showShort("请选择特色卖点");
                    return;
                }
                // Appends each value followed by a comma and then drops the last comma; values 2
                // and 5 give "2,5," and then "2,5".
                if (sellingPointLayout.getMultiRadioView().getSelectItems() != null && sellingPointLayout.getMultiRadioView().getSelectItems().size() > 0) {
                    String sellingPoint = "";
                    Iterator<MultiRadioItem> iterator = sellingPointLayout.getMultiRadioView().getSelectItems().iterator();
                    while (iterator.hasNext()) {
                        MultiRadioItem item = iterator.next();
                        sellingPoint = sellingPoint + item.getValue() + ",";
                    }
                    if (!StringUtils.isEmpty(sellingPoint)) {
                        landInfoRequest.setSellingPoint(sellingPoint.substring(0, sellingPoint.length() - 1));
                    }
                } else {
                    landInfoRequest.setSellingPoint("");
                }

                // The title is checked after trimming and needs at least 8 characters; for
                // example, "   abc   " fails with a length of 3.
                if (StringUtils.isEmpty(titleInput.getText().toString().trim())) {
                    ToastUtils.showShort("请输入信息标题");
                    return;
                } else {
                    if (titleInput.getText().toString().trim().length() < 8) {
                        ToastUtils.showShort("标题不得少于8个汉字");
                        return;
                    }
                }

                // The description is checked without trimming, so surrounding spaces count toward
                // its 8-character minimum.
                if (StringUtils.isEmpty(remarkLayout.getRemarkText())) {
                    ToastUtils.showShort("请输入概况");
                    return;
                } else {
                    if (remarkLayout.getRemarkText().length() < 8) {
                        ToastUtils.showShort("概况不得少于8个汉字");
                        return;
                    }
                }
                // Title and description reach the request only after every check passes, while the
                // selling point was already written above.
                landInfoRequest.setTitle(titleInput.getText().toString().trim());
                landInfoRequest.setDescription(remarkLayout.getRemarkText());
                //标题验证
                ReqNetStoreCheckTitle req = new ReqNetStoreCheckTitle();
                // `getLandId` is read here, while the draft logic keys on `getId`.
                if (landInfo != null) {
                    req.setId(String.valueOf(landInfo.getLandId()));
                }
                if (landInfoRequest != null) {
                    req.setTitle(landInfoRequest.getTitle());
                    req.setHouseType(landInfoRequest.getHouseType());
                    req.setProvinceCode(String.valueOf(landInfoRequest.getProvince()));
                    req.setCityCode(String.valueOf(landInfoRequest.getCity()));
                    req.setAreaCode(String.valueOf(landInfoRequest.getArea()));
                    req.setTownCode(String.valueOf(landInfoRequest.getTown()));
                }
                req.setType(2);
                // Publishing starts only when the server accepts the title; a rejection shows the
                // server's message, and a network failure is only logged.
                HouseApi.checkTitle(req, new HttpCallback<Data>(mContext) {
                    @Override
                    public void onSuccess(Response<Bean<Data>> response) {
                        if (response.body().isSuccess()) {
                            //提交
                            HouseApi.publishLand(getRequestOwner(), landInfoRequest, new HttpCallback<Data>() {
                                @Override
                                public void onSuccess(Response<Bean<Data>> response) {
                                    if (response.body().isSuccess()) {
                                        // A non-null, nonzero land id counts as an edit; otherwise
                                        // the listing is new and its publish draft is removed.
                                        if (landInfo != null && landInfo.getLandId() != null && landInfo.getLandId() != 0) {
                                            ToastUtils.showShort("编辑成功，请等待审核通过");
                                        } else {
                                            ToastUtils.showShort("发布成功，请等待审核通过");
                                            UserUtils.clearLandPublishDraft(mContext);
                                        }
                                        // The edit draft is cleared in both cases; the refresh
                                        // flag and the sticky event let screens created later see
                                        // that a publish happened.
                                        UserUtils.clearLandEditDraft(mContext);
                                        UserUtils.setNeedRefresh(mContext, true);
                                        EventBus.getDefault().postSticky(new PublishSuccessEvent());
                                        getActivity().finish();

                                    } else {
                                        // A failed business result keeps the user on the form with
                                        // the server's message.
                                        ToastUtils.showShort(response.body().getMsg());
                                    }
                                }

                                @Override
                                public void onFail(NonoException e) {
                                    ToastUtils.showShort("提交失败，请重试");
                                }
                            });
                        } else {
                            ToastUtils.showShort(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFail(NonoException e) {
                        Logger.log((Object) e.getDisplayMessage());
                    }
                });
            }
        });

        // Back saves the current form into a draft that `initData` can reload later, and then
        // closes the activity.
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //草稿
                Gson gson = new Gson();
                // A nonzero id writes the edit draft that `initData` matches by id; any other
                // non-null detail writes the publish draft; a null detail saves nothing.
                if (landInfo != null && landInfo.getId() != 0) {
                    landInfo.setTitle(titleInput.getText().toString().trim());
                    landInfo.setDescription(remarkLayout.getRemarkText());

                    // Joins the selected values the same way as the next button; with no
                    // selection, an empty string is stored.
                    if (sellingPointLayout.getMultiRadioView().getSelectItems() != null && sellingPointLayout.getMultiRadioView().getSelectItems().size() > 0) {
                        String sellingPoint = "";
                        Iterator<MultiRadioItem> iterator = sellingPointLayout.getMultiRadioView().getSelectItems().iterator();
                        while (iterator.hasNext()) {
                            MultiRadioItem item = iterator.next();
                            sellingPoint = sellingPoint + item.getValue() + ",";
                        }
                        if (!StringUtils.isEmpty(sellingPoint)) {
                            landInfo.setSellingPoint(sellingPoint.substring(0, sellingPoint.length() - 1));
                        }
                    } else {
                        landInfo.setSellingPoint("");
                    }
                    // Stores the whole detail as JSON, including the fields this screen did not
                    // edit.
                    UserUtils.saveLandEditDraft(mContext, gson.toJson(landInfo));
                } else if (landInfo != null) {
                    landInfo.setTitle(titleInput.getText().toString().trim());
                    landInfo.setDescription(remarkLayout.getRemarkText());

                    // Same joining as above, written into the detail for the publish draft.
                    if (sellingPointLayout.getMultiRadioView().getSelectItems() != null && sellingPointLayout.getMultiRadioView().getSelectItems().size() > 0) {
                        String sellingPoint = "";
                        Iterator<MultiRadioItem> iterator = sellingPointLayout.getMultiRadioView().getSelectItems().iterator();
                        while (iterator.hasNext()) {
                            MultiRadioItem item = iterator.next();
                            sellingPoint = sellingPoint + item.getValue() + ",";
                        }
                        if (!StringUtils.isEmpty(sellingPoint)) {
                            landInfo.setSellingPoint(sellingPoint.substring(0, sellingPoint.length() - 1));
                        }
                    } else {
                        landInfo.setSellingPoint("");
                    }
                    // Overwrites any earlier publish draft, because `initData` reads back only
                    // one.
                    UserUtils.saveLandPublishDraft(mContext, gson.toJson(landInfo));
                }
                // Closes the activity whether or not a draft was saved.
                getActivity().finish();
            }
        });
    }
}
