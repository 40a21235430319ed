/*
 * Asks the user to draw the gesture lock and checks it with the server through
 * LoginManager.clearPatternLock, finishing on success. A wrong pattern (code 229) takes the
 * remaining-attempt count from the response and shows it. Once no attempts remain, or on any other
 * error code, the user is sent to the verification-code screen, and the link text opens that
 * screen directly. The back key sends the app to the home screen instead of leaving this screen,
 * and an ItemPosition event with value 3 finishes it.
 */
package com.quanotor.partner.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixvivel.im_sdk.model.ItemPosition;
import com.quanotor.partner.R;
import com.quanotor.partner.api.LoginManager;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.activity.BaseActivity;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.SetPatternLock;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.view.login.fragment.CheckCodeFragment;
import com.quanotor.partner.widget.LockPatternView;

import java.util.List;

import retrofit2.Response;

public class GestureLockActivity extends BaseActivity {
    /**
     * 通过验证码验证码登录
     */
    public static final int CHECK_PASSWORD_TYPE = 4;
    private LockPatternView mLockPattern;
    private TextView mFlexo;
    private String mGestureLock;
    private TextView mGestureChance;
    private TextView mGestureTitle;
    /**
     * Remaining attempts. The 5 is only a starting value; the server's data replaces it on each
     * code-229 reply before it is ever shown.
     */
    private int count = 5;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gesture_setting;
    }

    @Override
    protected void initView() {
        mGestureTitle = findViewByIdEx(R.id.tv_gesture_name);
        mGestureChance = findViewByIdEx(R.id.tv_gesture_less_chance);
        mLockPattern = findViewByIdEx(R.id.lp_lockpattern);
        mFlexo = findViewByIdEx(R.id.tv_flexo);
        mGestureTitle.setText(getString(R.string.input_gesture_lock));
        mFlexo.setVisibility(View.VISIBLE);
        mFlexo.setText(getString(R.string.phone_check_gesture_lock));

    }

    @Override
    protected void setListener() {

        /**
         * 函数说明：判断手势密码
         */
        mLockPattern.setOnPatternListener(new LockPatternView.OnPatternListener() {

            @Override
            public void onPatternStart() {
            }

            /**
             * 判断
             */
            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {

                // Patterns under four cells are rejected locally without a request. For example, a
                // three-cell stroke only shows the too-short toast and the wrong state.
                if (pattern.size() < 4) {
                    ToastUtils.showShortToast(mContext, R.string.lockpattern_recording_incorrect_too_short);
                    mLockPattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                } else {
                    // 验证手势密码
                    SetPatternLock patternLock = new SetPatternLock(LockPatternView.patternToString
                            (pattern));
                    // The drawn cells are serialized by patternToString and sent along with
                    // getPhoneState. The listener below dereferences response.body() without a
                    // null check.
                    LoginManager.clearPatternLock(getPhoneState(), patternLock, new BeanSubscriber<Integer>() {

                        @Override
                        public void onResponses(Response<Bean<Integer>> response) {
                            if (response.body().isSuccess()) {
                                finish();
                            } else {
                                // Code 229 means a wrong pattern. When the server's count shows
                                // no chance left, the user is sent to verification-code login
                                // instead of retrying.
                                if (response.body().getCode() == 229) {
                                    // For example, data 2 shows two chances left and re-enables
                                    // input, while data 0 shows the locked toast and moves to code
                                    // login.
                                    count = response.body().getData();
                                    if (count <= 0) {
                                        ToastUtils.showShortToast(mContext, getString(R.string.gesture_lock_locked));
                                        goToCheckCodeFragment();
                                    } else {
                                        upDateView();
                                    }
                                } else {
                                    // Any failure code other than 229 also moves to code login,
                                    // and then shows the server's message.
                                    goToCheckCodeFragment();
                                    ToastUtils.showShortToast(mContext, response.body().getMsg());
                                }
                            }

                        }

                        @Override
                        public void onFailures(NonoException error) {
                            // A network failure only shows a toast; count and the drawn pattern
                            // are left as they were.
                            ToastUtils.showShortToast(mContext, "网络请求失败");
                        }
                    });
                }
            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
            }
        });
        mFlexo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证码页面
                Bundle b = new Bundle();
                // Uses the same bundle as goToCheckCodeFragment, but the pattern and the chance
                // text are left untouched.
                b.putInt("type", CHECK_PASSWORD_TYPE);
                go(CheckCodeFragment.class, b);
            }
        });
    }

    /**
     * 跳转到验证码登录的fragment
     */
    private void goToCheckCodeFragment() {
        // Clears the drawing and shows the no-chance text before switching to code login.
        mLockPattern.clearPattern();
        mGestureChance.setText(getString(R.string.gesture_lock_nochance));
        //验证码页面
        Bundle b = new Bundle();
        b.putInt("type", CHECK_PASSWORD_TYPE);
        go(CheckCodeFragment.class, b);
    }


    @Override
    protected void initData() {
        // The server does the check; this stored value is read here and is not compared with the
        // pattern in this class.
        mGestureLock = BaseApplication.instance.getGestureLock();
    }

    private void upDateView() {
        mGestureChance.setVisibility(View.VISIBLE);
        // The count is passed to gesture_lock_less as a string, so for example 2 fills the
        // placeholder with "2".
        mGestureChance.setText(String.format(getString(R.string.gesture_lock_less), count + ""));
        mLockPattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        // 设置启用输入
        mLockPattern.enableInput();
        mLockPattern.clearPattern();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back launches the home screen and returns true to consume the key, so back never pops
        // this screen and it stays in the task.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof ItemPosition) {
            ItemPosition position = (ItemPosition) event;
            // Only an ItemPosition with value 3 closes the screen, and the base class still
            // handles every event first.
            if (position.value() == 3) {
                finish();
            }
        }
    }
}
