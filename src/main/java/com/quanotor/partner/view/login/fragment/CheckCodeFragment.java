/*
 * Lets the user request an SMS code for a phone number and submit it in one of four modes, chosen
 * by the "type" argument: logging in, or changing, closing or verifying a gesture lock. initData
 * reads the mode and phone number, then builds the countdown timer. setListener sends the confirm
 * button to login, changePassword, closePassword or checkVeri, and sends the request button to
 * sendVerification. On success, sendVerification starts a 60-second CountDownTimer. On code 183 or
 * 184 it opens an ImageVerificationPop, whose callbacks call sendVerification again. mSureCanClick
 * and mVerifiCanClick block repeat taps while a request or the countdown is pending.
 */
package com.quanotor.partner.view.login.fragment;

import com.quanotor.partner.dialog.LoadingDialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvivel.im_sdk.chat.ContactManager;
import com.ixvivel.im_sdk.database.DatabaseManager;
import com.ixvivel.im_sdk.model.ItemPosition;
import com.quanotor.partner.R;
import com.quanotor.partner.api.LoginManager;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.PatternLockMessage;
import com.quanotor.partner.common_lib.ReqLoginNew;
import com.quanotor.partner.common_lib.ReqVerification;
import com.quanotor.partner.common_lib.ResCheckPsdBean;
import com.quanotor.partner.common_lib.ResVerificationBean;
import com.quanotor.partner.common_lib.ResultLogin;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.module_base.utils.DensityUtils;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.view.NavigationActivity;
import com.quanotor.partner.view.mine.fragment.SettingGestureLockFragment;
import com.quanotor.partner.widget.popwindow.ImageVerificationPop;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class CheckCodeFragment extends BaseFragment {
    /**
     * Mode values read from the "type" argument. LOGIN_TYPE is used when the key is absent.
     */
    public static final int LOGIN_TYPE = 1;
    public static final int CHANGE_PASSWORD_TYPE = 2;
    public static final int CLOSE_PASSWORD_TYPE = 3;
    public static final int CHECK_PASSWORD_TYPE = 4;
    private TextView mSure;
    /**
     * 电话号码
     */
    private TextView mPhone;
    /**
     * The request button, whose text also shows the countdown and the retry label.
     */
    private TextView mVerification;
    private EditText mVerificationCode;
    private String mPhoneNumber;
    private int mType;
    /**
     * Used only in LOGIN_TYPE. It supplies the displayed phone number and the uniqueId sent with
     * the login request. It falls back to an empty bean when the argument is missing.
     */
    private ResCheckPsdBean mCheckBean;
    /**
     * Cleared while a login request is pending so repeated taps start no second login. Other modes
     * never read it.
     */
    private boolean mSureCanClick = true;
    /**
     * Set false by a tap on the request button. It becomes true again on a rejected or failed
     * response, when the countdown finishes, or when the view is destroyed.
     */
    private boolean mVerifiCanClick = true;
    /**
     * Created on the first 183/184 response and reused for every later captcha image.
     */
    private ImageVerificationPop mPop;
    /**
     * 倒计时
     */
    private CountDownTimer mTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check_code;
    }

    @Override
    protected void initView() {
        mSure = (TextView) findViewById(R.id.check_sure);
        mPhone = (TextView) findViewById(R.id.phone_number);
        mVerification = (TextView) findViewById(R.id.get_verification);
        mVerificationCode = (EditText) findViewById(R.id.verification);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mCheckSign = false;
        mType = getArguments().getInt("type", LOGIN_TYPE);
        if (mType == LOGIN_TYPE) {
            setTitle("登录");
            mCheckBean = (ResCheckPsdBean) getArguments().getSerializable("res");
            if (mCheckBean == null) {
                mCheckBean = new ResCheckPsdBean();
            }
            mPhoneNumber = mCheckBean.getPhone();
            mSure.setText("登录");
        } else {
            // Non-login modes show the current app user's phone instead of an argument value. A
            // mode outside 2 to 4 keeps the default title and button text.
            mPhoneNumber = BaseApplication.instance.getPhone();
            if (mType == CHANGE_PASSWORD_TYPE) {
                setTitle("忘记手势密码");
                mSure.setText("修改手势密码");
            } else if (mType == CLOSE_PASSWORD_TYPE) {
                setTitle("信息验证");
                mSure.setText("关闭手势密码");
            } else if (mType == CHECK_PASSWORD_TYPE) {
                setTitle("信息验证");
                mSure.setText("验证");
            }
        }

        // Runs for 60000 ms with 1000 ms ticks. Integer division turns 59999 ms left into "59s".
        // It is created once here and restarted by each successful send.
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mVerification.setText(millisUntilFinished / 1000 + "s后再试");
            }

            @Override
            public void onFinish() {
                mVerification.setText("重新获取");
                mVerifiCanClick = true;
            }
        };

        mPhone.setText(mPhoneNumber);
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops onTick and onFinish from updating the label after the view is gone.
        // Resetting the flag lets a recreated view request a code at once.
        mTimer.cancel();
        mVerifiCanClick = true;
        super.onDestroyView();
    }

    @Override
    protected void setListener() {
        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the login branch checks mSureCanClick. The other modes send a request on
                // every tap.
                switch (mType) {
                    case LOGIN_TYPE:
                        if (mSureCanClick) {
                            login();
                        }
                        break;
                    case CHANGE_PASSWORD_TYPE:
                        changePassword();
                        break;
                    case CLOSE_PASSWORD_TYPE:
                        closePassword();
                        break;
                    case CHECK_PASSWORD_TYPE:
                        checkVeri();
                        break;
                }
            }
        });


        mVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once cleared, the flag stays false until a rejected or failed response, or until
                // the timer's onFinish, restores it.
                if (mVerifiCanClick) {
                    sendVerification(false, "");
                    mVerifiCanClick = false;
                } else {
                    ToastUtils.showShortToast(getActivity(), "请稍后再试");
                }
            }
        });
    }

    /**
     * 验证是否要进行手势密码管理
     */
    private void checkVeri() {
        // Sends the phone number and the typed SMS code. On success it posts ItemPosition(3) and
        // closes the activity; otherwise it shows the server message. onFailures is empty, so a
        // failed request leaves the screen unchanged.
        LoginManager.checkPatternMessage(getPhoneState(), new PatternLockMessage(mPhoneNumber,
                mVerificationCode.getText().toString()), new BeanSubscriber<Data>() {
            @Override
            public void onResponses(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    EventBus.getDefault().post(new ItemPosition(3));
                    getActivity().finish();
                } else {
                    ToastUtils.showToast(mContext, response.body().getMsg(), 0);
                }
            }

            @Override
            public void onFailures(NonoException exception) {

            }
        });
    }

    /**
     * 关闭手势密码
     */
    private void closePassword() {
        // On success it clears the stored gesture lock to an empty string and posts ItemPosition
        // 1, then 3, before closing the activity.
        LoginManager.updatePatternMessage(getPhoneState(), new PatternLockMessage(mPhoneNumber,
                mVerificationCode.getText().toString()), new BeanSubscriber<Data>() {
            @Override
            public void onResponses(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    BaseApplication.instance.setGestureLock("");
                    EventBus.getDefault().post(new ItemPosition(1));
                    EventBus.getDefault().post(new ItemPosition(3));
                    getActivity().finish();
                } else {
                    ToastUtils.showToast(mContext, response.body().getMsg(), 0);
                }
            }

            @Override
            public void onFailures(NonoException exception) {

            }
        });
    }

    /**
     * 修改手势密码
     */
    private void changePassword() {
        // A successful check moves on to SettingGestureLockFragment. A rejected one only shows the
        // server message.
        LoginManager.sendPatternMessage(getPhoneState(), new PatternLockMessage(mPhoneNumber,
                mVerificationCode.getText().toString()), new BeanSubscriber<Data>() {
            @Override
            public void onResponses(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    go(SettingGestureLockFragment.class, true);
                } else {
                    ToastUtils.showToast(mContext, response.body().getMsg(), 0);
                }
            }

            @Override
            public void onFailures(NonoException exception) {

            }
        });
    }


    /**
     * Returns null when Base64 decoding throws on malformed input, or when BitmapFactory cannot
     * parse the bytes. Callers must accept a null image.
     */
    private Bitmap stringToBitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * isRefresh is true only when the popup asks for a new image. Then the error toast and the
     * show call are skipped, and only the image is replaced. imgCode is empty for a plain request
     * and holds the user's answer when called from the popup.
     */
    private void sendVerification(final boolean isRefresh, String imgCode) {
        ReqVerification verification = new ReqVerification();
        verification.setPhone(mPhoneNumber);
        // Each mode maps to its own request type string. Any mode other than 1, 2 or 3 is sent as
        // "6".
        if (mType == LOGIN_TYPE) {
            verification.setType("3");
        } else if (mType == 2) {
            verification.setType("4");
        } else if (mType == 3) {
            verification.setType("5");
        } else {
            verification.setType("6");
        }
        verification.setImgCode(imgCode);

        // Asks for a captcha image of 80 by 30 dp, converted to pixels for the device density.
        verification.setWidth(DensityUtils.dp2px(mContext, 80));
        verification.setHeight(DensityUtils.dp2px(mContext, 30));
        LoginManager.verify(getPhoneState(), verification, new BeanSubscriber <ResVerificationBean>() {
            @Override
            public void onResponses(Response<Bean <ResVerificationBean>> response) {
                if (response.body().isSuccess()) {
                    // Starting the timer here keeps mVerifiCanClick false until onFinish runs.
                    mTimer.start();
                    ToastUtils.showToast(mContext, "已发送", 0);
                } else if (response.body().getCode() == 183 || response.body().getCode() == 184) {
                    mVerifiCanClick = true;
                    if (!isRefresh) {
                        ToastUtils.showToast(mContext, response.body().getMsg(), 0);
                    }
                    if (mPop == null) {
                        // Both callbacks re-enter this method. A refresh passes an empty code, and
                        // a submit passes the typed image code with isRefresh false, so a further
                        // 183/184 shows the popup again.
                        mPop = new ImageVerificationPop(getActivity(), new VerificationCallback() {
                            @Override
                            public void refreshVer() {
                                sendVerification(true, "");
                            }

                            @Override
                            public void getVerification(String imgCode1) {
                                sendVerification(false, imgCode1);
                            }
                        });
                    }
                    mPop.setImg(stringToBitmap(response.body().getData().getImage()));
                    if (!isRefresh) {
                        mPop.show(getView());
                    }
                } else {
                    mVerifiCanClick = true;
                    ToastUtils.showToast(mContext, response.body().getMsg(), 0);
                }
            }

            @Override
            public void onFailures(NonoException exception) {
                mVerifiCanClick = true;
            }
        });
    }

    private void login() {
        // The loading dialog and the cleared click flag are undone on every response path and on
        // failure. This keeps the confirm button from locking.
        final LoadingDialog loadingDialog = new LoadingDialog(mContext);
        loadingDialog.show();
        mSureCanClick = false;
        ReqLoginNew rln = new ReqLoginNew();
        // The request carries only the check bean's uniqueId and the typed code; the phone number
        // itself is not sent.
        rln.setUniqueId(mCheckBean.getUniqueId());
        rln.setPhoneCode(mVerificationCode.getText().toString());
        LoginManager.loginNew(getPhoneState(), rln, new BeanSubscriber <ResultLogin>() {
            @Override
            public void onResponses(Response<Bean <ResultLogin>> response) {
                mSureCanClick = true;
                // Code 172 also counts as a successful login. It differs only in setting the
                // simple-account flag to true instead of false.
                if (response.body().isSuccess() || response.body().getCode() == 172) {
                    if (response.body().getCode() == 172) {        //简版账号
                        BaseApplication.instance.setSimple(true);
                    } else {
                        BaseApplication.instance.setSimple(false);
                    }

                    ResultLogin data = response.body().getData();
                    LogUtils.logInfo("====初始IM数据库======");
                    // The IM database is initialised with the user id as text, and then contacts
                    // are fetched from the server.
                    DatabaseManager.getInstance().init(mContext, String.valueOf(data.getUserId()));
                    ContactManager.getInstance().fetchContactsFromServer();
                    // A "token" response header replaces the stored API token only when it is
                    // present and non-empty. Otherwise the earlier token is kept.
                    if (!TextUtils.isEmpty(response.headers().get("token"))) {
                        BaseApplication.instance.setApiToken(response.headers().get("token"));
                    }

                    // Stores the login data and sets the app's login flags before navigating to
                    // NavigationActivity.
                    BaseApplication.instance.saveLoginInfo(data);
                    BaseApplication.instance.setGrabLogin(false);
                    BaseApplication.instance.setFirstLogin(true);
                    BaseApplication.instance.setLaunchApp(false);

                    loadingDialog.dismiss();
                    go(NavigationActivity.class, true);

                } else {
                    loadingDialog.dismiss();
                    // Gravity switches to center only for this error toast and then back to
                    // bottom, so later toasts appear at the bottom.
                    ToastUtils.setGravity(Gravity.CENTER);
                    ToastUtils.showShortToast(mContext, response.body().getMsg());
                    ToastUtils.setGravity(Gravity.BOTTOM);
                }
            }

            @Override
            public void onFailures(NonoException exception) {
                // A transport failure hides the dialog and re-enables the button silently, with no
                // message to the user.
                loadingDialog.dismiss();
                mSureCanClick = true;
            }
        });
    }

    /**
     * Used by the image popup: refreshVer asks for a new captcha image, and getVerification
     * submits the code the user typed.
     */
    public interface VerificationCallback {
        void refreshVer();

        void getVerification(String imgCode);
    }
}
