/*
 * Runs one screen that either registers an account or sets a new password, as the fragment
 * arguments choose: the user enters a phone number, asks for a verification code, then submits the
 * code and a password. Three view tags act as shared readiness flags (code sent, code length,
 * password length), and the text watchers combine them to enable the submit button. A successful
 * code request starts a handler countdown that keeps the code button disabled until it ends. On
 * submit the input is checked, the password is hashed with MD5, and the server reply goes to
 * RegisterAndFindResultCall, which stores the account, posts a sticky event and closes the
 * activity.
 */
package com.quanotor.partner.view.login.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.api.LoginManager;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqCode;
import com.quanotor.partner.common_lib.ReqRegister;
import com.quanotor.partner.common_lib.ReqReset;
import com.quanotor.partner.common_lib.ResultCode;
import com.quanotor.partner.corelib.storage.SystemUtils;
import com.quanotor.partner.corelib.storage.ViewHintUtils;
import com.quanotor.partner.corelib.typeface.EditTextFont;
import com.quanotor.partner.event.AccountChangedEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.HashUtils;
import com.quanotor.partner.utils.ToastUtils;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import com.quanotor.partner.dialog.PasswordDialog;
import retrofit2.Response;

/**
 * 注册和找回密码
 */

public class RegisterAndFindFragment extends BaseFragment implements View.OnFocusChangeListener {
  /**
   * 是否是注册
   */
  private boolean mIsRegister;
  /**
   * 是否是修改密码
   */
  private boolean mIsModifyPassword;
  private EditText mEtPhone;
  private EditText mEtVerify;
  private EditTextFont mEtPassWord;
  private TextView mTvVerify;
  private Button mBtnNext;
  private ImageView mIvVisibility;

  /**
   * 初始是密码隐藏 非密码显示
   */
  private boolean nextPwdState = true;
  /**
   * True while the resend countdown runs; the phone watcher reads it so that a valid number cannot
   * re-enable the code button during a countdown.
   */
  protected boolean isCountdown;
  /**
   * 是否是再次获取验证码
   */
  private boolean mIsAgain = false;
  /**
   * Ticks left on the resend label; start and stop reset it to 60 and each handler message takes
   * one off.
   */
  private int COUNT_DOWN = 60;
  private TextView mTvTitle;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_register_and_find;
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  protected void initView() {
    mTvTitle = (TextView) findViewById(R.id.tv_register_title);
    mEtPhone = (EditText) findViewById(R.id.et_register_phone);
    mEtVerify = (EditText) findViewById(R.id.et_register_verify);
    mEtPassWord = (EditTextFont) findViewById(R.id.et_register_pwd);
    mTvVerify = (TextView) findViewById(R.id.tv_register_verify);
    mBtnNext = (Button) findViewById(R.id.btn_register_next);
    mIvVisibility = (ImageView) findViewById(R.id.iv_register_visibility);
    // The tags start as false so that the (boolean) casts in the watchers never unbox a null tag.
    mTvVerify.setTag(false);
    mEtPassWord.setTag(false);
    mEtVerify.setTag(false);
  }

  @SuppressWarnings("ConstantConditions")
  @Override
  protected void initData(Bundle savedInstanceState) {
    setTitle("");
    mIsRegister = getArguments().getBoolean("is_register", false);
    mIsModifyPassword = getArguments().getBoolean("modify_password", false);
    // The title picks register first, then modify password, and find password when neither flag is
    // set.
    mTvTitle.setText(mIsRegister ? R.string.register : mIsModifyPassword ? R
        .string.modify_password : R.string.find_pwd);
    mBtnNext.setText(mIsRegister ? R.string.register_next : R.string
        .find_next);
    if (!mIsRegister) {
      Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_new_password);
      assert drawable != null;
      // setCompoundDrawables draws with the drawable's own bounds, so they must be set to the
      // intrinsic size or the icon would not show.
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
          .getIntrinsicHeight());
      mEtPassWord.setCompoundDrawables(drawable, null, null, null);
    }
  }

  @Override
  protected void setListener() {
    mEtPhone.setOnFocusChangeListener(this);
    // Enables the code button only for a valid phone number and only when no countdown is running;
    // an invalid number always disables it.
    mEtPhone.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onChanged(Editable s) {
        if (SystemUtils.isPhoneNumber(s.toString())) {
          if (!isCountdown) {
            mTvVerify.setEnabled(true);
          }
        } else {
          mTvVerify.setEnabled(false);
        }
      }
    });
    mEtPassWord.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onChanged(Editable s) {
        String trim = s.toString();
        // A length from 6 to 16 marks the password ready, the same range isSimple allows; the
        // letter and digit rule is checked only on submit.
        if (trim.length() >= 6 && trim.length() <= 16) {
          mEtPassWord.setTag(true);
          // Next is enabled only when all three flags hold: password length, a 4-character code,
          // and a code that was sent successfully.
          if ((boolean) mEtVerify.getTag() && (boolean) mTvVerify.getTag()) {
            mBtnNext.setEnabled(true);
          }
        }
      }
    });
    mEtVerify.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onChanged(Editable s) {
        // A code is taken as complete at exactly 4 characters.
        if (s.toString().length() == 4) {
          mEtVerify.setTag(true);
          if ((boolean) mEtPassWord.getTag() && (boolean) mTvVerify.getTag()) {
            mBtnNext.setEnabled(true);
          }
        }
      }
    });
    mIvVisibility.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Passes the current state; the method flips the field itself.
        setPassWordVisiblity(mEtPassWord, mIvVisibility, nextPwdState);
      }
    });
    mTvVerify.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        boolean isPhoneNumber = SystemUtils.isPhoneNumber(mEtPhone.getText().toString());
        if (!isPhoneNumber) {
          ToastUtils.showShortToast(mContext, "请输入正确手机号获取验证码");
        } else {
          String trackEventId = null;
          if (mIsRegister) {
            // mIsAgain becomes true after the first successful send, so later taps log the "again"
            // event.
            trackEventId = mIsAgain ? "Registered_Vcoed_again" : "Registered_Vcoed";
            // Type 1 is used for registration and 2 for password recovery, both here and in reset.
            sendCode(1);
          } else {
            trackEventId = mIsAgain ? "Retpassword_vcoed_again" : "Retpassword_Vcoed";
            sendCode(2);
          }
          analytics.trackEvent(mContext, trackEventId);
        }
      }
    });
    mBtnNext.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mIsRegister) {
          analytics.trackEvent(mContext, "Registered_login");
          reset(1);
        } else {
          reset(2);
        }
      }
    });
  }

  /**
   * 获取验证码
   **/
  private void sendCode(int type) {
    LoginManager.sendVerifyCode(getPhoneState(), new ReqCode(mEtPhone.getText().toString().trim
        (), type), new BeanSubscriber<ResultCode>(mContext) {
      @Override
      public void onResponses(Response<Bean<ResultCode>> response) {
        if (response.body().isSuccess()) {
          // Marking the code as sent is one of the three conditions the watchers need before they
          // enable Next.
          mTvVerify.setTag(true);
          startCountDown();
        } else {
          ToastUtils.showLongToast(mContext, response.body().getMsg());
        }
      }

      @Override
      public void onFailures(NonoException exception) {
        LogUtils.handleException(mContext, exception);
      }
    });
  }

  private void reset(final int type) {
    String code = mEtVerify.getText().toString().trim();
    if (TextUtils.isEmpty(code)) {
      ToastUtils.showLongToast(mContext, "请填写验证码");
      return;
    }
    String password = mEtPassWord.getText().toString().trim();
    if (TextUtils.isEmpty(password)) {
      ToastUtils.showLongToast(mContext, "请填写密码");
      return;
    }
    // Empty code, empty password and then the format are checked in that order, and the first
    // failure shows a toast and stops the request.
    if (!isSimple(password)) {
      ToastUtils.showLongToast(mContext, "密码格式不正确");
      return;
    }
    if (type == 1) {//注册
      // The server gets the trimmed phone number, the code and the MD5 hash of the password, never
      // the plain password.
      LoginManager.register(getPhoneState(), new ReqRegister(mEtPhone.getText().toString()
              .trim(), code,
              HashUtils.stringMd5(password), type),
              new RegisterAndFindResultCall(type));
    } else {//重设密码
      LoginManager.resetPassword(getPhoneState(), new ReqReset(mEtPhone.getText()
              .toString().trim(), HashUtils.stringMd5(password), code)
              , new RegisterAndFindResultCall(type));
    }
  }

  /**
   * 验证密码的简单复杂度 闭包6-12
   */
  public boolean isPassWord(String number) {
    // The two lookaheads reject strings made only of non-letters or only of non-digits, so at
    // least one letter and one digit are needed within 6 to 12 characters.
    String regex = "^(?![^a-zA-Z]+$)(?!\\D+$).{6,12}$";
    Pattern pattern = Pattern.compile(regex);
    return pattern.matcher(number).matches();
  }

  /**
   * 验证密码的简单复杂度 闭包6-16
   */
  public boolean isSimple(String number) {
    // Same rule with up to 16 characters: "abc123" matches, "abcdef" fails for lack of a digit,
    // and "a1b2c" fails because it has only five characters.
    String regex = "^(?![^a-zA-Z]+$)(?!\\D+$).{6,16}$";//数字和字母必须存在 闭包6-16
    Pattern pattern = Pattern.compile(regex);
    return pattern.matcher(number).matches();
  }


  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    ViewHintUtils.toggleHint(v, hasFocus);
  }

  /**
   * 设置显示隐藏密码
   */
  protected void setPassWordVisiblity(EditTextFont mEtPassWord, ImageView mIvVisibility, boolean
          nextPwdState) {
    this.nextPwdState = !this.nextPwdState;
    // The field is already flipped, but the input type and icon come from the parameter, the value
    // from before the flip.
    mEtPassWord.setInputType(nextPwdState ? 0x90 : 0x81);//设置密码隐藏或显示
    // Changing the input type resets the cursor, so it is moved back to the end of the text.
    mEtPassWord.setSelection(mEtPassWord.getText().length());//切换后将EditText光标置于末尾
    mIvVisibility.setImageResource(nextPwdState ? R
            .mipmap.icon_view_show : R.mipmap.icon_view_hide);//切换图标
  }

  /**
   * 开始倒计时
   */
  protected void startCountDown() {
    COUNT_DOWN = 60;
    isCountdown = true;
    // The first message comes at once, so the label starts at 59 and not at 60.
    mCountDownHandler.sendEmptyMessage(0);
    mTvVerify.setEnabled(false);
    mIsAgain = true;
  }

  /**
   * 停止倒计时
   */
  protected void stopCountDown() {
    COUNT_DOWN = 60;
    isCountdown = false;
    // Removing pending messages stops the handler from ticking again, for example after the
    // fragment is destroyed.
    mCountDownHandler.removeMessages(0);
    mTvVerify.setEnabled(true);
    mTvVerify.setText(getResources().getString(R.string.resend_verify));
  }

  private Handler mCountDownHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Each message subtracts one: 60 becomes 59 on the first tick, and the tick that reaches 0
      // ends the countdown instead of posting again.
      COUNT_DOWN = COUNT_DOWN - 1;
      // The view field may still be null when a message comes in, and then the tick does nothing
      // and does not post again.
      if (mTvVerify != null) {
        if (COUNT_DOWN <= 0) {
          onCountDownFinish();
        } else {
          String text = String.format(getActivity().getResources().getString(R.string
              .resend_verify_time), COUNT_DOWN);
          mTvVerify.setText(text);
          // Posts the next tick one second later, so the label counts down once per second.
          mCountDownHandler.sendEmptyMessageDelayed(0, 1000);
        }
      }
    }
  };

  /**
   * 倒计时结束
   */
  protected void onCountDownFinish() {
    isCountdown = false;
    mTvVerify.setEnabled(true);
    mTvVerify.setText(getResources().getString(R.string.resend_verify));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stopping here drops pending ticks that would otherwise touch the views of a destroyed
    // fragment.
    stopCountDown();
    mIsAgain = false;
  }

  /**
   * Handles the reply to both register and reset; mType picks the success message only.
   */
  class RegisterAndFindResultCall extends BeanSubscriber<Data> {
    private int mType;

    public RegisterAndFindResultCall(int type) {
      super(mContext);
      this.mType = type;
    }

    @Override
    public void onResponses(Response<Bean<Data>> response) {
      if (response.body().isSuccess()) {
        // On success the trimmed phone number is saved as the current account before the event is
        // posted and the activity closes.
        BaseApplication.instance.setAccount(mEtPhone.getText().toString().trim());
        if (mType == 1) {
          ToastUtils.showLongToast(mContext, response.body().getMsg());
        } else {
          ToastUtils.showLongToast(mContext, "修改成功，请重新登录");
        }
        // Posted as sticky, so a subscriber that registers after this activity closes still gets
        // the event.
        EventBus.getDefault().postSticky(new AccountChangedEvent());
        getActivity().finish();
      } else if (response.body().getCode() == 172) {
        // When the server returns code 172, a dialog asks the user to enter the password again,
        // instead of showing a toast.
        final PasswordDialog simpleDialog = new PasswordDialog(mContext, getString(R.string
            .simple_password_reinput));
        simpleDialog.setListener(new PasswordDialog.PasswordDialogListener() {
          @Override
          public void Cancel(View v) {
            HashMap<String, String> map = new HashMap<>();
            map.put("option", "Cancel");
            analytics.trackEvent(mContext, "Set_password");
            simpleDialog.dismiss();
          }

          @Override
          public void Check(View v) {
            HashMap<String, String> map = new HashMap<>();
            map.put("option", "Check");
            analytics.trackEvent(mContext, "Set_password");
            // Waits 200 ms before it focuses the password field and closes the dialog.
            mEtPassWord.postDelayed(new Runnable() {
              @Override
              public void run() {
                mEtPassWord.requestFocus();
                simpleDialog.dismiss();
              }
            }, 200);
          }
        });
        simpleDialog.showDialog();
      } else {
        // Any other failed response shows the server's message.
        ToastUtils.showLongToast(mContext, response.body().getMsg());
      }
    }

    @Override
    public void onFailures(NonoException exception) {
      // Failures of the request itself go to the shared exception handler, as in sendCode.
      LogUtils.handleException(mContext, exception);
    }
  }
}
