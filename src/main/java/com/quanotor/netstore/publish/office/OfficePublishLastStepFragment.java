/*
 * Runs the last step of an office listing form, where the user enters a title, picks selling point
 * tags and writes a description, then submits the listing after the server accepts the title.
 * initData reads the request bean and a detail bean from the arguments, may swap the detail bean
 * for a cached draft, and then loads the selling point options. The form is filled from the detail
 * bean only after that load ends, whether it succeeds or fails. The Next button checks the inputs,
 * asks the server to check the title, and only then publishes. The back button saves the unsent
 * inputs to the edit cache or the publish cache and closes the screen.
 */
package com.quanotor.netstore.publish.office;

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
import com.quanotor.partner.common_lib.ReqOfficeInfoBean;
import com.quanotor.partner.common_lib.ResOfficeInfoBean;
import com.quanotor.partner.common_lib.ResSellingPoint;
import com.quanotor.partner.event.PublishSuccessEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.HttpCallback;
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

public class OfficePublishLastStepFragment extends BaseFragment {
    private EditText titleEdit;
    private TextViewFont titleCounter;
    private CommonMultiSelectLayout sellingPointLayout;
    private CommonRemarkLayout remarkLayout;
    /**
     * The listing shown in the form. A nonzero id means edit mode. It can be null, and then
     * fillFormData does nothing and the back button saves no draft.
     */
    private ResOfficeInfoBean detailBean;
    /**
     * The request built by earlier steps and passed in the arguments. It already holds the house
     * type and location codes used by the title check. This step writes the title, description and
     * selling points into it, and then sends it whole to publishOffice.
     */
    private ReqOfficeInfoBean publishParam;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_office_publish_last;
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitleText("写字楼发布");
        // Opens the help center detail page with the FAQ type id and title from UserUtils, and
        // records an analytics event.
        setRightButton("提高质量?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("question_type_id", UserUtils.getFaqQuestionTypeId(getContext()));
                bundle.putString("title", UserUtils.getFaqTitle(getContext()));
                navigate(mContext, "/help/centerDetail", bundle);
                mAnalytics.onEvent(mContext, "ClickTheFirstFaq_House");
            }
        });
        titleCounter = (TextViewFont) findView(R.id.tv_title_size);
        titleEdit = (EditText) findView(R.id.et_info_title);
        sellingPointLayout = (CommonMultiSelectLayout) findView(R.id.mrl_special_tags);
        remarkLayout = (CommonRemarkLayout) findView(R.id.crl_describe);

    }

    /**
     * Fetches the selling point options and sets them on the layout. fillFormData is called on
     * success, on an unsuccessful body and on failure, so saved tags are selected only after the
     * options have been set, if the request succeeds.
     */
    private void loadSellingPoints() {
        HouseApi.getSellingPoints(new HttpCallback<ResSellingPoint>() {
            @Override
            public void onSuccess(Response<Bean<ResSellingPoint>> response) {

                if (response.body().isSuccess()) {
                    List<MultiRadioItem> infoList = new ArrayList<>();
                    ResSellingPoint listBean = response.body().getData();
                    // A null or empty list still reaches setDatas, as an empty option list.
                    if (listBean != null && listBean.getList() != null && listBean.getList().size() > 0) {
                        for (ResSellingPoint.SellingPoint info : listBean.getList()) {
                            // Each option value is parsed as an int and used as the item value. A
                            // value that is not a number throws NumberFormatException here.
                            MultiRadioItem item = new MultiRadioItem(info.getLabel(), Integer.parseInt(info.getValue()));
                            infoList.add(item);
                        }
                    }
                    sellingPointLayout.setDatas(infoList);
                    fillFormData();
                } else {
                    fillFormData();
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                fillFormData();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both beans come from the arguments. getArguments() must not be null, or this line
        // throws.
        publishParam = (ReqOfficeInfoBean) getArguments().getSerializable("publish_house_param");
        detailBean = (ResOfficeInfoBean) getArguments().getSerializable("publish_house_detail");
        // In edit mode a non-empty edit cache for the same listing replaces the bean passed in. In publish mode the
        // bean always comes from the publish cache, whatever was passed.
        if (detailBean != null && detailBean.getId() != 0) {
            //编辑时有缓存就直接用缓存的数据
            if (!StringUtils.isEmpty(UserUtils.getOfficeEditCache(mContext))) {
                ResOfficeInfoBean cachedBean = new Gson().fromJson(UserUtils.getOfficeEditCache(mContext), ResOfficeInfoBean.class);
                // Ids are compared as strings, so a cached draft that belongs to a different
                // listing is ignored and the passed bean is kept.
                if (cachedBean != null && String.valueOf(cachedBean.getId()).equals(String.valueOf(detailBean.getId()))) {
                    detailBean = cachedBean;
                }
            }
            setTitleText("写字楼编辑");
        } else {
            setTitleText("写字楼发布");
            // In publish mode the passed detail bean is replaced by whatever the publish cache
            // parses to. If the cache is empty, this bean may be null.
            detailBean = new Gson().fromJson(UserUtils.getOfficePublishCache(mContext), ResOfficeInfoBean.class);
        }
        loadSellingPoints();
        // Turns on multi selection with a limit argument of 3, and lets the user deselect an item
        // that is already selected.
        sellingPointLayout.getMultiRadioView().setMultiSelect(true, 3);
        sellingPointLayout.getMultiRadioView().setCancelAble(true);
    }

    /**
     * Copies the bean's title, description and selling points into publishParam before it fills
     * the widgets. Without this, a user who submits without editing would send nothing for those
     * fields.
     */
    private void fillFormData() {
        if (detailBean == null) {
            return;
        }
        publishParam.setDescription(detailBean.getDescription());
        publishParam.setTitle(detailBean.getTitle());
        if (!StringUtils.isEmpty(detailBean.getSellingPoint())) {
            // Selling points are stored as comma-joined int values. For example, "2,5" selects
            // items 2 and 5. A part that is not a number throws NumberFormatException.
            String s[] = detailBean.getSellingPoint().split(",");
            if (s != null && s.length > 0) {
                for (int i = 0; i < s.length; i++) {
                    sellingPointLayout.getMultiRadioView().selectItem(Integer.valueOf(Integer.parseInt(s[i])));
                }
            }
        }
        publishParam.setSellingPoint(detailBean.getSellingPoint());
        //填充数据
        titleEdit.setText(detailBean.getTitle() == null ? "" : detailBean.getTitle());
        remarkLayout.setRemarkText(detailBean.getDescription() == null ? "" : detailBean.getDescription());
    }

    @Override
    protected void bindListeners() {
        //设置输入标题字数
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
                    // Shows the trimmed length over 30. For example, "  abcd " shows "4/30". This
                    // only displays the count and does not stop the user from typing more than 30
                    // characters.
                    titleCounter.setText(editable.toString().trim().length() + "/30");
                }
            }
        });
        findView(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At least one selling point must be selected, or the else branch at the end shows
                // "请选择特色卖点". Because of this outer check, the inner check always passes and its
                // else branch is never reached.
                if (sellingPointLayout.getMultiRadioView().getSelectItems() != null && sellingPointLayout.getMultiRadioView().getSelectItems().size() > 0) {
                    if (sellingPointLayout.getMultiRadioView().getSelectItems() != null &&
                            sellingPointLayout.getMultiRadioView().getSelectItems().size() > 0) {
                        // Joins the selected values with a trailing comma, which the substring
                        // then removes. For example, values 2 and 5 give "2,5," and then "2,5".
                        String selectItems = "";
                        for (MultiRadioItem item : sellingPointLayout.getMultiRadioView().getSelectItems()) {
                            selectItems += item.getValue() + ",";
                        }
                        if (!StringUtils.isEmpty(selectItems)) {
                            publishParam.setSellingPoint(selectItems.substring(0, selectItems.length() - 1));
                        }
                    } else {
                        publishParam.setSellingPoint("");
                    }

                    if (StringUtils.isEmpty(titleEdit.getText().toString().trim())) {
                        ToastUtils.showShort("请输入信息标题");
                        return;
                    }

                    // The minimum is 8 characters of the trimmed title. Any characters count
                    // toward it, even though the message speaks of Chinese characters.
                    if (titleEdit.getText().toString().trim().length() < 8) {
                        ToastUtils.showShort("标题不得少于8个汉字");
                        return;
                    }

                    // The description is checked without trimming, unlike the title, so spaces
                    // count toward its 8 characters.
                    if (StringUtils.isEmpty(remarkLayout.getRemarkText())) {
                        ToastUtils.showShort("请输入概况");
                        return;
                    } else if (remarkLayout.getRemarkText().length() < 8) {
                        ToastUtils.showShort("概况不得少于8个汉字");
                        return;
                    }
                    // The title and description are written into publishParam only after every
                    // check has passed.
                    publishParam.setTitle(titleEdit.getText().toString().trim());
                    publishParam.setDescription(remarkLayout.getRemarkText());
                    //检测标题
                    ReqNetStoreCheckTitle title = new ReqNetStoreCheckTitle();
                    // The id is set whenever a detail bean exists. A publish-mode draft with id 0
                    // sends "0".
                    if (null != detailBean) {
                        title.setId(String.valueOf(detailBean.getId()));
                    }
                    title.setTitle(publishParam.getTitle());
                    title.setHouseType(publishParam.getHouseType());
                    title.setProvinceCode(String.valueOf(publishParam.getProvince()));
                    title.setCityCode(String.valueOf(publishParam.getCity()));
                    title.setAreaCode(String.valueOf(publishParam.getArea()));
                    title.setTownCode(String.valueOf(publishParam.getTown()));
                    title.setType(1);
                    // The listing is submitted only after the title check succeeds. A failed check
                    // request is logged and shows a message.
                    HouseApi.checkTitle(title, new HttpCallback<Data>(mContext) {
                        @Override
                        public void onSuccess(Response<Bean<Data>> response) {
                            if (response.body().isSuccess()) {
                                // Sends the same publishParam that was filled above. A response
                                // that is not successful shows the server message, and a failed
                                // request shows a retry message.
                                HouseApi.publishOffice(publishParam, new HttpCallback<Data>() {
                                    @Override
                                    public void onSuccess(Response<Bean<Data>> response) {
                                        if (response.body().isSuccess()) {
                                            // Both branches set the house list refresh flag, post
                                            // a sticky PublishSuccessEvent and finish the
                                            // activity. Only the publish branch also clears the
                                            // publish cache.
                                            if (detailBean != null && detailBean.getId() != 0) {
                                                ToastUtils.showShort("编辑成功，请等待审核通过");
                                                UserUtils.setHouseListRefresh(mContext, true);
                                                EventBus.getDefault().postSticky(new PublishSuccessEvent());
                                                getActivity().finish();
                                            } else {
                                                ToastUtils.showShort("发布成功，请等待审核通过");
                                                UserUtils.setHouseListRefresh(mContext, true);
                                                UserUtils.clearOfficePublishCache(mContext);
                                                EventBus.getDefault().postSticky(new PublishSuccessEvent());
                                                getActivity().finish();
                                            }
                                            // Runs after either branch, because finish() does not
                                            // return from this method. The edit cache is cleared
                                            // after any successful publish.
                                            UserUtils.clearOfficeEditCache(mContext);
                                        } else {
                                            ToastUtils.showShort(response.body().getMsg());
                                        }
                                    }

                                    @Override
                                    public void onFailure(NonoException exception) {
                                        ToastUtils.showShort("提交失败，请重试");
                                    }
                                });
                            } else {
                                ToastUtils.showShort(response.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(NonoException exception) {
                            Logger.log((Object) exception.getDisplayMessage());
                            ToastUtils.showShort("提交失败，请重试");
                        }
                    });
                } else {
                    ToastUtils.showShort("请选择特色卖点");
                }
            }
        });
        // Saves the unsent form to a cache so it can be restored next time. An edited listing goes
        // to the edit cache, which initData matches by id. A new draft goes to the publish cache.
        // A null bean saves nothing. The activity is finished in every case.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑缓存本地
                if (detailBean != null && detailBean.getId() != 0) {
                    detailBean.setDescription(remarkLayout.getRemarkText());
                    detailBean.setTitle(titleEdit.getText().toString().trim());
                    // Turns the selected values into the same comma-joined format that
                    // fillFormData splits when the draft is restored.
                    if (sellingPointLayout.getMultiRadioView().getSelectItems() != null && sellingPointLayout.getMultiRadioView().getSelectItems().size() > 0) {
                        String selectItems = "";
                        for (MultiRadioItem item : sellingPointLayout.getMultiRadioView().getSelectItems()) {
                            selectItems += item.getValue() + ",";
                        }
                        if (!StringUtils.isEmpty(selectItems)) {
                            detailBean.setSellingPoint(selectItems.substring(0, selectItems.length() - 1));
                        }
                    } else {
                        // With nothing selected, an empty string is stored. fillFormData skips the
                        // split for this value, so no tag is preselected.
                        detailBean.setSellingPoint("");
                    }

                    UserUtils.saveOfficeEditCache(mContext, new Gson().toJson(detailBean));
                } else if (detailBean != null) {
                    detailBean.setDescription(remarkLayout.getRemarkText());
                    detailBean.setTitle(titleEdit.getText().toString().trim());
                    //这里需要转换数据
                    if (sellingPointLayout.getMultiRadioView().getSelectItems() != null && sellingPointLayout.getMultiRadioView().getSelectItems().size() > 0) {
                        String selectItems = "";
                        for (MultiRadioItem item : sellingPointLayout.getMultiRadioView().getSelectItems()) {
                            selectItems += item.getValue() + ",";
                        }
                        if (!StringUtils.isEmpty(selectItems)) {
                            detailBean.setSellingPoint(selectItems.substring(0, selectItems.length() - 1));
                        }
                    } else {
                        detailBean.setSellingPoint("");
                    }

                    // The publish-mode draft is saved through the same Gson form that initData
                    // parses back for publish mode.
                    UserUtils.saveOfficePublishCache(mContext, new Gson().toJson(detailBean));
                }

                getActivity().finish();
            }
        });
    }

}
