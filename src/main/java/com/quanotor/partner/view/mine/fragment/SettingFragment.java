/*
 * Builds the settings screen: it binds the rows and two ToggleBar switches, shows the image cache
 * size, draws update badges and reflects the stored gesture lock, then attaches listeners that
 * navigate, clear the cache, confirm logout, check for a new version and change the image quality
 * or gesture lock. State is shared through BaseApplication.instance, which holds the new version
 * name, the gesture lock and the image quality flag that the listeners read and write. Both toggle
 * bars mark the selected side by disabling that button and enabling the other. newAllDiaLog is
 * created in initData and used in setListener, so initData must run first. EventBus events handled
 * in onEventMainThread keep the function-introduction badge and the gesture toggle in step with
 * other screens.
 */
package com.quanotor.partner.view.mine.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvivel.im_sdk.chat.ConnectionManager;
import com.ixvivel.im_sdk.model.ItemPosition;
import com.ixvivel.im_sdk.model.VerUpdateEvent;
import com.quanotor.partner.R;
import com.quanotor.partner.api.LoginManager;
import com.quanotor.partner.base.AppConstants;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqappVersion;
import com.quanotor.partner.common_lib.ResappVersion;
import com.quanotor.partner.event.LogoutEvent;
import com.quanotor.partner.event.VersionCheckedEvent;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.format.AppInfo;
import com.quanotor.partner.utils.AppUpdateUtils;
import com.quanotor.module_base.utils.DensityUtils;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.view.CordovaWebActivity;
import com.quanotor.partner.view.login.fragment.LoginFragment;
import com.quanotor.partner.view.mine.activity.DialogForceUpdateActivity;
import com.quanotor.partner.widget.dialog.MyBaseDiaLog;
import com.quanotor.partner.widget.dialog.NewAllDiaLog;
import com.quanotor.partner.widget.dialog.VersionUpdateDiaLog;
import com.quanotor.partner.widget.glide.CleanDiskCacheSizeTask;
import com.quanotor.partner.widget.glide.GetDiskCacheSizeTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;
import com.quanotor.partner.widget.ToggleBar;

/**
 * 功能介绍：设置
 */


public class SettingFragment extends BaseFragment {

    /**
     * Values sent under the "type" key to CloseGestureFragment: the open-lock row sends
     * CLOSE_GESTURE and the set-lock row sends CHANGE_GESTURE.
     */
    private static final int CLOSE_GESTURE = 1;
    private static final int CHANGE_GESTURE = 2;

    private LinearLayout mLlPrompt;
    private LinearLayout mLlCleanImg;
    private LinearLayout mLlAbout;
    private LinearLayout mLlUpdate;
    private TextView mTvUpData;
    private TextView mTvCache;
    private ProgressBar mPbClean;
    private View mTvLogout;
    private NewAllDiaLog newAllDiaLog;
    private LinearLayout mUrlSetting;//环境配置
    private LinearLayout mLlFeedBack;//意见反馈
    private ToggleBar mToggleBar;
    private ToggleBar mGestureToggleBar;
    private LinearLayout mQrDownload;
    /**
     * Last value carried by a VerUpdateEvent. A value of 1 makes the function-introduction row
     * show the new badge, and any other value hides it. It starts at 0, so initData draws no badge
     * unless an event arrived earlier.
     */
    private int number;
    private LinearLayout mLlSubtool;
    private TextView mTvSubtool;

    private LinearLayout mLlSetGestureLock;

    /**
     * 手势密码
     */
    private LinearLayout mLlOpenGestureLock;

    /**
     * Gesture lock value read from BaseApplication. Only its emptiness is tested, with empty
     * meaning no lock is set.
     */
    private String mGetstureLock;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initView() {
        mLlPrompt = (LinearLayout) findViewById(R.id.ll_setting_msg_prompt);
        mLlCleanImg = (LinearLayout) findViewById(R.id.ll_setting_clean_img);
        mLlAbout = (LinearLayout) findViewById(R.id.ll_setting_about);
        mLlUpdate = (LinearLayout) findViewById(R.id.ll_setting_update);
        mTvUpData = (TextView) findViewById(R.id.tv_setting_update);
        mTvCache = (TextView) findViewById(R.id.tv_setting_cache_size);
        mPbClean = (ProgressBar) findViewById(R.id.pb_setting_clean_pb);
        mUrlSetting = (LinearLayout) findViewById(R.id.ll_setting_url);
        mQrDownload = (LinearLayout) findViewById(R.id.ll_setting_qr);
        mTvLogout = findViewById(R.id.btn_setting_logout);
        mLlFeedBack = (LinearLayout) findViewById(R.id.ll_mine_feedback);
        mLlSubtool = (LinearLayout) findViewById(R.id.ll_subtool);
        mTvSubtool = (TextView) findViewById(R.id.tv_subtool);
        mLlSetGestureLock = (LinearLayout) findViewById(R.id.ll_setting_set_gesture_lock);

        /** 手势密码 **/
        mLlOpenGestureLock = (LinearLayout) findViewById(R.id.ll_setting_gesture_lock);

        mToggleBar = (ToggleBar) findViewById(R.id.tb_setting_wifi);
        mToggleBar.setTextSize(10);
        // Padding is given in dp and converted to pixels for the screen density before it reaches
        // the toggle bar.
        mToggleBar.setVerticalPadding(DensityUtils.dp2px(getActivity(), 3.0F), DensityUtils.dp2px(getActivity(), 10.0F));
        // The left side is standard quality and the right side high definition. The listeners map
        // them to setImageQuality(false) and setImageQuality(true).
        mToggleBar.setText(getString(R.string.standard), getString(R.string.high_definition));

        // The environment row is hidden, so its click listener in setListener fires only if the
        // row is shown again.
        mUrlSetting.setVisibility(View.GONE);

        mGestureToggleBar = (ToggleBar) findViewById(R.id.tb_setting_gesture_lock);
        mGestureToggleBar.setTextSize(10);
        mGestureToggleBar.setVerticalPadding(DensityUtils.dp2px(getActivity(), 3.0F), DensityUtils.dp2px(getActivity(), 10.0F));
        // The left side means the lock is on and the right side off. initData and
        // onEventMainThread select a side by disabling its button.
        mGestureToggleBar.setText(getString(R.string.open), getString(R.string.close));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(R.string.setting);
        // Logout confirmation dialog. Its button callbacks are attached in setListener, which
        // needs this instance to exist already.
        newAllDiaLog = new NewAllDiaLog(mContext, R.drawable.exit_login);
        GetDiskCacheSizeTask getDiskCacheSizeTask = new GetDiskCacheSizeTask(mTvCache);
        // The task measures Glide's photo cache directory in the background and writes the size
        // into mTvCache.
        getDiskCacheSizeTask.execute(new File[]{Glide.getPhotoCacheDir(mContext)});
        Drawable rightDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_right_arrows);
        assert rightDrawable != null;
        // setCompoundDrawables draws with each drawable's own bounds, so the bounds are set to the
        // intrinsic size first; without them the arrow would have empty bounds.
        rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
        // The update row gets the new badge on its left when AppUpdateUtils reports the version
        // name stored by the last update check as available; otherwise only the arrow is drawn.
        if (AppUpdateUtils.isUpdateAvailable(BaseApplication.instance.getNewVersionName())) {
            Drawable updateDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_update_new);
            assert updateDrawable != null;
            updateDrawable.setBounds(0, 0, updateDrawable.getIntrinsicWidth(), updateDrawable.getIntrinsicHeight());
            mTvUpData.setCompoundDrawables(updateDrawable, null, rightDrawable, null);

        } else {
            mTvUpData.setCompoundDrawables(null, null, rightDrawable, null);
        }

        // The same badge rule applies to the function-introduction row, but it is driven by number
        // instead of the version check.
        if (number == 1) {
            Drawable updateDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_update_new);
            assert updateDrawable != null;
            updateDrawable.setBounds(0, 0, updateDrawable.getIntrinsicWidth(), updateDrawable.getIntrinsicHeight());
            mTvSubtool.setCompoundDrawables(updateDrawable, null, rightDrawable, null);
        } else {
            mTvSubtool.setCompoundDrawables(null, null, rightDrawable, null);
        }

        mTvUpData.setCompoundDrawablePadding(10);
        mTvSubtool.setCompoundDrawablePadding(10);


        mToggleBar.getLeftBtn().setTextColor(ContextCompat.getColor(mContext, R.color.white));
        mToggleBar.getRightBtn().setTextColor(ContextCompat.getColor(mContext, R.color.white));

        mGestureToggleBar.getLeftBtn().setTextColor(ContextCompat.getColor(mContext, R.color.white));
        mGestureToggleBar.getRightBtn().setTextColor(ContextCompat.getColor(mContext, R.color.white));

        mGetstureLock = BaseApplication.instance.getGestureLock();

        LogUtils.logDebug(mGetstureLock + "---");

        // No stored lock selects the off side: the right button is disabled, the left enabled and
        // the set-lock row hidden. This runs only while the right button is still enabled, so a
        // state that already matches is left alone.
        if (TextUtils.isEmpty(mGetstureLock)) {
            if (mGestureToggleBar.getRightBtn().isEnabled()) {
                mGestureToggleBar.getRightBtn().setEnabled(false);
                mGestureToggleBar.getLeftBtn().setEnabled(true);
                mLlSetGestureLock.setVisibility(View.GONE);
            }

        } else {
            // A stored lock selects the on side and shows the row used to change the lock. Again
            // this runs only while the left button is still enabled.
            if (mGestureToggleBar.getLeftBtn().isEnabled()) {
                mGestureToggleBar.getLeftBtn().setEnabled(false);
                mGestureToggleBar.getRightBtn().setEnabled(true);
                mLlSetGestureLock.setVisibility(View.VISIBLE);
            }

        }
    }


    @Override
    protected void setListener() {
        //环境配置
        mUrlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go(UrlSettingFragment.class);
            }
        });
        //意见反馈
        mLlFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(mContext, "Click_feedback");
                go(FeedbackFragment.class);
            }
        });
        //退出登录
        newAllDiaLog.setOnClickListener(new MyBaseDiaLog.ViewClickListener() {
            @Override
            public void onClick(int viewId) {
                // viewId 0 is the cancel button and 1 the confirm button. Each records the choice
                // under the "option" key of the Click_exit_login event before acting.
                switch (viewId) {
                    case 0:
                        Map<String, String> cancel = new HashMap<String, String>();
                        cancel.put("option", "cancel");
                        analytics.onEvent(mContext, "Click_exit_login", cancel);
                        newAllDiaLog.dismiss();
                        break;
                    case 1:
                        Map<String, String> check = new HashMap<String, String>();
                        check.put("option", "check");
                        analytics.onEvent(mContext, "Click_exit_login", check);
                        // The server logout runs asynchronously, so the steps below do not wait
                        // for its reply.
                        logout();
                        // The IM connection is closed here when IM is available. The success
                        // callback in logout makes the same call again once the server answers.
                        if (BaseApplication.imAvailable) {
                            //退出im
                            ConnectionManager.getInstance().logout2();
                        }
                        // Clearing the stored gesture lock means the next session starts with no
                        // lock.
                        BaseApplication.instance.setGestureLock(null);
                        // Posted sticky so that subscribers that register later still receive the
                        // most recent LogoutEvent.
                        EventBus.getDefault().postSticky(new LogoutEvent());
                        // onEventMainThread handles ItemPosition(1) by switching the gesture
                        // toggle to its off side and hiding the set-lock row.
                        EventBus.getDefault().post(new ItemPosition(1));
                        // Opens the login screen with true passed to go; logoutClear and the
                        // dismissal below run after this call returns.
                        go(LoginFragment.class, true);
                        BaseApplication.instance.logoutClear();
                        newAllDiaLog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        mTvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog only asks for confirmation. The logout itself runs from its confirm
                // button.
                newAllDiaLog.show();
            }
        });

        //消息提醒
        mLlPrompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(mContext, "Click_set_message_prompt");
                go(MsgPromptFragment.class);
            }
        });

        //清除图片缓存
        mLlCleanImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(mContext, "Set_clear_image_cache");
                // The task clears the same Glide cache directory that initData measured, and it
                // receives mPbClean and mTvCache to update.
                CleanDiskCacheSizeTask task = new CleanDiskCacheSizeTask(mContext, mTvCache, mPbClean);
                task.execute(new File[]{Glide.getPhotoCacheDir(mContext)});
            }
        });

        //关于
        mLlAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(mContext, "Click_set_about");
                // The about and QR rows each open CordovaWebActivity with a page URL and a title
                // in the bundle.
                Bundle bundle = new BundleBuilder().putString("url", AppConstants.getAboutPageUrl())
                        .putString("title", "关于伙伴")
                        .getBundle();
                go(CordovaWebActivity.class, bundle);
            }
        });

        //二维码下载
        mQrDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(mContext, "APP_download_two_dimensional_code");
                Bundle bundle = new BundleBuilder().putString("url", AppConstants.getQrcodePageUrl())
                        .putString("title", "二维码")
                        .getBundle();
                go(CordovaWebActivity.class, bundle);
            }
        });

        //检测更新
        mLlUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(mContext, "Click_check_update");
                // onResponses handles every reply the server returns, whatever its code;
                // onFailures handles request errors.
                LoginManager.getVersionAsync(new ReqappVersion(), getPhoneState(), new BeanSubscriber<ResappVersion>(mContext) {
                    @Override
                    public void onResponses(Response<Bean<ResappVersion>> response) {
                        if (response.body().isSuccess()) {
                            final String newVersion = response.body().getData().getAppVersion();
                            // The reported version is stored before any comparison, so initData
                            // can later draw the badge from it.
                            BaseApplication.instance.setNewVersionName(newVersion);
                            final String appUrl = response.body().getData().getAppUrl();
                            // The dialog appears only when AppUpdateUtils reports the version as
                            // newer and a download URL was sent. Otherwise the badge is removed
                            // and a toast says the app is current.
                            if (AppUpdateUtils.isUpdateAvailable(newVersion) && !TextUtils.isEmpty(appUrl)) {
                                // split takes a regular expression, so the pipe is escaped. The
                                // first part becomes the title and each later part one line of
                                // content: "2.1|Fix A|Fix B" gives the title "2.1" and the content
                                // "Fix A\nFix B\n". Text with no pipe becomes the title, and the
                                // content stays empty.
                                String[] updateDesc = response.body().getData().getUpdateDesc().split("\\|");

                                String title = "", content = "";
                                for (int i = 0; i < updateDesc.length; i++) {
                                    if (i == 0) {
                                        title = updateDesc[i];
                                    } else {
                                        content += updateDesc[i] + "\n";
                                    }
                                }

                                // The status sent by the server is passed to the dialog along with
                                // the text.
                                final VersionUpdateDiaLog diaLog = new VersionUpdateDiaLog(mContext, content, title, response.body().getData().getStatus());
                                diaLog.setCancelAndCheckListen(new VersionUpdateDiaLog.VersionUpdateListener() {
                                    @Override
                                    public void Cancel(View view) {
                                        diaLog.dismiss();
                                    }

                                    @Override
                                    public void Check(View view) {
                                        diaLog.dismiss();
                                        Bundle bundle = new BundleBuilder().putString("newVersion", newVersion)
                                                .putString("apkUrl", appUrl)
                                                .getBundle();
                                        // Check hands the version and the APK URL to
                                        // DialogForceUpdateActivity, with true passed to go.
                                        go(DialogForceUpdateActivity.class, bundle, true);
                                    }
                                });
                                diaLog.showDialog();
                                // The update row is enabled again whenever the dialog is
                                // dismissed, whether by either button or another way.
                                diaLog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        mLlUpdate.setEnabled(true);
                                    }
                                });
                            } else {
                                // No newer version: the badge is removed by redrawing only the
                                // arrow, with its bounds set.
                                Drawable rightDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_right_arrows);
                                assert rightDrawable != null;
                                rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
                                mTvUpData.setCompoundDrawables(null, null, rightDrawable, null);
                                mTvUpData.setCompoundDrawablePadding(10);
                                ToastUtils.showLongToast(mContext, R.string.new_version);
                            }
                        } else if (response.body().getCode() == 153) {
                            // Code 153 stores the installed version name as the new version,
                            // removes the badge and shows the server's message.
                            BaseApplication.instance.setNewVersionName(AppInfo.getInstance().getVersionName());
                            Drawable rightDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_right_arrows);
                            assert rightDrawable != null;
                            rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
                            mTvUpData.setCompoundDrawables(null, null, rightDrawable, null);
                            mTvUpData.setCompoundDrawablePadding(10);
                            ToastUtils.showLongToast(mContext, response.body().getMsg());
                        } else {
                            // Any other code only shows the server's message and leaves the stored
                            // version and the badge unchanged.
                            ToastUtils.showLongToast(mContext, response.body().getMsg());
                        }
                        // Posted after every server reply handled above, whatever its code, but
                        // never from onFailures.
                        EventBus.getDefault().post(new VersionCheckedEvent());
                    }

                    @Override
                    public void onFailures(NonoException nonoException) {
                        // On failure a fixed version name is stored only when none is known yet.
                        // initData passes this value to AppUpdateUtils to decide whether the
                        // update badge is drawn.
                        if (TextUtils.isEmpty(BaseApplication.instance.getNewVersionName())) {
                            BaseApplication.instance.setNewVersionName("1.0.0");
                        }
                        LogUtils.handleException(mContext, nonoException);
                    }
                });

            }
        });

        //图片质量设定
        mToggleBar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(mContext, "Set_image_quality");
                // Because of the enabled check, a click on the side that is already selected only
                // logs the analytics event.
                if (mToggleBar.getLeftBtn().isEnabled()) {
                    mToggleBar.getLeftBtn().setEnabled(false);
                    mToggleBar.getRightBtn().setEnabled(true);
                    // Selecting standard disables the left button and stores false. The right
                    // listener mirrors this and stores true.
                    BaseApplication.instance.setImageQuality(false);
                }
            }
        });
        mToggleBar.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(mContext, "Set_image_quality");
                if (mToggleBar.getRightBtn().isEnabled()) {
                    mToggleBar.getRightBtn().setEnabled(false);
                    mToggleBar.getLeftBtn().setEnabled(true);
                    BaseApplication.instance.setImageQuality(true);
                }
            }
        });
        // The stored flag is applied by clicking the matching side, which runs the listeners
        // above. This must come after they are registered, or the click would change nothing.
        if (BaseApplication.instance.isImageQuality() == false) {
            mToggleBar.getLeftBtn().performClick();
        } else {
            mToggleBar.getRightBtn().performClick();
        }

        /** 手势密码 **/
        mLlOpenGestureLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An enabled left button means the lock is off, so the row opens the setup screen.
                // An enabled right button means it is on, so the row opens CloseGestureFragment to
                // turn it off.
                if (mGestureToggleBar.getLeftBtn().isEnabled()) {
                    go(SettingGestureLockFragment.class);
                } else if (mGestureToggleBar.getRightBtn().isEnabled()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", CLOSE_GESTURE);
                    go(CloseGestureFragment.class, bundle);
                }
            }
        });

        mLlSetGestureLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock is read again here because it may have been set or cleared after
                // initData ran.
                mGetstureLock = BaseApplication.instance.getGestureLock();
                if (!TextUtils.isEmpty(mGetstureLock)) {
                    Bundle bundle = new Bundle();
                    // With a lock present, the row opens CloseGestureFragment in change mode.
                    // Without one, it opens the setup screen.
                    bundle.putInt("type", CHANGE_GESTURE);
                    go(CloseGestureFragment.class, bundle);
                } else {
                    go(SettingGestureLockFragment.class);
                }
            }
        });

        //功能介绍
        mLlSubtool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url", AppConstants.getFuncIntroUrl());
                bundle.putInt("type", 4);
                bundle.putString("title", getActivity().getString(R.string.subtool));
                go(CordovaWebActivity.class, bundle);
                // When VerUpdateEvent(0) reaches onEventMainThread, it sets number to 0 and
                // removes the badge from this row.
                EventBus.getDefault().post(new VerUpdateEvent(0));
            }
        });


    }

    private void logout() {
        // Sends the server logout. On a successful reply the IM connection is closed again when IM
        // is available, and on failure the error goes to LogUtils.handleException.
        LoginManager.logout(getPhoneState(), new BeanSubscriber<Data>() {
            @Override
            public void onResponses(Response<Bean<Data>> response) {
                if (BaseApplication.imAvailable) {
                    //退出im
                    ConnectionManager.getInstance().logout2();
                }
            }

            @Override
            public void onFailures(NonoException nonoException) {
                LogUtils.handleException(mContext, nonoException);
            }
        });
    }


    @Override
    public void onEventMainThread(Object event) {
        // The base class handles the event first, then this method checks for the two event types
        // used here.
        super.onEventMainThread(event);

        if (event instanceof VerUpdateEvent) {
            // number is stored so that initData uses it if it runs later, and the row is redrawn
            // now on the UI thread.
            number = ((VerUpdateEvent) event).getValue();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Drawable rightDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_right_arrows);
                    assert rightDrawable != null;
                    rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
                    // A value of 1 draws the new badge beside the arrow; any other value leaves
                    // only the arrow.
                    if (number == 1) {
                        Drawable updateDrawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_update_new);
                        assert updateDrawable != null;
                        updateDrawable.setBounds(0, 0, updateDrawable.getIntrinsicWidth(), updateDrawable.getIntrinsicHeight());
                        mTvSubtool.setCompoundDrawables(updateDrawable, null, rightDrawable, null);
                    } else {
                        mTvSubtool.setCompoundDrawables(null, null, rightDrawable, null);
                    }

                    mTvSubtool.setCompoundDrawablePadding(10);
                }
            });
        } else if (event instanceof ItemPosition) {
            ItemPosition position = (ItemPosition) event;
            // A value of 1 switches the gesture toggle off and hides the set-lock row, and a value
            // of 2 switches it on and shows the row. Other values are ignored.
            if (position.getValue() == 1) {
                // The switch is posted only while the target side is still enabled, so repeated
                // events change nothing.
                if (mGestureToggleBar.getRightBtn().isEnabled()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mGestureToggleBar.getRightBtn().setEnabled(false);
                            mGestureToggleBar.getLeftBtn().setEnabled(true);
                            mLlSetGestureLock.setVisibility(View.GONE);
                        }
                    });
                }
            } else if (position.getValue() == 2) {
                if (mGestureToggleBar.getLeftBtn().isEnabled()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mGestureToggleBar.getLeftBtn().setEnabled(false);
                            mGestureToggleBar.getRightBtn().setEnabled(true);
                            mLlSetGestureLock.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }
    }
}
