/*
 * Builds the settings screen and wires each of its rows. initViews binds the views and builds the
 * logout dialog, and initData fills them from stored values: the cache size, an update badge from
 * the stored latest version, a message badge from the JPush count, the gesture lock state from the
 * stored gesture password, and the image quality choice. Tapping the update row calls the version
 * API, stores the server version, and may show an UpdateDialog that reports the download and
 * starts ApkDownloader. Other screens change the message count and gesture lock through EventBus,
 * and onEventMainThread updates the badge and switch from those events. Logging out posts a sticky
 * LogoutEvent, opens the login route, finishes the activity and clears the session.
 */
package com.quanotor.user.setting;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.quanotor.module_base.widget.switchbutton.SwitchButton;
import com.quanotor.partner.AppSession;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.arouterlibrary.Arouter;
import com.quanotor.partner.arouterlibrary.ArouterParams;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqUpdateDownload;
import com.quanotor.partner.common_lib.ReqappVersion;
import com.quanotor.partner.common_lib.ResappVersion;
import com.quanotor.partner.dialog.UpdateDialog;
import com.quanotor.partner.event.GestureEvent;
import com.quanotor.partner.event.LogoutEvent;
import com.quanotor.partner.event.MessageCountEvent;
import com.quanotor.partner.event.RefreshEvent;
import com.quanotor.partner.task.CacheSizeTask;
import com.quanotor.partner.task.CleanImageTask;
import com.quanotor.partner.util.AppInfoManager;
import com.quanotor.partner.util.ApkDownloader;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.api.AdApi;
import com.quanotor.partner.http.api.ApiRequest;
import com.quanotor.partner.jpush.JPushManager;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.typeface.ButtonFont;
import com.quanotor.partnerui.dialog.SortDialog;
import com.quanotor.partnerui.dialog.bean.SortItem;
import com.quanotor.partnerui.dialog.listener.OnSortItemClickListener;
import com.quanotor.partner.common_lib.R;
import com.quanotor.user.bindthird.BindThirdAccountFragment;
import com.quanotor.user.devicemanagement.DeviceManagementFragment;
import com.quanotor.user.gesture.CloseGestureFragment;
import com.quanotor.user.gesture.SettingGestureLockFragment;
import com.quanotor.user.login.ModifyPasswordFragment;
import com.quanotor.user.msgprompt.MsgPromptFragment;
import com.quanotor.user.urlsetting.UrlSettingFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

@Route(path = "/user/setting")
public class SettingFragment extends BaseFragment {

    private LinearLayout msgPromptLayout;
    private LinearLayout cleanImageLayout;
    private LinearLayout aboutLayout;
    private LinearLayout updateLayout;
    private LinearLayout urlLayout;
    private LinearLayout deviceManagementLayout;
    private LinearLayout modifyPasswordLayout;
    private ImageView newUpdateImage;
    private TextView cacheSizeText;
    private ProgressBar cleanProgressBar;
    private RadioGroup qualityRadioGroup;
    private LinearLayout subtoolLayout;
    private TextView subtoolText;
    private ImageView newSubtoolImage;
    /**
     * 消息数量
     */
    private int messageCount;
    private SwitchButton gestureLockSwitch;
    private LinearLayout gestureLockLayout;

    /**
     * 手势锁密码
     */
    private String gestureLockPassword;
    //账户绑定
    private LinearLayout accountBindLayout;
    private ButtonFont logOutButton;
    private SortDialog logOutDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initViews() {
        initTitleBar();
        msgPromptLayout = (LinearLayout) findViewById(R.id.ll_setting_msg_prompt);
        cleanImageLayout = (LinearLayout) findViewById(R.id.ll_setting_clean_img);
        aboutLayout = (LinearLayout) findViewById(R.id.ll_setting_about);
        updateLayout = (LinearLayout) findViewById(R.id.ll_setting_update);
        newUpdateImage = (ImageView) findViewById(R.id.iv_new_update);
        cacheSizeText = (TextView) findViewById(R.id.tv_setting_cache_size);
        cleanProgressBar = (ProgressBar) findViewById(R.id.pb_setting_clean_pb);
        urlLayout = (LinearLayout) findViewById(R.id.ll_setting_url);
        subtoolLayout = (LinearLayout) findViewById(R.id.ll_subtool);
        subtoolText = (TextView) findViewById(R.id.tv_subtool);
        newSubtoolImage = (ImageView) findViewById(R.id.iv_new_subtool);
        accountBindLayout = (LinearLayout) findViewById(R.id.ll_setting_account_bind);

        gestureLockLayout = (LinearLayout) findViewById(R.id.ll_setting_set_gesture_lock);
        qualityRadioGroup = (RadioGroup) findViewById(R.id.rg_pic_quality_setting_fragment);
        //默认隐藏URL设置
        urlLayout.setVisibility(View.GONE);
        deviceManagementLayout = (LinearLayout) findViewById(R.id.ll_setting_device_management);
        modifyPasswordLayout = (LinearLayout) findViewById(R.id.ll_setting_modify_password);
        gestureLockSwitch = (SwitchButton) findViewById(R.id.sb_setting_gesture_lock);
        //退出登录
        logOutButton = (ButtonFont) findViewById(R.id.btn_log_out_settings_fragment);
        //初始化退出登录弹框
        initLogOutDialog();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(R.string.setting);
        // Passes Glide's photo cache directory to CacheSizeTask, which is given cacheSizeText to
        // show the size.
        new CacheSizeTask(cacheSizeText).execute(Glide.getPhotoCacheDir(context));
        //更新：右侧的图片
        Drawable rightDrawable = ContextCompat.getDrawable(context, R.drawable.icon_right_arrows);
        assert rightDrawable != null;
        rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());

        // Compares against the stored latest version, which the update check writes: the server
        // version, the installed version name after code 153, or "1.0.0" after a network error
        // when nothing was stored.
        if (ApkDownloader.isNewVersion(UserUtils.getLatestVersion(context))) {
            newUpdateImage.setVisibility(View.VISIBLE);
        } else {
            newUpdateImage.setVisibility(View.GONE);
        }

        messageCount = JPushManager.getMessageCount();
        if (messageCount > 0) {
            newSubtoolImage.setVisibility(View.VISIBLE);
        } else {
            newSubtoolImage.setVisibility(View.GONE);
        }
        gestureLockPassword = UserUtils.getGesturePassword(context);
        // The switch is checked and the gesture row is visible exactly when a non-empty gesture
        // password is stored.
        gestureLockSwitch.setChecked(!TextUtils.isEmpty(gestureLockPassword));
        gestureLockLayout.setVisibility(!TextUtils.isEmpty(gestureLockPassword) ? View.VISIBLE : View.GONE);
        // The stored boolean picks one of the two radio ids. The quality listener writes the same
        // boolean back.
        qualityRadioGroup.check(UserUtils.isHighQualityImage(context) ? R.id.rb_high_definition_settings_fragment : R.id.rb_standard_definition_settings_fragment);
    }

    @Override
    protected void initListeners() {
        //url设置
        urlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(UrlSettingFragment.class);
            }
        });
        //账号绑定
        accountBindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(BindThirdAccountFragment.class);
            }
        });
        //消息提示
        msgPromptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(context, "Click_set_message_prompt");
                startFragment(MsgPromptFragment.class);
            }
        });
        //清除手机图片缓存
        cleanImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(context, "Set_clear_image_cache");
                // Clears the same Glide photo cache directory that CacheSizeTask measured, and
                // gives the task the size text and progress bar to update.
                new CleanImageTask(context, cacheSizeText, cleanProgressBar).execute(Glide.getPhotoCacheDir(context));
            }
        });
        //关于
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(context, "Click_set_about");
                // Opens the about page through Arouter by its route key, using title style 1 and
                // share content. The subtool row uses style 0 and no share content.
                ArouterParams arouterParams = new ArouterParams();
                arouterParams.setRouteKey("H5_ABOUT_PARTNER");
                arouterParams.setAppTitle("关于伙伴人");
                arouterParams.setTitleStyle(1);
                arouterParams.setShareContent(getActivity().getString(R.string.share_about_app_content));
                Arouter.getInstance().arouterGo(context, arouterParams);
            }
        });
        //检查更新
        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(context, "Click_check_update");
                // Passing context to HttpCallback here, unlike the null used by the QR page's
                // first load, ties the request to this screen's context.
                ApiRequest.requestAppVersion(new ReqappVersion(), getRequestTag(),
                        new HttpCallback<ResappVersion>(context) {
                            @Override
                            public void onSuccess(Response<Bean<ResappVersion>> response) {
                                if (response.body().isSuccess()) {
                                    String appVersion = response.body().getData().getAppVersion();
                                    // The server version is stored before it is compared, so the
                                    // badge in initData matches this answer the next time the page
                                    // opens, whatever happens below.
                                    UserUtils.setLatestVersion(context, appVersion);
                                    String appUrl = response.body().getData().getAppUrl();
                                    // The dialog appears only when the server version is newer and
                                    // a download URL exists. In every other successful case the
                                    // badge is hidden and a toast is shown.
                                    if (ApkDownloader.isNewVersion(appVersion) && !TextUtils.isEmpty(appUrl)) {
                                        newUpdateImage.setVisibility(View.VISIBLE);

                                        //处理版本更新文字
                                        String[] strings = response.body().getData().getUpdateDesc().split("\\|");
                                        StringBuilder stringBuilder = new StringBuilder();
                                        for (int i = 0; i < strings.length; i++) {
                                            stringBuilder.append(strings[i]).append("\n");
                                        }
                                        // The same status value is handed to the dialog, checked
                                        // in the click handler and passed to ApkDownloader.
                                        final UpdateDialog updateDialog = new UpdateDialog(context, stringBuilder.toString(), appVersion, response.body().getData()
                                                .getStatus());
                                        updateDialog.setOnUpdateClickListener(new UpdateDialog.OnUpdateClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                //上报版本下载
                                                AdApi.reportDownload(new ReqUpdateDownload(appVersion));
                                                if (response.body().getData().getStatus() == 0) {
                                                    updateDialog.dismiss();
                                                }
                                                ApkDownloader.download(context, appUrl, response.body().getData().getStatus());
                                            }
                                        });
                                        updateDialog.showDialog();
                                        // Re-enables the update row when the dialog closes. The
                                        // listener is attached after showDialog has been called.
                                        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                updateLayout.setEnabled(true);
                                            }
                                        });
                                    } else {
                                        newUpdateImage.setVisibility(View.GONE);
                                        ToastUtils.showShort(R.string.new_version);
                                    }
                                } else {
                                    // Code 153 is handled like "no update": the installed version
                                    // name becomes the stored latest version, so isNewVersion in
                                    // initData gives no badge. Any other failure code only shows
                                    // the server message.
                                    if (response.body().getCode() == 153) {
                                        UserUtils.setLatestVersion(context, AppInfoManager.getInstance().getVersionName());
                                        newUpdateImage.setVisibility(View.GONE);
                                        ToastUtils.showShort(response.body().getMsg());
                                    } else {
                                        ToastUtils.showShort(response.body().getMsg());
                                    }
                                }
                                // Posted after every successful HTTP response, whatever the body's
                                // result, but not from onError.
                                EventBus.getDefault().post(new RefreshEvent());
                            }

                            @Override
                            public void onError(NonoException e) {
                                // On a network error "1.0.0" is stored only when no latest version
                                // is known yet. initData compares against that value the next time
                                // the page opens.
                                if (TextUtils.isEmpty(UserUtils.getLatestVersion(context))) {
                                    UserUtils.setLatestVersion(context, "1.0.0");
                                }
                                Logger.info((Object) e.getDisplayMessage());
                            }
                        });
            }
        });
        //设备管理
        deviceManagementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(DeviceManagementFragment.class);
            }
        });
        //修改密码
        modifyPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(ModifyPasswordFragment.class);
            }
        });
        qualityRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                analytics.onEvent(context, "Set_image_quality");
                // Stores true only when the high-definition button is checked. Any other checked
                // id, including the standard one, stores false.
                UserUtils.setHighQualityImage(context, checkedId == R.id.rb_high_definition_settings_fragment);
            }
        });
        //设置手势密码
        gestureLockSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches on the switch's checked state when the click arrives: unchecked opens
                // the setup screen, checked opens CloseGestureFragment with type 1. The switch
                // itself is set again later, when a GestureEvent arrives.
                if (!gestureLockSwitch.isChecked()) {
                    startFragment(SettingGestureLockFragment.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    startFragment(CloseGestureFragment.class, bundle);
                }
            }
        });
        gestureLockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the switch, this row decides from the stored password. It opens the setup
                // screen when none is stored, or CloseGestureFragment with type 2 when one is.
                gestureLockPassword = UserUtils.getGesturePassword(context);
                if (TextUtils.isEmpty(gestureLockPassword)) {
                    startFragment(SettingGestureLockFragment.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    startFragment(CloseGestureFragment.class, bundle);
                }
            }
        });
        subtoolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the stored count and posts MessageCountEvent(0), so this screen's handler
                // and any other subscriber hide the badge before the introduction page opens.
                JPushManager.setMessageCount(0);
                EventBus.getDefault().post(new MessageCountEvent(0));
                EventBus.getDefault().post(new RefreshEvent());
                ArouterParams arouterParams = new ArouterParams();
                arouterParams.setRouteKey("H5_FUNCTION_INTRODUCTION");
                arouterParams.setAppTitle(getActivity().getString(R.string.subtool));
                arouterParams.setTitleStyle(0);
                Arouter.getInstance().arouterGo(context, arouterParams);
            }
        });
        //退出登录
        logOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logOutDialog.show();
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof MessageCountEvent) {
            messageCount = ((MessageCountEvent) event).getCount();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Drawable rightDrawable = ContextCompat.getDrawable(context, R.drawable.icon_right_arrows);
                    assert rightDrawable != null;
                    rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());

                    if (messageCount > 0) {
                        newSubtoolImage.setVisibility(View.VISIBLE);
                    } else {
                        newSubtoolImage.setVisibility(View.GONE);
                    }

                    // Runs on every MessageCountEvent, whether the count is zero or not.
                    subtoolText.setCompoundDrawablePadding(10);
                }
            });
        } else if (event instanceof GestureEvent) {
            GestureEvent gestureEvent = (GestureEvent) event;
            if (gestureEvent.getType() == 1) {
                gestureLockSwitch.setChecked(false);
                gestureLockLayout.setVisibility(View.GONE);
            } else if (gestureEvent.getType() == 2) {
                gestureLockSwitch.setChecked(true);
                gestureLockLayout.setVisibility(View.VISIBLE);
            } else if (gestureEvent.getType() == 0) {
                // Type 0 flips the switch, and the row's visibility then follows the new checked
                // state, so the two always stay in step.
                gestureLockSwitch.setChecked(!gestureLockSwitch.isChecked());
                gestureLockLayout.setVisibility(gestureLockSwitch.isChecked() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Logs out on the server. Only a successful body runs the local logout steps. A failed body
     * shows the server message, a network error is only logged, and in both cases the user stays
     * on this screen.
     */
    private void logOut() {
        ApiRequest.logout(getRequestTag(), new HttpCallback<Data>() {
            @Override
            public void onSuccess(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    // Posted as sticky, so subscribers that register after this post still receive
                    // the event.
                    EventBus.getDefault().postSticky(new LogoutEvent());
                    //跳转至登录界面
                    navigate(getActivity(), "/LoginFragment/LoginFragment");
                    //关闭当前界面
                    getActivity().finish();
                    // Runs after finish(), which only asks for the activity to close, so the
                    // session is still cleared on this path.
                    AppSession.getInstance().clearSession();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException e) {
                Logger.info((Object) e.getDisplayMessage());
            }
        });
    }

    /**
     * 初始化退出登录的弹框
     */
    private void initLogOutDialog() {
        List<SortItem> sortItems = new ArrayList<>();
        // The dialog offers this single item. Any tap on an item goes to the item click listener
        // set below.
        sortItems.add(new SortItem("确认退出登录", 1, true));

        // Built with a null listener. The item click listener is attached after the dialog is
        // configured.
        logOutDialog = new SortDialog(context, sortItems, null);
        logOutDialog.setCanceledOnTouchOutside(true);
        logOutDialog.setShowMessage(true)
                .setMessage("退出登录将无法正常作业，是否继续")
                .setMessageSize(14f)
                .setMessageColor(ContextCompat.getColor(context, R.color.white))
                .setButtonColor(ContextCompat.getColor(context, R.color.white))
                .setAutoDismiss(true)
                .setAnimation((LayoutAnimationController) null)
                .setOnPopupDismissListener(new SortDialog.OnPopupDismissListener() {
                                               @Override
                                               public void onDismiss() {
                                                   logOutDialog.dismiss();
                                               }
                                           }

                );
        logOutDialog.setOnSortItemClickListener(new OnSortItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, SortItem item, int position) {
                // logOut only sends the request, so the dialog closes at once, before the server
                // answers.
                logOut();
                logOutDialog.dismiss();
            }
        });
    }
}
