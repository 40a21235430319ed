/*
 * Asks the signed-in user to draw their unlock pattern and checks it with the server through
 * ApiRequest.setPatternLock. A successful reply finishes the activity. A reply with code 229
 * replaces the remaining-chance count and either shows it or opens CheckCodeFragment, and any
 * other failing reply opens CheckCodeFragment directly. The back key sends the user to the home
 * screen instead of closing this screen, and a logout button ends the session and opens
 * LoginFragment. A FinishEvent of type 3 also closes the activity.
 */
package com.quanotor.partner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.logger.e;
import com.quanotor.partner.AppContext;
import com.quanotor.partner.R;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.base.activity.BaseActivity;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.SetPatternLock;
import com.quanotor.partner.event.FinishEvent;
import com.quanotor.partner.event.LogoutEvent;
import com.quanotor.partner.fragment.CheckCodeFragment;
import com.quanotor.partner.fragment.LoginFragment;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.ApiRequest;
import com.quanotor.partner.widget.LockPatternView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class GestureLockActivity extends BaseActivity {
    private TextView gestureNameText;
    private TextView lessChanceText;
    private LockPatternView lockPatternView;
    private TextView checkButton;

    private String accountKey;
    /**
     * Starts at 5 and is replaced only by the server's count in the 229 branch;
     * showRemainingChances formats whatever value is held here.
     */
    private int remainingChances = 5;
    private TextView loginOutButton;
    /**
     * Passed under the "type" key to CheckCodeFragment by both the check button and
     * showNoChancesLeft.
     */
    public static final int checkCodeType = 4;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gesture_lock;
    }

    @Override
    protected void initViews() {
        gestureNameText = (TextView) findViewById(R.id.tv_gesture_name);
        lessChanceText = (TextView) findViewById(R.id.tv_gesture_less_chance);
        lockPatternView = (LockPatternView) findViewById(R.id.lp_lockpattern);
        checkButton = (TextView) findViewById(R.id.tv_check);
        loginOutButton = (TextView) findViewById(R.id.tv_login_out);
        // Shows the stored display name above the pattern grid.
        String phone = UserPrefs.getDisplayName(context);
        gestureNameText.setText(phone);
    }

    @Override
    protected void setListeners() {
        lockPatternView.setOnPatternListener(new LockPatternView.PatternListener() {
            @Override
            public void onPatternStart() {

            }

            @Override
            public void onPatternCleared() {

            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> list) {

            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> list) {
                // Patterns under four cells are rejected locally and no request is sent; for
                // example, three cells gives the too-short toast and the Wrong display mode.
                if (list.size() < 4) {
                    ToastUtils.show(context, R.string.lockpattern_recording_incorrect_too_short);
                    lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                } else {
                    // The drawn cells are turned into a string by LockPatternView.patternToString,
                    // wrapped in SetPatternLock and sent tagged with this activity's request tag.
                    ApiRequest.setPatternLock(getRequestTag(), new SetPatternLock(LockPatternView.patternToString(list)), new ResponseCallback<Integer>() {
                        @Override
                        public void onResponse(Response<Bean<Integer>> response) {
                            if (response.body().isSuccess()) {
                                finish();
                            } else if (response.body().getCode() == 229) {
                              // This stores the count from the new reply first, then opens the
                              // check-code screen when that count reports no chances left.
                              remainingChances=response.body().getData();
                              // For example, a data value of 0 shows the locked toast and opens
                              // the check-code screen, while a value of 2 shows the
                              // remaining-chances text with 2.
                              if (remainingChances<=0){
                                  ToastUtils.show(context,getString(R.string.gesture_lock_locked));
                                  showNoChancesLeft();
                              }else {
                                  showRemainingChances();
                              }
                            } else {
                                // Any other failing code opens the check-code screen without
                                // changing remainingChances, then shows the server's message.
                                showNoChancesLeft();
                                ToastUtils.show(context, response.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(NonoException exception) {
                            // A failed request only shows a toast; the chance count and the
                            // pattern view are left as they were.
                            ToastUtils.show(context, "网络请求失败");
                        }
                    });
                }
            }
        });


        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", checkCodeType);
                openFragment(CheckCodeFragment.class, bundle);
            }
        });
        loginOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("option", "check");
                // The analytics event is recorded before the logout request, so it is logged even
                // when logout fails.
                analytics.onEvent(context, "Click_exit_login", paramsMap);
                logout();
            }
        });
    }

    private void showNoChancesLeft() {
        lockPatternView.clearPattern();
        lessChanceText.setText(getString(R.string.gesture_lock_nochance));
        Bundle bundle = new Bundle();
        bundle.putInt("type", checkCodeType);
        openFragment(CheckCodeFragment.class, bundle);
    }

    @Override
    protected void loadData() {
        accountKey = UserPrefs.getAccountKey(context);
    }

    /**
     * Makes the label visible, fills in the count, marks the pattern wrong, then re-enables input
     * and clears the grid so the user can draw again.
     */
    private void showRemainingChances() {
        lessChanceText.setVisibility(View.VISIBLE);
        lessChanceText.setText(String.format(getString(R.string.gesture_lock_less), remainingChances + ""));
        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        lockPatternView.enableInput();
        lockPatternView.clearPattern();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back moves the user to the home screen instead of finishing this activity; returning
        // true keeps the default back handling from running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    private void logout() {
        ApiRequest.logout(getRequestTag(), new ResponseCallback<Data>() {
            @Override
            public void onResponse(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    // The LogoutEvent is posted sticky, so EventBus subscribers that register
                    // later still receive it; LoginFragment is opened before AppContext is told
                    // about the logout.
                    EventBus.getDefault().postSticky(new LogoutEvent());
                    openFragment(LoginFragment.class, true);
                    AppContext.getInstance().onLogout();
                } else {
                    ToastUtils.showMessage(context, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                e.a((Object) exception.getDisplayMessage());
            }
        });
    }


    @Override
    public void onEventMainThread(Object event) {
        // The base class handles the event first; only a FinishEvent of type 3 closes this screen.
        super.onEventMainThread(event);
        if (event instanceof FinishEvent) {
            FinishEvent finishEvent = (FinishEvent) event;
            if (finishEvent.getType() == 3) {
                finish();
            }
        }

    }
}
