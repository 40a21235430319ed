/*
 * Lets the user mark a customer valid or invalid, depending on the isValidate argument, and
 * submits that status to the server. initData sets the title, the remark hint and whether a remark
 * is required. In invalid mode a reason must be picked from a fixed action sheet, and picking "其他"
 * makes the remark required. On submit the reason and remark length are checked, and the invalid
 * path first asks for confirmation in a dialog. Both paths build the same request from the
 * customer_id argument. A successful response shows a toast, posts a CloseEvent and finishes the
 * hosting activity, while onResume and onPause measure time on the page for a tracking event.
 */
package com.quanotor.customer.function.customerdetail.invalidate;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.customer.R;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ConfirmDialog2;
import com.quanotor.partner.dialog.listener.DialogAction;
import com.quanotor.partner.dialog.listener.ItemClickListener;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqUpdateCustomerStatus;
import com.quanotor.partner.common_lib.ResUpdateCustomerStatus;
import com.quanotor.partner.corelib.typeface.TextViewFont;
import com.quanotor.partner.event.CloseEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.api.RequestSender;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.widget.timeselector.util.StringUtils;
import com.quanotor.partnerui.commonlayout.CommonRemarkLayout;
import com.quanotor.partnerui.commonlayout.CommonSelectLayout;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

@Route(path = "/InvalidateFragment/InvalidateFragment")
public class InvalidateFragment extends BaseFragment {
    /**
     * 页面是否是转有效页面 true 有效,false 无效
     */
    private boolean isValidate = false;
    /**
     * 选中的无效原因
     */
    private String selectedReason;
    /**
     * Kept in a field so that the button actions created later can dismiss it.
     */
    private ConfirmDialog2 dialog;
    private CommonSelectLayout reasonLayout;
    private CommonRemarkLayout remarkLayout;
    private Button submitButton;
    /**
     * Order matters: the picker's item position indexes this array to set selectedReason.
     */
    private String[] reasonOptions = {"空号", "联系不上", "暂无成交意愿", "暂无合适盘源", "其他"};

    /**
     * Argument key read in initData; a missing value means invalid mode.
     */
    public final static String KEY_IS_VALIDATE = "isValidate";
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invalidate;
    }

    @Override
    protected void initViews() {
        reasonLayout = (CommonSelectLayout) findView(R.id.csl_reason);
        remarkLayout = (CommonRemarkLayout) findView(R.id.crl_remark);
        submitButton = (Button) findView(R.id.btn_submit_invalidate_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        // Initialises the reason layout before its visibility is set for the chosen mode.
        reasonLayout.init();
        isValidate = getArguments().getBoolean(KEY_IS_VALIDATE, false);
        if (isValidate) {
            setTitleText("转有效");
            remarkLayout.setRemarkHint("请输入有效原因详情");
            // In valid mode the remark is required from the start. In invalid mode it becomes
            // required only when "其他" is picked.
            remarkLayout.setMustFillIn(true);
        } else {
            setTitleText("转无效");
            reasonLayout.setVisibility(View.VISIBLE);
            remarkLayout.setRemarkHint("请输入无效原因详情");
        }
    }

    @Override
    protected void initListeners() {
        reasonLayout.getSelectView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which ClickUtils.isFastClick returns true are ignored.
                if (ClickUtils.isFastClick())return;
                //弹出选择无效原因dialog
                showReasonPicker(reasonOptions);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A reason is required only in invalid mode. Valid mode sends whatever
                // selectedReason holds, which stays null unless a reason was picked.
                if (!isValidate) {
                    if (selectedReason == null) {
                        ToastUtils.showShort("请选择无效原因");
                        return;
                    }
                }
                String remark = remarkLayout.getRemarkText();
                if (remarkLayout.isMustFillIn()) {
                    // A required remark that is empty or shorter than 5 characters is rejected.
                    // For example, "abcd" (4) fails and "abcde" passes.
                    if (StringUtils.isEmpty(remark) || remark.length() < 5) {
                        if (isValidate) {
                            ToastUtils.showShort("请输入5-100字的有效描述");
                        } else {
                            ToastUtils.showShort("请输入5-100字符详细情况");
                        }
                        return;
                    }
                } else {
                    // An optional remark may be empty, but a non-empty one still needs at least 5
                    // characters.
                    if (!StringUtils.isEmpty(remark) && remark.length() < 5) {
                        if (isValidate) {
                            ToastUtils.showShort("请输入5-100字的有效描述");
                        } else {
                            ToastUtils.showShort("请输入5-100字符详细情况");
                        }
                        return;
                    }
                }
                // Only the invalid path asks for confirmation before submitting.
                if (!isValidate) {
                    dialog = new ConfirmDialog2(context);
                    dialog.content("\n客户转无效后，将损失当前客户所\n有推荐关系。是否继续？")
                            .style(1)
                            .showTitle(false)
                            .widthScale(0.8f)
                            .contentTextSize(15)
                            .buttonTexts(new String[]{"取消", "确定"})
                    .buttonTextSizes(new float[]{15})
                    .buttonTextColors(new int[] {Color.parseColor("#333333"),Color.parseColor("#dd2534")})
                    ;
                    dialog.show();
                    // Actions are matched to buttonTexts by index: the first button ("取消") only
                    // closes the dialog, and the second ("确定") closes it and submits.
                    dialog.setButtonActions(new DialogAction[]{
                            new DialogAction() {
                                @Override
                                public void onClick() {
                                    dialog.dismiss();
                                }
                            },
                            new DialogAction() {
                                @Override
                                public void onClick() {
                                    dialog.dismiss();
                                    // isValidate is false in this branch, so the status code is 2.
                                    // A missing customer_id is sent as 0, and the last argument is
                                    // fixed at 0.
                                    ReqUpdateCustomerStatus customerStatus = new ReqUpdateCustomerStatus(getArguments().getLong("customer_id", 0), isValidate ? 1 : 2, selectedReason, remark,0);
                                    submitStatus(customerStatus);
                                }
                            }
                    });

                } else {
                    // Valid path: the status code is 1 and no confirmation is shown.
                    ReqUpdateCustomerStatus customerStatus = new ReqUpdateCustomerStatus(getArguments().getLong("customer_id", 0), isValidate ? 1 : 2, selectedReason, remark,0);
                    submitStatus(customerStatus);
                }

            }
        });
    }
    /**
     * Set on every resume and read on pause, so each visible stretch is measured separately.
     */
    private long pageStartTime;
    @Override
    public void onResume() {
        super.onResume();
        pageStartTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        HashMap<String, Object> map = new HashMap<>();
        // Milliseconds since the last onResume. For example, a resume at 10000 and a pause at
        // 25000 report 15000.
        map.put("duration",System.currentTimeMillis()-pageStartTime);
        eventTracker.onEvent(context, "Access_Customermanagement_Customerdetails_Durationofsubmittinginvalidcustomer", map);
    }

    /**
     * The array passed in fills the sheet, but the click handler reads reasonOptions by position,
     * so both must hold the same items in the same order.
     */
    private void showReasonPicker(final String[] city) {
        final ActionSheetDialog dialog = new ActionSheetDialog(context, city, null);
        dialog.setCanceledOnTouchOutside(true);
        dialog.layoutAnimation((LayoutAnimationController) null);
        dialog.setCallback(new ActionSheetDialog.ActionSheetCallback() {
            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking "其他" makes the remark required, and picking any other reason makes it
                // optional. The picked text is also shown in the reason layout.
                selectedReason = reasonOptions[position];
                if (TextUtils.equals("其他", selectedReason)) {
                    remarkLayout.setMustFillIn(true);
                } else {
                    remarkLayout.setMustFillIn(false);
                }
                reasonLayout.setSelectContent(selectedReason);
                dialog.dismiss();
            }
        });
        dialog.showTitle(false).show();
    }

    private void submitStatus(ReqUpdateCustomerStatus request) {
        RequestSender.updateCustomerStatus(request, new HttpCallback<ResUpdateCustomerStatus>() {
            @Override
            public void onResponse(Response<Bean<ResUpdateCustomerStatus>> response) {
                if (response.body().isSuccess()) {
                    /*自定义toast*/
                    if (getArguments().getBoolean("type", false)) {
                        ToastUtils.showShort("操作成功");
                    } else {
                        Toast toast = new Toast(InvalidateFragment.this.context);
                        View toastContent = LayoutInflater.from(InvalidateFragment.this.context).inflate(R.layout.item_toast, null);
                        ((ImageView) toastContent.findViewById(R.id.iv_icon_toast_item)).setImageResource(R.drawable.invalid_icon);
                        TextViewFont content = (TextViewFont) toastContent.findViewById(R.id.tv_content_toast_item);
                        if (isValidate) {
                            content.setText("已有效");
                        } else {
                            content.setText("已无效");
                        }
                        toast.setView(toastContent);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    // The CloseEvent is posted before the activity finishes, and
                    // CustomerRequirementFragment reloads its list when it receives this event.
                    EventBus.getDefault().post(new CloseEvent());
                    getActivity().finish();
                } else {
                    // When the server rejects the request, its message is shown and the page stays
                    // open for another try.
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException e) {
                // On failure the error is logged and shown, and the page stays open.
                Logger.log((Object) e.getDisplayMessage());
                ToastUtils.showShort(e.getDisplayMessage());
            }
        });
    }
}
