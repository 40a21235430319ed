/*
 * Builds and submits a follow-up record for one customer, either a normal one or a viewing one
 * that also needs a viewing date and photos. initViews binds views, styles the required-field
 * titles and starts loadFollowUpConfig, whose result sets requiresNeeds and the requirement title.
 * initData creates the shared followUpRequest, selects the normal type and configures the photo
 * grid, so it relies on initViews having run first. The requirement comes back from
 * SelectRequirementFragment as a RequirementSelectEvent handled in onRequirementSelected. The
 * submit handler validates the inputs for the current type, fills a ReqAddFollowUp and passes it
 * to submitFollowUp, which posts CustomerRefreshEvent and finishes the activity on success.
 */
package com.quanotor.business.customer.customerdetail.writefollowup;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.e;
import com.quanotor.resources.R;
import com.quanotor.business.customer.customerdetail.selectrequirement.SelectRequirementFragment;
import com.quanotor.module_base.utils.DateUtils;
import com.quanotor.partner.album.ImageItem;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.AttachmentListBean;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqAddFollowUp;
import com.quanotor.partner.common_lib.ResFollowUpConfig;
import com.quanotor.partner.event.RequirementSelectEvent;
import com.quanotor.partner.event.CustomerRefreshEvent;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.CustomerApi;
import com.quanotor.partner.widget.timeselector.TimeSelector;
import com.quanotor.partner.widget.timeselector.util.StringUtils;
import com.quanotor.partner.widget.upload.UpLoadPicGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class WriteFollowUpFragment extends BaseFragment {

    /**
     * Request code handed to the photo grid in initData for its image picks.
     */
    public static final int REQUEST_PICK_IMAGE = 123;

    private RelativeLayout normalFollowUpLayout;

    private TextView normalFollowUpText;

    private ImageView normalFollowUpIcon;

    private RelativeLayout takeLookFollowUpLayout;

    private TextView takeLookFollowUpText;

    private ImageView takeLookFollowUpIcon;

    private RelativeLayout selectRequirementLayout;

    private TextView requirementContentView;

    private TextView takeLookTimeView;

    private UpLoadPicGridView picGridView;

    private EditText contentEditText;

    private TextView contentCountView;

    private Button submitButton;

    private TimeSelector timeSelector;

    private long customerId;
    private RelativeLayout timeLayout;

    private LinearLayout photosLayout;

    /**
     * Id of the chosen requirement, with -1 meaning none; set only by onRequirementSelected and
     * sent as needsId on submit, so an optional requirement left unchosen is sent as -1.
     */
    private Long selectedRequirementId = -1L;

    /**
     * Created once in initData and reused by every viewing submit attempt; a field set by one
     * attempt stays set for the next.
     */
    private ReqAddFollowUp followUpRequest;

    /**
     * true selects a normal follow-up (type 0) and false a viewing one (type 1); changed only by
     * the two type tabs.
     */
    private boolean isNormalType = true;
    /**
     * Wall-clock time of the last onResume, used by onPause to report how long the screen was
     * shown.
     */
    private long resumeTime;
    /**
     * Whether a requirement must be chosen before submit; it stays true unless a successful config
     * response says otherwise, including when that request fails.
     */
    private boolean requiresNeeds = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_write_follow_up;
    }

    @Override
    protected void initViews() {
        setTitleText("写跟进");
        normalFollowUpLayout = (RelativeLayout) findView(R.id.rl_normal_follow_up_write_follow_up_fragment);
        takeLookFollowUpLayout = (RelativeLayout) findView(R.id.rl_take_look_follow_up_write_follow_up_fragment);
        selectRequirementLayout = (RelativeLayout) findView(R.id.rl_select_requirement_write_follow_up_fragment);
        requirementContentView = (TextView) findView(R.id.tv_requirement_content_write_follow_up_fragment);
        takeLookTimeView = (TextView) findView(R.id.tv_take_look_time_write_follow_up_fragment);
        picGridView = (UpLoadPicGridView) findView(R.id.upgv_factory);
        contentEditText = (EditText) findView(R.id.et_content_follow_up_fragment);
        contentCountView = (TextView) findView(R.id.tv_content_count_follow_up_fragment);
        submitButton = (Button) findView(R.id.btn_submit_write_follow_up_fragment);
        initTitleSpans();
        // The config callback calls setRequirementTitle, which uses requirementContentView, so
        // this call stays after the views are bound.
        loadFollowUpConfig();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Created before selectType runs and before customerId is set on it; the viewing path
        // submits this same object.
        followUpRequest = new ReqAddFollowUp();
        selectType(true);
        customerId = getArguments().getLong("customer_id", 0);
        followUpRequest.setCustomerId(customerId);
        picGridView.setFragment(this, REQUEST_PICK_IMAGE);
        picGridView.setAbleChange(true);
        // At most three photos are allowed, with dragging and logo marking turned off.
        picGridView.setMaxSize(3);
        picGridView.setIsCanDrag(false);
        picGridView.setIsSetLogo(false);
    }

    @Override
    protected void initListeners() {
        normalFollowUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNormalType = true;
                selectType(isNormalType);
            }
        });
        takeLookFollowUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNormalType = false;
                selectType(isNormalType);
            }
        });
        selectRequirementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("customer_id", customerId); // 关联客户ID
                // Passes the current choice so the list can pre-mark it, and -1 pre-marks nothing.
                // No recommend-page flag is passed, so the result arrives as
                // RequirementSelectEvent.
                bundle.putLong(SelectRequirementFragment.KEY_SELECTED_ID, selectedRequirementId);
                startFragment(SelectRequirementFragment.class, bundle);
            }
        });
        takeLookTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new selector is built on each tap, in year-month-day mode with no range limit.
                timeSelector = new TimeSelector(getContext(), new TimeSelector.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(long timeMills) {
                        String time = DateUtils.formatDate(timeMills);
                        // The label and followDate change together, and only for a non-empty
                        // formatted date, so a non-empty label at submit means a date was chosen
                        // here.
                        if (!StringUtils.isEmpty(time)) {
                            takeLookTimeView.setText(time);
                            followUpRequest.setFollowDate(timeMills);
                        }
                    }
                }, TimeSelector.STYLE.NO_LIMIT);
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.setOptionEnabled(true);
                timeSelector.show();
            }
        });
        contentEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                // Shows the current length against 300; for example, 12 characters gives "12/300".
                contentCountView.setText(contentEditText.getText().length() + "/300");
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked first for both types; with requiresNeeds false and no choice, the submit
                // goes on with needsId -1.
                if (requiresNeeds && selectedRequirementId == -1) {
                    ToastUtils.showErrorToast(context, "请选择跟进需求");
                    return;
                }
                ReqAddFollowUp request = followUpRequest;
                // A normal follow-up gets a fresh request holding only customerId and type 0, so a
                // date or photos picked while the viewing tab was open are not sent.
                if (isNormalType) {
                    request = new ReqAddFollowUp();
                    request.setCustomerId(customerId);
                    request.setType(0);
                } else {
                    // The viewing path changes the shared followUpRequest. Type is set before
                    // validation, so a failed check still leaves it at 1, and the attachment list
                    // is rebuilt from the grid on each attempt that passes.
                    followUpRequest.setType(1);
                    if (StringUtils.isEmpty(takeLookTimeView.getText().toString())) {
                        ToastUtils.showErrorToast(context, "请完善带看时间");
                        return;
                    }

                    if (picGridView.getPic() == null || picGridView.getPic().size() == 0) {
                        ToastUtils.showErrorToast(context, "请上传看楼书");
                        return;
                    }
                    followUpRequest.setList(toAttachments(picGridView.getPic()));
                }
                String content = contentEditText.getText().toString();
                // Content under five characters is rejected for both types; for example, "abcd"
                // (4) fails and "abcde" (5) passes. No upper bound is checked here.
                if (StringUtils.isEmpty(content) || content.length() < 5) {
                    ToastUtils.showErrorToast(context, "请完善5-100字的跟进内容");
                    return;
                }
                // Content and needsId are set last, on whichever request the type branch chose.
                request.setContent(content);
                request.setNeedsId(selectedRequirementId);
                submitFollowUp(request);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        HashMap<String, Object> stringObjectMap = new HashMap<>();
        // The duration attribute is the number of milliseconds since the last onResume.
        stringObjectMap.put("duration", System.currentTimeMillis() - resumeTime);
        analytics.onEvent(context, "Access_Customermanagement_Customerdetails_Duration_ofrecordingcustomerstatus", stringObjectMap);
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Only RequirementSelectEvent is handled here; other events go only to the base class.
        if (event instanceof RequirementSelectEvent) {
            onRequirementSelected((RequirementSelectEvent) event);
        }

    }

    private void onRequirementSelected(RequirementSelectEvent event) {
        // A null event or id -1, as posted when the list is left by back with nothing selected,
        // clears the choice and restores the placeholder hint.
        if (event == null || event.getId() == -1) {
            selectedRequirementId = -1L;
            requirementContentView.setText("");
            requirementContentView.setHint("请选择客户需求");
        } else {
            selectedRequirementId = event.getId();
            requirementContentView.setText(event.getName());
        }
    }

    private void selectType(boolean isNormalType) {
        // The tab and section views are looked up lazily on the first call, because initData calls
        // this method before any of them is assigned; later calls reuse them.
        if (normalFollowUpText == null || normalFollowUpIcon == null) {
            normalFollowUpText = (TextView) findView(R.id.tv_normal_follow_up_write_follow_up_fragment);
            normalFollowUpIcon = (ImageView) findView(R.id.iv_normal_follow_up_write_follow_up_fragment);
        }
        if (takeLookFollowUpText == null || takeLookFollowUpIcon == null) {
            takeLookFollowUpText = (TextView) findView(R.id.tv_take_look_follow_up_write_follow_up_fragment);
            takeLookFollowUpIcon = (ImageView) findView(R.id.iv_take_look_follow_up_write_follow_up_fragment);
        }
        if (timeLayout == null || photosLayout == null) {
            timeLayout = (RelativeLayout) findView(R.id.rl_time_write_follow_up_fragment);
            photosLayout = (LinearLayout) findView(R.id.ll_photos_write_follow_up_fragment);
        }
        // The chosen tab gets the app color, the red border and its icon, and the other tab is
        // greyed out. Only the viewing type shows the date and photo sections.
        if (isNormalType) {
            normalFollowUpText.setTextColor(ContextCompat.getColor(context, R.color.app_color));
            normalFollowUpText.setBackgroundResource(R.drawable.bg_red_border_corner_2);
            normalFollowUpIcon.setVisibility(View.VISIBLE);

            takeLookFollowUpText.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));
            takeLookFollowUpText.setBackgroundResource(R.drawable.bg_circle_dynamic_text);
            takeLookFollowUpIcon.setVisibility(View.GONE);

            timeLayout.setVisibility(View.GONE);
            photosLayout.setVisibility(View.GONE);
        } else {
            takeLookFollowUpText.setTextColor(ContextCompat.getColor(context, R.color.app_color));
            takeLookFollowUpText.setBackgroundResource(R.drawable.bg_red_border_corner_2);
            takeLookFollowUpIcon.setVisibility(View.VISIBLE);

            normalFollowUpText.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));
            normalFollowUpText.setBackgroundResource(R.drawable.bg_circle_dynamic_text);
            normalFollowUpIcon.setVisibility(View.GONE);

            timeLayout.setVisibility(View.VISIBLE);
            photosLayout.setVisibility(View.VISIBLE);
        }
    }


    private void initTitleSpans() {
        String content = "跟进类型*";
        SpannableString spanString = new SpannableString(content);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color));
        // Colors only the trailing asterisk. In the five-character titles it sits at index 4, so
        // the span covers 4 to 5; in the four-character photo title it covers 3 to 4.
        spanString.setSpan(span, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findView(R.id.tv_follow_up_title_write_follow_up_fragment)).setText(spanString);

        content = "带看时间*";
        spanString = new SpannableString(content);
        span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color));
        spanString.setSpan(span, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findView(R.id.tv_take_look_time_title_write_follow_up_fragment)).setText(spanString);

        content = "看楼书*";
        spanString = new SpannableString(content);
        span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color));
        spanString.setSpan(span, 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findView(R.id.tv_photos_write_follow_up_fragment)).setText(spanString);

        content = "跟进内容*";
        spanString = new SpannableString(content);
        span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color));
        spanString.setSpan(span, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findView(R.id.tv_follow_up_content_tittle_follow_up_fragment)).setText(spanString);
    }

    /**
     * Adds the colored asterisk only when the config requires a requirement; both branches reset
     * the placeholder hint.
     */
    private void setRequirementTitle(boolean required) {
        if (required) {
            String content = "跟进需求*";
            SpannableString spanString = new SpannableString(content);
            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_color));
            spanString.setSpan(span, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) findView(R.id.tv_requirement_title_write_follow_up_fragment)).setText(spanString);
        } else {
            ((TextView) findView(R.id.tv_requirement_title_write_follow_up_fragment)).setText("跟进需求");
        }
        requirementContentView.setHint("请选择跟进需求");
    }

    private void loadFollowUpConfig() {
        CustomerApi.getFollowUpConfig(new ResponseCallback<ResFollowUpConfig>() {
            @Override
            public void onSuccess(Response<Bean<ResFollowUpConfig>> response) {
                // Only a successful body changes requiresNeeds and the requirement title.
                if (response.body().isSuccess()) {
                    if (response.body().getData().getIfFollowNeeds()) {
                        requiresNeeds = true;
                        setRequirementTitle(true);
                    } else {
                        requiresNeeds = false;
                        setRequirementTitle(false);
                    }
                }
            }

            @Override
            public void onFailure(NonoException error) {
                // A failed config request is only logged, leaving requiresNeeds true and the
                // requirement title unchanged.
                e.a((Object) error.getDisplayMessage());
            }
        });
    }

    /**
     * Makes one attachment per image path, in the grid's order; an empty list gives an empty
     * result.
     */
    private List<AttachmentListBean> toAttachments(List<ImageItem> pics) {
        List<AttachmentListBean> ret = new ArrayList<>();
        for (ImageItem item : pics) {
            ret.add(new AttachmentListBean(item.getImagePath()));
        }
        return ret;
    }

    private void submitFollowUp(ReqAddFollowUp request) {
        CustomerApi.addFollowUp(request, new ResponseCallback<Data>() {
            @Override
            public void onSuccess(Response<Bean<Data>> response) {
                // A body reporting failure shows a generic toast and keeps the screen open so the
                // user can submit again.
                if (!response.body().isSuccess()) {
                    ToastUtils.showErrorToast(context, "提交失败");
                    return;
                }
                // Posts the refresh event before finishing; the activity check covers a response
                // that arrives after the fragment has been detached.
                EventBus.getDefault().post(new CustomerRefreshEvent());
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(NonoException error) {
                // Transport failures are only logged, and the screen stays open with no message.
                e.a((Object) error.getDisplayMessage());
            }
        });
    }

}
