/*
 * Runs a two-entry gesture-pattern setup: the user draws a pattern, draws it again to confirm, and
 * the confirmed pattern is sent to the server and then cached in the application. Whether a lock
 * is already cached decides between creating a lock and changing one, which sets both the title
 * and the LoginManager call that is made. The pattern listener records each entry and sets step,
 * and updateView acts on step, sometimes moving to a later step and calling itself again.
 * choosePattern and confirm carry the first entry and the comparison result between those two
 * methods.
 */
package com.quanotor.partner.view.mine.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixvivel.im_sdk.model.ItemPosition;
import com.quanotor.partner.R;
import com.quanotor.partner.api.LoginManager;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.SetPatternLock;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class SettingGestureLockFragment extends BaseFragment {
    /**
     * Step codes read by updateView: 1 resets to a fresh first entry, 2 shows the confirm prompt
     * and moves on to 3, 3 waits for the confirming entry while keeping the first, and 4 acts on
     * the comparison result.
     */
    private static final int STEP_1 = 1;
    private static final int STEP_2 = 2;
    private static final int STEP_3 = 3;
    private static final int STEP_4 = 4;
    private LockPatternView mLockPattern;
    private TextView mGestureTitle;
    private TextView mGestureChance;
    /**
     * Current step; the listener sets it, and updateView may advance it again before returning.
     */
    private int step;
    private String mGestureLock;
    /**
     * Result of comparing the second entry with the first; only the STEP_4 branch reads it.
     */
    private boolean confirm = false;
    /**
     * First accepted entry; null means the next detected pattern is taken as the first entry
     * rather than as the confirmation.
     */
    private List<LockPatternView.Cell> choosePattern;
    /**
     * 0 when no lock is cached (create), 1 when one exists (change); set once in initData.
     */
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gesture_setting;
    }

    @Override
    protected void initView() {
        mGestureTitle = (TextView) findViewById(R.id.tv_gesture_name);
        mGestureChance = (TextView) findViewById(R.id.tv_gesture_less_chance);
        mLockPattern = (LockPatternView) findViewById(R.id.lp_lockpattern);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mGestureLock = BaseApplication.instance.getGestureLock();
        // TextUtils.isEmpty treats both null and "" as no lock, so either one gives type 0.
        type = TextUtils.isEmpty(mGestureLock) ? 0 : 1;
        setTitle(type == 0 ? R.string.setting_gesture_lock : R.string.change_gesture_lock);
        step = STEP_1;
        updateView();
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
                // Patterns under four cells are rejected without touching choosePattern or step,
                // so a short draw during confirmation keeps the first entry.
                if (pattern.size() < 4) {
                    ToastUtils.showShortToast(mContext, R.string.lockpattern_recording_incorrect_too_short);
                    mLockPattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                } else {
                    if (choosePattern == null) {
                        // Copied into a new list, so the kept first entry does not depend on the
                        // list object handed to the listener.
                        choosePattern = new ArrayList<>(pattern);
                        // A new pattern equal to the cached one is refused, and the flow restarts
                        // at STEP_1. When mGestureLock is null, String.equals returns false, so
                        // the pattern is accepted.
                        if (LockPatternView.patternToString(choosePattern).equals(mGestureLock)) {
                            ToastUtils.showShortToast(mContext, R.string.gesture_lock_cant_same);
                            step = STEP_1;
                            updateView();
                        } else {
                            step = STEP_2;
                            updateView();
                        }
                    } else {
                        // List.equals compares element by element in order, so the same cells
                        // drawn in a different order count as a mismatch.
                        if (choosePattern.equals(pattern)) {
                            confirm = true;
                        } else {
                            confirm = false;
                        }
                        step = STEP_4;
                        updateView();
                    }
                }
            }
        });
    }


    /**
     * Applies the current step to the view. STEP_2, a mismatch in STEP_4 and a server rejection
     * each reassign step to STEP_3 and recurse, so each of them ends waiting for a confirmation.
     */
    private void updateView() {
        switch (step) {
            case STEP_1:
                // Clearing choosePattern here is what makes the next detected pattern count as a
                // first entry again.
                choosePattern = null;
                confirm = false;
                mLockPattern.clearPattern();
                mLockPattern.enableInput();
                break;
            case STEP_2:
                mGestureTitle.setText(mContext.getString(R.string.setting_gesture_lock_more));
                step = STEP_3;
                updateView();
                break;
            case STEP_3:
                // STEP_3 leaves choosePattern as it is, so the next pattern goes to the
                // confirmation branch of the listener.
                mLockPattern.clearPattern();
                mLockPattern.enableInput();
                break;
            case STEP_4:
                if (confirm) {
                    // Input stays off while the request is pending, until a rejection re-enables
                    // it through STEP_3 or the activity finishes.
                    mLockPattern.disableInput();
                    if (type == 0) {
                        // Creating a lock sends only the new pattern string.
                        LoginManager.setPatternLock(getPhoneState(), new SetPatternLock(LockPatternView.patternToString(choosePattern)), new BeanSubscriber<Data>() {

                            @Override
                            public void onResponses(Response<Bean<Data>> response) {
                                if (response.body().isSuccess()) {
                                    // On success the new pattern is cached so initData sees a lock
                                    // next time, and an ItemPosition(2) event is posted on the
                                    // default EventBus before the host activity closes.
                                    BaseApplication.instance.setGestureLock(LockPatternView.patternToString(choosePattern));
                                    EventBus.getDefault().post(new ItemPosition(2));
                                    ToastUtils.showShortToast(mContext, mContext.getString(R.string.setting_gesture_lock_success));
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                } else {
                                    ToastUtils.showShortToast(mContext, response.body().getMsg());
                                    // A server rejection keeps the first entry and asks only for
                                    // the confirmation again.
                                    step = STEP_3;
                                    updateView();
                                }
                            }

                            @Override
                            public void onFailures(NonoException exception) {
                                // A request failure closes the screen instead of retrying, and
                                // nothing is cached.
                                ToastUtils.showShortToast(mContext, "设置失败");
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        });
                    } else {
                        // Changing a lock sends the new pattern together with the currently cached
                        // one.
                        LoginManager.updatePatternLock(getPhoneState(), new SetPatternLock(LockPatternView.patternToString(choosePattern), mGestureLock), new BeanSubscriber<Data>() {
                            @Override
                            public void onResponses(Response<Bean<Data>> response) {
                                if (response.body().isSuccess()) {
                                    BaseApplication.instance.setGestureLock(LockPatternView.patternToString(choosePattern));
                                    EventBus.getDefault().post(new ItemPosition(2));
                                    ToastUtils.showShortToast(mContext, mContext.getString(R.string.changing_gesture_lock_success));
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                } else {
                                    ToastUtils.showShortToast(mContext, response.body().getMsg());
                                    step = STEP_3;
                                    updateView();
                                }
                            }

                            @Override
                            public void onFailures(NonoException exception) {
                                ToastUtils.showShortToast(mContext, "设置失败");
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        });
                    }
                } else {
                    // A mismatched confirmation keeps the first entry; STEP_3 then clears the
                    // drawing and waits for another confirmation.
                    mLockPattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    ToastUtils.showShortToast(mContext, getString(R.string.input_gesture_lock_nosame));
                    step = STEP_3;
                    updateView();
                }
                break;
        }
    }
}
