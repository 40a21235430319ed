/*
 * Lets the user write a follow-up record for a property and submit it. A single ReqHouseTrace,
 * built in initData, collects each choice as it is made. The follow type comes from an action
 * sheet, the take-look customer and customer requirement come from events handled in
 * onEventMainThread, and the take-look date comes from a time selector; the request also carries
 * the remark text and up to three pictures. The take-look section shows only for type 3, and its
 * fields are cleared when another type is picked. Submit checks the required fields in order,
 * sends the request, and on success posts FollowAddedEvent and closes the activity.
 */
package com.quanotor.estate.estatedetail.writefollow;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.estate.R;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.album.ImageItem;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqHouseTrace;
import com.quanotor.partner.common_lib.SelectCustomerEvent;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.model.ActionSheetItem;
import com.quanotor.partner.dialog.listener.ItemClickListener;
import com.quanotor.partner.event.CustomerRequirementEvent;
import com.quanotor.partner.event.FollowAddedEvent;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.utils.ViewUtils;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.RequestHelper;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.widget.timeselector.TimeSelector;
import com.quanotor.partner.widget.upload.UpLoadPicGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 写跟进
 */
@Route(path = "/estate/writeFollow")
public class PropertyWriteFollowFragment extends BaseFragment {
    /**
     * Request code handed to picGridView together with this fragment when the grid is set up for
     * picking pictures.
     */
    public static final int REQUEST_CODE_PICK_PICTURE = 123;
    private LinearLayout followDetailsLayout;
    private RelativeLayout takeLookCustomerLayout;
    private RelativeLayout takeLookTimeLayout;
    private RelativeLayout customerRequirementLayout;
    private TextView takeLookCustomerText;
    private TextView takeLookTimeText;
    private TextView customerRequirementText;
    private TextView submitButton;
    private EditText remarkEdit;
    private TextView remarkSizeText;
    private RelativeLayout followTypeLayout;
    private TextView followTypeText;
    /**
     * Entries of the follow type sheet; each one carries the type number that is copied into the
     * request when the entry is chosen.
     */
    private List<ActionSheetItem> followTypes = new ArrayList<>();
    /**
     * Built once per screen and changed by every listener. Submit sends it as it stands, so any
     * field that was not cleared keeps its earlier pick.
     */
    private ReqHouseTrace traceRequest;
    private UpLoadPicGridView picGridView;
    /**
     * Wall-clock time of the latest onResume, used by onPause to compute the visible duration.
     */
    private long resumeTime;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_write_follow;
    }

    @Override
    protected void bindViews() {
        ViewUtils.setBold(findView(R.id.tv_content_titie));
        ViewUtils.setBold(findView(R.id.tv_follow_type_title));
        followDetailsLayout = findView(R.id.ll_take_customer_follow_up_details);
        // Looks up the take-look rows and their texts, which the listeners and onEventMainThread
        // write to.
        initTakeLookViews();
        followTypeText = findView(R.id.tv_follow_type_content);
        followTypeLayout = findView(R.id.rl_follow_up_type);
        picGridView = findView(R.id.upgv_follow_up_pic);
        submitButton = findView(R.id.tv_submit);
        remarkEdit = findView(R.id.et_remark);
        remarkSizeText = findView(R.id.tv_remark_size);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        traceRequest = new ReqHouseTrace();
        // Only the house id is set here; every other field is filled in as the user makes choices.
        traceRequest.setHouseId(getStringArgument("id", "property_id"));
        setTitle("写跟进");
        initFollowTypes();
        picGridView.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_f8));
        picGridView.setFragment(this, REQUEST_CODE_PICK_PICTURE);
        // At most three pictures can be attached; dragging is turned off and existing pictures can
        // still be changed.
        picGridView.setMaxSize(3);
        picGridView.setIsCanDrag(false);
        picGridView.setAbleChange(true);
    }

    @Override
    protected void setListeners() {
        followTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new sheet from followTypes, so the order of that list fixes
                // the mapping from position to type used in onItemClick.
                final ActionSheetDialog dialog = new ActionSheetDialog(context, followTypes, null);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setTitleVisible(false);
                dialog.setListAnimation(null);
                dialog.setCallback(new ActionSheetDialog.ActionSheetCallback() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes followTypes directly, e.g. position 2 gives the third
                        // entry, whose type is 4.
                        ActionSheetItem item = followTypes.get(position);
                        traceRequest.setType(item.type);
                        // type 3 needs the take-look details, other types clear them
                        if (traceRequest.getType() == 3) {
                            followDetailsLayout.setVisibility(View.VISIBLE);
                        } else {
                            followDetailsLayout.setVisibility(View.GONE);

                            // Clearing both the shown text and the request fields keeps a hidden
                            // take-look choice from being submitted along with another type.
                            takeLookCustomerText.setText("");
                            traceRequest.setCustomerId(null);
                            traceRequest.setTraceCustomer(null);

                            takeLookTimeText.setText("");
                            traceRequest.setTraceDate(null);

                            customerRequirementText.setText("");
                            traceRequest.setCustomerNeedId(null);
                        }
                        followTypeText.setText(item.getName());
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        takeLookCustomerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // The customer picked on the selection screen is applied when a
                // SelectCustomerEvent reaches onEventMainThread, which fills in the name and id.
                args.putInt("business_type", 2);
                navigateTo(getActivity(), "/SelectCustomerFragment/SelectCustomerFragment", args);
            }
        });

        takeLookTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers a year-month-day date in the BEFORE style. The raw timestamp is stored
                // only when it formats to non-empty text, so the shown date and the request stay
                // in step.
                TimeSelector selector = new TimeSelector(context, new TimeSelector
                        .OnTimeSelectListener() {
                    @Override
                    public void onTimeSelected(long timestamp) {
                        String date = TimeUtils.formatTime(timestamp);
                        if (!TextUtils.isEmpty(date)) {
                            traceRequest.setTraceDate(timestamp);
                            takeLookTimeText.setText(date);
                        }
                    }
                }, TimeSelector.STYLE.BEFORE);
                selector.setMode(TimeSelector.MODE.YMD);
                selector.setCancelable(true);
                selector.show();
            }
        });

        customerRequirementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A requirement is chosen per customer, so a customer must be picked first. The
                // check also keeps putLong from unboxing a null id.
                if (traceRequest.getCustomerId() == null) {
                    ToastUtils.showShort("请先选择带看客户");
                    return;
                }
                Bundle args = new Bundle();
                args.putLong("customer_id", traceRequest.getCustomerId());
                args.putInt("operate_origin", 4);
                navigateTo(getActivity(), "/SelectRequirementFragment/SelectRequirementFragment", args);
            }
        });

        remarkEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                if (s != null) {
                    // Shows the current length against 300, e.g. a 12-character remark reads
                    // 12/300.
                    remarkSizeText.setText(String.format("%s/300", s.toString().length()));
                }
            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first missing field, so each tap shows
                // at most one toast. For type 3, the date, then the customer, then the requirement
                // must be set.
                if (traceRequest.getType() == null) {
                    ToastUtils.showShort("请选择跟进类型");
                    return;
                } else if (traceRequest.getType() == 3) {
                    if (traceRequest.getTraceDate() == null) {
                        ToastUtils.showShort("请选择带看时间");
                        return;
                    }
                    if (traceRequest.getCustomerId() == null) {
                        ToastUtils.showShort("请选择带看客户");
                        return;
                    }
                    if (traceRequest.getCustomerNeedId() == null) {
                        ToastUtils.showShort("请选择客户需求");
                        return;
                    }

                }
                // The remark is trimmed before the empty check, so whitespace-only text is
                // rejected and the trimmed text is what gets sent.
                String trackMsg = remarkEdit.getText().toString().trim();
                if (TextUtils.isEmpty(trackMsg)) {
                    ToastUtils.showShort("请输入跟进内容");
                    return;
                }
                traceRequest.setTraceInfo(trackMsg);
                List<ImageItem> pic = picGridView.getPic();
                List<ReqHouseTrace.TraceImagesBean> traceImagesBeanList = new ArrayList<>();
                // Each picture becomes a path-and-id pair; with no pictures, an empty list rather
                // than null is set on the request.
                if (pic != null && pic.size() > 0) {
                    for (ImageItem imageItem : pic) {
                        traceImagesBeanList.add(new ReqHouseTrace.TraceImagesBean(imageItem.getImagePath(), imageItem.getImageId()));
                    }
                }
                traceRequest.setTraceImages(traceImagesBeanList);
                // The callback gets the context. On success it posts FollowAddedEvent for any
                // subscriber and closes the activity. A refused request only toasts the server
                // message, leaving the form filled so it can be submitted again.
                RequestHelper.requestHouseTrace(traceRequest, new HttpCallback<Data>(context) {

                    @Override
                    public void onSuccess(Response<Bean<Data>> response) {
                        if (response.body().isSuccess()) {
                            EventBus.getDefault().post(new FollowAddedEvent());
                            // getActivity returns null if the fragment was detached while the
                            // request was running.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            ToastUtils.showShort(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(NonoException exception) {
                        // A transport failure is only logged; the form stays as it was.
                        Logger.print((Object) exception.getDisplayMessage());
                    }
                });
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
        HashMap<String, Object> duration = new HashMap<String, Object>();
        duration.put("duration", System.currentTimeMillis() - resumeTime);
        analytics.trackEventWithParams(context, "Duration_MyProperty_Detail_WriteFollow", duration);
    }

    /**
     * Applies the picks from the selection screens. The trace customer text joins the name and the
     * serial number with no separator, e.g. name A and number 7 give A7.
     */
    @Override
    public void onEventMainThread(Object object) {
        super.onEventMainThread(object);
        if (object instanceof SelectCustomerEvent) {
            SelectCustomerEvent event = (SelectCustomerEvent) object;
            takeLookCustomerText.setText(event.getName());
            traceRequest.setCustomerId(event.getCustomerId());
            traceRequest.setTraceCustomer(event.getName() + event.getSerialNum());
        } else if (object instanceof CustomerRequirementEvent) {
            CustomerRequirementEvent event = (CustomerRequirementEvent) object;
            customerRequirementText.setText(event.getName());
            traceRequest.setCustomerNeedId(event.getId());
        }
    }

    /**
     * Cleared first so a second call does not duplicate entries; the numbers are the type codes
     * set on the request when an entry is chosen.
     */
    private void initFollowTypes() {
        followTypes.clear();
        followTypes.add(new ActionSheetItem("电话跟进", 1));
        followTypes.add(new ActionSheetItem("实地跟进", 2));
        followTypes.add(new ActionSheetItem("扫楼", 4));
        followTypes.add(new ActionSheetItem("其他", 5));
    }

    private void initTakeLookViews() {
        ViewUtils.setBold(findView(R.id.tv_take_look_time_title));
        ViewUtils.setBold(findView(R.id.tv_take_look_customer_title));
        ViewUtils.setBold(findView(R.id.tv_customer_requirement_title));
        takeLookCustomerLayout = findView(R.id.rl_take_look_customer);
        takeLookCustomerText = findView(R.id.tv_take_look_customer_content);
        takeLookTimeLayout = findView(R.id.rl_take_look_time);
        takeLookTimeText = findView(R.id.tv_take_look_time_content);
        customerRequirementLayout = findView(R.id.rl_customer_requirement);
        customerRequirementText = findView(R.id.tv_customer_requirement_content);

    }

    /**
     * Plain holder pairing a follow type name with its number, plus a checked flag that starts
     * false.
     */
    public static class FollowTypeItem {
        private String name;
        private int type;
        private boolean checked;

        public FollowTypeItem(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
