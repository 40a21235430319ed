/*
 * Checks the user's stored gesture pattern before either turning the gesture lock off or moving on
 * to set a new one, chosen by the type argument. Each drawn pattern of at least four cells is
 * turned into a string and compared with the one saved in preferences. A mismatch uses up one of
 * five tries, and the last failed try ends the screen. In close mode, a match sends the pattern to
 * the server and, on success, clears the saved lock and posts an ItemPosition event. In change
 * mode, a match goes to SettingGestureLockFragment. The link below the pattern opens code checking
 * instead, passing a password type.
 */
package com.quanotor.partner.view.mine.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvivel.im_sdk.model.ItemPosition;
import com.quanotor.partner.R;
import com.quanotor.partner.api.LoginManager;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.SetPatternLock;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.view.login.fragment.CheckCodeFragment;
import com.quanotor.partner.widget.LockPatternView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class CloseGestureFragment extends BaseFragment {

    private static final int CLOSE_TYPE = 1;
    private static final int CHANGE_TYPE = 2;

    private LockPatternView mLockPattern;
    private TextView mGestureTitle;
    private TextView mGestureChance;
    private TextView mFlexo;
    private String mGestureLock;

    /**
     * Tries left. It starts at 5 and only upDateView lowers it.
     */
    private int count = 5;
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gesture_setting;
    }

    @Override
    protected void initView() {
        // 关闭：1；修改：2
        type = getArguments().getInt("type");
        mGestureTitle = (TextView) findViewById(R.id.tv_gesture_name);
        mGestureChance = (TextView) findViewById(R.id.tv_gesture_less_chance);
        mLockPattern = (LockPatternView) findViewById(R.id.lp_lockpattern);
        mFlexo = (TextView) findViewById(R.id.tv_flexo);
        if (type == CLOSE_TYPE) {
            // 关闭
            setTitle(R.string.close_gesture_lock);
            mGestureTitle.setText(R.string.gesture_lock_old);
            mFlexo.setText(R.string.phone_check_gesture_lock_close);
        } else {
            // 修改
            setTitle(R.string.change_gesture_lock);
            mGestureTitle.setText(R.string.setting_gesture_lock_old);
            mFlexo.setText(R.string.forget_gesture_lock);
        }
        mFlexo.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The saved pattern string that every drawn pattern is compared against.
        mGestureLock = BaseApplication.preferences.getGestureLock();
    }

    @Override
    protected void setListener() {
        mLockPattern.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {

            }

            @Override
            public void onPatternCleared() {

            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                // A pattern of fewer than four cells is rejected without using up a try.
                if (pattern.size() < 4) {
                    ToastUtils.showShortToast(mContext, R.string.lockpattern_recording_incorrect_too_short);
                    mLockPattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                } else {
                    // A wrong pattern uses up one try through upDateView.
                    if (!LockPatternView.patternToString(pattern).equals(mGestureLock)) {
                        upDateView();
                    }
                    // On a match, what happens depends on the type; a type other than 1 or 2 does
                    // nothing here.
                    if (LockPatternView.patternToString(pattern).equals(mGestureLock)) {
                        if (type == CLOSE_TYPE) {
                            BeanSubscriber<Data> subscriber = new BeanSubscriber<Data>() {
                                @Override
                                public void onResponses(Response<Bean<Data>> response) {
                                    if (response.body().isSuccess()) {
                                        // Storing an empty string clears the saved lock.
                                        BaseApplication.preferences.setGestureLock("");
                                        EventBus.getDefault().post(new ItemPosition(1));
                                    } else {
                                        ToastUtils.showShortToast(mContext, response.message());
                                    }
                                }

                                @Override
                                public void onFailures(NonoException nonoException) {
                                    ToastUtils.showShortToast(mContext, nonoException.getMessage());
                                    // A network failure clears the pattern so the user can draw
                                    // again, and it does not use up a try.
                                    mLockPattern.clearPattern();
                                }
                            };

                            LoginManager.resetPatternLock(getPhoneState(), new SetPatternLock(LockPatternView.patternToString(pattern)), subscriber);
                            // The screen closes once the server accepts, via onEventMainThread.
                        } else if (type == CHANGE_TYPE) {
                            go(SettingGestureLockFragment.class, true);
                        }
                    }
                }
            }
        });

        mFlexo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 sends CHANGE_PASSWORD_TYPE to the code check, and any other type sends
                // CLOSE_PASSWORD_TYPE.
                if (type == CHANGE_TYPE) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", CHANGE_PASSWORD_TYPE);
                    go(CheckCodeFragment.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", CLOSE_PASSWORD_TYPE);
                    go(CheckCodeFragment.class, bundle);
                }
            }
        });
    }

    private void upDateView() {
        // count starts at 5 and four wrong tries bring it down to 1, so the fifth wrong try
        // disables input and finishes the activity.
        if (count == 1) {
            mLockPattern.disableInput();
            ToastUtils.showShortToast(mContext, "您已输入超过5次，请稍后再试");
            getActivity().finish();
        } else {
            count--;
            ToastUtils.showShortToast(mContext, R.string.gesture_lock_wrong);
            mLockPattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            mLockPattern.enableInput();
            mLockPattern.clearPattern();
        }
    }

    /**
     * Type values sent to CheckCodeFragment. They are a separate set from CLOSE_TYPE and
     * CHANGE_TYPE.
     */
    public static final int CHANGE_PASSWORD_TYPE = 2;
    public static final int CLOSE_PASSWORD_TYPE = 3;


    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Any ItemPosition event finishes the activity, whatever position it carries.
        if (event instanceof ItemPosition) {
            getActivity().finish();
        }
    }
}
