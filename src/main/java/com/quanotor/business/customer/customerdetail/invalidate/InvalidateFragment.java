/*
 * Lets the user switch a customer's status to valid or invalid, collect a reason and details, and
 * send the change to the server. The isValidate argument read in initViews selects the mode.
 * Invalid mode shows a required reason picker that fills selectedReason, while valid mode has no
 * picker. On submit, the input is checked, invalid mode first asks for confirmation, and
 * submitStatus sends a ReqUpdateCustomerStatus with status 1 for valid or 2 for invalid. A
 * successful change posts a CustomerRefreshEvent and finishes the host activity. The time between
 * onResume and onPause is tracked as a duration event.
 */
package com.quanotor.business.customer.customerdetail.invalidate;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.quanotor.app.res.ColorRes;
import com.quanotor.app.res.DrawableRes;
import com.quanotor.app.res.IdRes;
import com.quanotor.app.res.LayoutRes;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqUpdateCustomerStatus;
import com.quanotor.partner.common_lib.ResUpdateCustomerStatus;
import com.quanotor.partner.corelib.typeface.TextViewFont;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ItemSelectDialog;
import com.quanotor.partner.dialog.MessageDialog;
import com.quanotor.partner.event.CustomerRefreshEvent;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.CustomerApi;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class InvalidateFragment extends BaseFragment {
  /**
   * Fixed in initViews from the isValidateKEY argument; when the key is absent it stays false,
   * which is invalid mode.
   */
  private boolean isValidate = false;

  public static final String isValidateKEY = "isValidate";
  private TextView reasonView;
  /**
   * Choices for the invalid reason picker, in order: empty number, unreachable, no deal intent
   * yet, no suitable listing yet, other. The tapped position indexes this array directly.
   */
  private String[] reasonOptions = {"空号", "联系不上", "暂无成交意愿", "暂无合适盘源", "其他"};
  private Button submitButton;
  private TextView lengthView;
  private EditText contentInput;
  private String selectedReason;
  private RelativeLayout reasonLayout;
  /**
   * Set in onResume and read in onPause, so each reported duration covers a single visible period.
   */
  private long resumeTime;

  @Override
  protected int getLayoutId() {
    return LayoutRes.fragment_invalidate;
  }

  @Override
  protected void initViews() {
    // Must run before initListeners, because the mode decides whether reasonLayout exists and
    // which checks run on submit.
    isValidate = getArguments().getBoolean(isValidateKEY, false);
    if (isValidate) {
      setTitle("转有效");
      reasonView = (TextView) findView(IdRes.tv_reason_invalidate_fragment);
    } else {
      setTitle("转无效");
      reasonLayout = (RelativeLayout) findView(IdRes.rl_select_invalidate_reason_invalidate_fragment);
      reasonLayout.setVisibility(View.VISIBLE);
      reasonView = (TextView) findView(IdRes.tv_reason_invalidate_fragment);
      SpannableString reasonView = new SpannableString("无效原因*");
      // Colours only the asterisk at index 4 of the five-character title with the app colour; flag
      // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
      reasonView.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.app_color)), 4, 5, 33);
      ((TextView) findView(IdRes.tv_reason_title_invalidate_fragment)).setText(reasonView);
    }

    SpannableString detailView = new SpannableString("详细情况*");
    detailView.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.app_color)), 4, 5, 33);
    ((TextView) findView(IdRes.tv_detail_title_invalidate_fragment)).setText(detailView);

    submitButton = (Button) findView(IdRes.btn_submit_invalidate_fragment);
    contentInput = (EditText) findView(IdRes.et_reason_content_invalidate_fragment);
    if (isValidate) {
      contentInput.setHint("请输入有效原因详情");
    } else {
      contentInput.setHint("请输入无效原因详情");
    }
    lengthView = (TextView) findView(IdRes.tv_length_invalidate_fragment);
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
  }

  @Override
  protected void initListeners() {
    // reasonLayout is assigned only in invalid mode, so in valid mode the picker gets no listener.
    if (reasonLayout != null) {
      reasonLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showReasonDialog(reasonOptions);
        }
      });
    }
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only invalid mode requires a picked reason; in valid mode selectedReason stays null and
        // is sent as null.
        if (!isValidate && selectedReason == null) {
          ToastUtils.show(context, "请选择无效原因");
        } else {
          final String content = contentInput.getText().toString();
          // Details shorter than 5 characters are rejected; for example "abcd" (4) shows the hint
          // toast, while "abcde" (5) passes this check.
          if (StringUtils.isEmpty(content) || content.length() < 5) {
            if (isValidate) {
              ToastUtils.show(context, "请输入5-100字的有效描述");
            }else {
              ToastUtils.show(context, "请输入5-100字符详细情况");
            }
          } else {
            // Switching to invalid asks for confirmation first, because the message warns that the
            // customer's referral relations will be lost; valid mode submits at once.
            if (!isValidate) {
              confirmDialog = new MessageDialog(context);
              confirmDialog.setMessage("\n客户转无效后，将损失当前客户所\n有推荐关系。是否继续？")
                  .setMessageGravity(1)
                  .setCancelableOnBack(false)
                  .setWidthRatio(0.8f)
                  .setMessageSize(15)
                  .setButtons(new String[]{"取消","确定"})
                  .setButtonSizes(new float[]{15})
                  .setButtonColors(new int[]{Color.parseColor("#333333"), Color.parseColor("#dd2534")});
              confirmDialog.show();
              // Listeners are matched to buttons by array order: the first, "取消" (cancel), only
              // dismisses, and the second, "确定" (confirm), dismisses and submits.
              confirmDialog.setButtonListeners(new ItemSelectDialog.DialogButtonListener[]{
                  new ItemSelectDialog.DialogButtonListener() {
                    @Override
                    public void onClick() {
                      confirmDialog.dismiss();
                    }
                  },
                  new ItemSelectDialog.DialogButtonListener() {
                    @Override
                    public void onClick() {
                      confirmDialog.dismiss();
                      // This branch runs only in invalid mode, so the status code here is always
                      // 2; the customer id defaults to 0 when the argument is missing.
                      submitStatus(new ReqUpdateCustomerStatus(getArguments().getLong("customer_id", 0),
                          isValidate ? 1 : 2,
                          selectedReason, content, 0));
                    }
                  }
              });
            } else {
              // Reached only in valid mode, so the status code here is always 1 and the reason is
              // null.
              submitStatus(new ReqUpdateCustomerStatus(getArguments().getLong("customer_id", 0),
                  isValidate ? 1 : 2,
                  selectedReason, content, 0));
            }
          }
        }
      }
    });

    contentInput.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      protected void onAfterTextChanged(Editable s) {
        // Shows the current character count against 100, for example "12/100", and updates after
        // every edit.
        lengthView.setText(contentInput.getText().length() + "/" + "100");
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // Resets the start time each time the fragment becomes visible.
    resumeTime = System.currentTimeMillis();
  }

  @Override
  public void onPause() {
    super.onPause();
    HashMap<String, Long> parms = new HashMap<>();
    // Milliseconds since the last onResume, sent as "duration" with the tracking event.
    parms.put("duration", System.currentTimeMillis() - resumeTime);
    tracker.trackEventWithParams(context, "Access_Customermanagement_Customerdetails_Durationofsubmittinginvalidcustomer", parms);
  }

  /**
   * 无效原因选择Dialog
   */
  private void showReasonDialog(String[] invalidateReasons) {
    final ActionSheetDialog dialog = new ActionSheetDialog(context, invalidateReasons, null);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setAnimationController(null);
    dialog.setOptionDialogCallback(new ActionSheetDialog.OptionDialogCallback() {
      @Override
      public void onCancel() {
        dialog.dismiss();
      }
    });
    dialog.setItemClickListener(new ItemSelectDialog.ItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the reasonOptions field rather than the invalidateReasons parameter; the only
        // caller passes that same array, so the position matches the shown item.
        selectedReason = reasonOptions[position];
        reasonView.setText(selectedReason);
        reasonView.setTextColor(ContextCompat.getColor(context, ColorRes.text_color_1));
        dialog.dismiss();
      }
    });
    // Back does not close the sheet, but a touch outside it does, and the cancel callback
    // dismisses it.
    dialog.setCancelableOnBack(false).show();
  }

  /**
   * 提交状态变更服务器请求
   */
  private void submitStatus(final ReqUpdateCustomerStatus r) {
    CustomerApi.updateCustomerStatus(r, new ResponseCallback<ResUpdateCustomerStatus>() {
      @Override
      public void onSuccess(Response<Bean<ResUpdateCustomerStatus>> response) {
        // On business success a custom centred toast confirms the new status ("已有效" for valid,
        // "已无效" for invalid) before the screen closes.
        if (response.body().isSuccess()) {
          Toast toast = new Toast(context);
          View contentView = LayoutInflater.from(context).inflate(LayoutRes.item_toast, null);
          ImageView imageView = (ImageView) contentView.findViewById(IdRes.iv_icon_toast_item);
          imageView.setImageResource(DrawableRes.invalid_icon);
          TextViewFont contentView1 = (TextViewFont) contentView.findViewById(IdRes.tv_content_toast_item);
          if (isValidate) {
            contentView1.setText("已有效");
          } else {
            contentView1.setText("已无效");
          }
          toast.setView(contentView);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.setDuration(Toast.LENGTH_SHORT);
          toast.show();
          // Posted before finishing so listeners, such as the requirement list's
          // onEventMainThread, reload the customer data.
          EventBus.getDefault().post(new CustomerRefreshEvent());
          getActivity().finish();
        } else {
          ToastUtils.show(context, response.body().getMsg());
        }
      }

      @Override
      public void onFailure(NonoException exception) {
        // A network failure is logged and shown. The screen stays open.
        Logger.d(exception.getDisplayMessage());
        ToastUtils.show(context, exception.getDisplayMessage());
      }
    });
  }
  /**
   * Created on each confirmed invalid submit and read inside its own button listeners to dismiss
   * itself.
   */
  private MessageDialog confirmDialog;
}
