/*
 * Shows a pattern lock screen that checks a drawn gesture with the server and decides where the
 * user goes next. A pattern of at least four cells is sent to the server. On success the screen
 * may open the navigation screen and then closes. On failure it either shows the remaining tries
 * or switches to SMS verification in CheckCodeFragment with type "6". The back key sends the app
 * to the home screen, and the change-account link logs out and opens LoginFragment.
 */
package com.quanotor.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.common.R;
import com.quanotor.module_base.utils.EventBusHelper;
import com.quanotor.partner.arouterlibrary.Arouter;
import com.quanotor.partner.AppSession;
import com.quanotor.partner.base.activity.BaseActivity;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.SetPatternLock;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.event.LogoutEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.ApiRequest;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.widget.LockPatternView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

@Route(path = "/GestureLockActivity/GestureLockActivity")
public class GestureLockActivity extends BaseActivity {

    private LockPatternView lockPatternView;     //解锁界面
    /**
     * Starts at 5 and is replaced only by the count carried in a 229 reply; it is never
     * decremented here.
     */
    private int remainingChances = 5; //剩余次数
    private TextView tvLessChance;
    private TextView smsUnlockView;
    private TextView changeAccountView;
    /**
     * Read from the "go_to_home_page" extra; together with fromNotification it decides whether a
     * success opens the navigation screen.
     */
    private boolean goToHomePage;

    /**
     * True when the intent carries NIM's notification-content extra.
     */
    private boolean fromNotification;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gesture_lock;
    }

    @Override
    protected void initView() {
        TextView title = (TextView) findViewById(R.id.tv_title_gesture_lock_activity);
        tvLessChance = (TextView) findViewById(R.id.tv_gesture_less_chance);
        lockPatternView = (LockPatternView) findViewById(R.id.lp_gesture_activity);
        smsUnlockView = (TextView) findViewById(R.id.tv_sms_unlock_gesture_lock_activity);
        changeAccountView = (TextView) findViewById(R.id.tv_change_account_gesture_lock_activity);
        title.setText(UserUtils.getGestureTitle(context));
        Intent intent = getIntent();
        if (intent.hasExtra("go_to_home_page")) {
            goToHomePage = intent.getBooleanExtra("go_to_home_page", false);
        }
        fromNotification = intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        lockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                //开始绘制解锁图形
            }

            @Override
            public void onPatternCleared() {
                //解锁图形被清除

            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
                //某一个点被选中
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                //获得一个绘制的解锁图形
                if (pattern.size() < 4) {
                    ToastUtils.showShort(R.string.lockpattern_recording_incorrect_too_short);
                    lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    return;
                }
                // The pattern is sent as the string produced by LockPatternView.patternToString.
                ApiRequest.setPattern(getRequestTag(), new SetPatternLock(LockPatternView.patternToString(pattern)), new HttpCallback<Integer>() {
                    @Override
                    public void onSuccess(Response<Bean<Integer>> response) {
                        if (response.body().isSuccess()) {
                            // Opens navigation when coming from a notification, or when
                            // goToHomePage is set and no NavigationActivity is alive; if one is
                            // already running, the screen just finishes. The current extras are
                            // forwarded.
                            if ((goToHomePage && !EventBusHelper.getInstance().isActivityAlive("NavigationActivity")) || fromNotification) {
                                Arouter.getInstance().go("/NavigationActivity/NavigationActivity", getIntent().getExtras());
                            }
                            finish();
                        } else {
                            if (response.body().getCode() == 229) {
                                // The count from this reply is stored first; none left locks the
                                // user out.
                                remainingChances = response.body().getData();
                                if (remainingChances <= 0) {
                                    ToastUtils.showShort(getString(R.string.gesture_lock_locked));
                                    showNoChancesState();
                                } else {
                                    showLessChancesState();
                                }
                            } else {
                                // Any other failure code goes straight to SMS verification and
                                // shows the server message.
                                showNoChancesState();
                                ToastUtils.showShort(response.body().getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(NonoException exception) {
                        // A network error only shows a toast and leaves the tries unchanged.
                        ToastUtils.showShort("网络请求失败");
                    }
                });
            }
        });

        smsUnlockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "6" is CheckCodeFragment's reset type, whose button sends the code to
                // verifyPatternLock.
                Bundle bundle = new Bundle();
                bundle.putString("type", "6");
                startFragment(CheckCodeFragment.class, bundle);
            }
        });
        changeAccountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("option", "check");
                statistics.onEvent(context, "Click_exit_login", params);
                logoutAccount();
            }
        });
    }

    /**
     * 没有了机会
     */
    private void showNoChancesState() {
        // Clears the drawing and opens SMS verification in reset mode, the same as the SMS link
        // does.
        lockPatternView.clearPattern();
        tvLessChance.setText(getString(R.string.gesture_lock_nochance));
        Bundle bundle = new Bundle();
        bundle.putString("type", "6");
        startFragment(CheckCodeFragment.class, bundle);
    }

    /**
     * 机会1-4
     */
    private void showLessChancesState() {
        //机会小于5 次
        tvLessChance.setVisibility(View.VISIBLE);
        // With 2 tries left, for example, the string "2" is formatted into the gesture_lock_less
        // text; input is then re-enabled and the drawing cleared for another attempt.
        tvLessChance.setText(String.format(getString(R.string.gesture_lock_less), remainingChances + ""));
        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        lockPatternView.enableInput();
        lockPatternView.clearPattern();
    }

    /**
     * 拦截物理键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back never closes this screen; it launches the home screen instead, so the lock
            // stays in place.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void logoutAccount() {
        ApiRequest.logout(getRequestTag(), new HttpCallback<Data>() {
            @Override
            public void onSuccess(Response<Bean<Data>> bean) {
                if (bean.body().isSuccess()) {
                    // The logout event is posted sticky, so subscribers that register later still
                    // receive it; the login screen opens before the session is cleared.
                    EventBus.getDefault().postSticky(new LogoutEvent());
                    startFragment(LoginFragment.class, true);
                    AppSession.getInstance().clearSession();
                } else {
                    ToastUtils.showShort(bean.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException exception) {
                Logger.print((Object) exception.getDisplayMessage());
            }
        });
    }
}
