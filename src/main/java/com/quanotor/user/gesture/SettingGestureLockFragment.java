/*
 * Records a new gesture pattern by having the user draw it twice, then saves it on the server and
 * locally. initData loads the stored pattern and picks between first-time setup and change. The
 * pattern listener advances a small state machine held in state, firstPattern and patternMatched,
 * and updateState applies it. A first drawing equal to the stored pattern is refused, and a
 * confirming drawing that differs keeps the first one and asks again only for the confirmation.
 * Only a successful server reply updates the local pattern and then finishes the activity.
 */
package com.quanotor.user.gesture;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.SetPatternLock;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.event.GestureEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.ApiRequest;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Registered as an ARouter route, so it can be opened by path as well as from
 * CloseGestureFragment.
 */
@Route(path = "/user/gestureSetting")
public class SettingGestureLockFragment extends BaseFragment {

    /**
     * Holds a copy of the first valid drawing, and null means the next drawing counts as the
     * first. It is copied into a new list so later changes to the list passed in do not alter it.
     */
    private List<LockPatternView.Cell> firstPattern;//第一次输入的密码

    private LockPatternView patternView;
    private TextView hintText;
    /**
     * RESET waits for a first drawing, SECOND shows the repeat hint and passes straight on to
     * RETRY, RETRY waits for the confirming drawing, and VERIFY acts on patternMatched.
     */
    private static final int STATE_RESET = 1;
    private static final int STATE_SECOND = 2;
    private static final int STATE_RETRY = 3;
    private static final int STATE_VERIFY = 4;
    private int state;

    /**
     * Result of comparing the two drawings. It is set just before VERIFY and cleared on RESET.
     */
    private boolean patternMatched;
    /**
     * Set to 1 when a pattern is already stored and 0 otherwise. It decides the title and whether
     * the set or the change request is sent.
     */
    private int hasSavedPattern;
    private String savedPattern;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gesture_setting;
    }

    @Override
    protected void initView() {
        initTitleBar();
        setTitleRightVisibility(View.GONE);
        hintText = (TextView) findView(R.id.tv_gesture_name);
        patternView = (LockPatternView) findView(R.id.lp_lockpattern);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        savedPattern = UserUtils.getGesturePassword(mContext);
        // An empty or null stored value counts as no pattern, so the screen sets a new lock rather
        // than changing one.
        hasSavedPattern = TextUtils.isEmpty(savedPattern) ? 0 : 1;
        setTitle(hasSavedPattern == 0 ? R.string.setting_gesture_lock : R.string.change_gesture_lock);
        // Starting in RESET clears firstPattern and opens the view for the first drawing.
        state = STATE_RESET;
        updateState();
    }

    @Override
    protected void bindListeners() {
        //设置手势密码监听
        patternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {//密码输入完成
                // Too-short drawings leave the state unchanged, so the same step is simply tried
                // again.
                if (pattern.size() < 4) {
                    ToastUtils.showShort(R.string.lockpattern_recording_incorrect_too_short);
                    patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    return;
                }
                if (firstPattern == null) {//第一次输入,记录密码
                    firstPattern = new ArrayList<>(pattern);
                    // A new pattern equal to the current one is refused: RESET throws it away and
                    // the user starts over.
                    if (LockPatternView.patternToString(firstPattern).equals(savedPattern)) {
                        ToastUtils.showShort(R.string.gesture_lock_cant_same);
                        state = STATE_RESET;
                        updateState();
                        return;
                    }
                    state = STATE_SECOND;
                    updateState();
                } else {//第二次确认输入密码
                    // List.equals compares the cells pairwise and in order, so the same cells
                    // drawn in a different order do not match.
                    if (firstPattern.equals(pattern))
                        patternMatched = true;
                    else patternMatched = false;
                    state = STATE_VERIFY;
                    updateState();
                }
            }

            @Override
            public void onPatternCleared() {

            }
        });
        // Unlike in CloseGestureFragment, back here both posts GestureEvent(0) and finishes the
        // activity itself.
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回按钮
                EventBus.getDefault().post(new GestureEvent(0));
                getActivity().finish();
            }
        });
    }

    /**
     * Applies the current state to the view. It may change state and call itself again, as SECOND
     * does to fall through to RETRY, and the server callbacks reenter it with RETRY.
     */
    private void updateState() {
        switch (state) {
            case STATE_RESET://第一次输入
                // Clearing firstPattern makes the next drawing count as the first.
                firstPattern = null;
                patternMatched = false;
                patternView.clearPattern();
                patternView.enableInput();
                break;
            case STATE_SECOND://提醒再次输入
                hintText.setText(mContext.getString(R.string.setting_gesture_lock_more));
                // The repeat hint stays on screen while RETRY clears the view and re-enables it.
                state = STATE_RETRY;
                updateState();
                break;
            case STATE_RETRY://等待第二次输入
                // firstPattern is kept, so only the confirming drawing is asked for again.
                patternView.clearPattern();
                patternView.enableInput();
                break;
            case STATE_VERIFY://验证两次密码是否相同
                if (patternMatched) {
                    // Input stays disabled while the request runs. A failed reply re-enables it
                    // through RETRY, and an error closes the screen.
                    patternView.disableInput();
                    // With no stored pattern the new one is set. Otherwise the change request
                    // sends both the new pattern and the stored one.
                    if (hasSavedPattern == 0) {
                        //本地无密码,服务器设置一次密码
                        ApiRequest.setGestureLock(getRequestTag(), new SetPatternLock(LockPatternView.patternToString(firstPattern)), new HttpCallback<Data>() {
                            @Override
                            public void onResponse(Response<Bean<Data>> response) {
                                if (response.body().isSuccess()) {
                                    // The local copy is written only after the server accepts it,
                                    // and GestureEvent(2) then signals that a pattern was saved.
                                    UserUtils.saveGesturePassword(mContext, LockPatternView.patternToString(firstPattern));
                                    EventBus.getDefault().post(new GestureEvent(2));
                                    ToastUtils.showShort(getString(R.string.setting_gesture_lock_success));
                                    getActivity().finish();

                                } else {//密码设置失败，需要重新设置
                                    // Here the toast uses the message from the response body, and
                                    // RETRY keeps firstPattern so the user redraws only the
                                    // confirmation.
                                    ToastUtils.showShort(response.body().getMsg());
                                    state = STATE_RETRY;
                                    updateState();
                                }
                            }

                            @Override
                            public void onError(NonoException exception) {
                                // On a request error nothing is saved and the activity closes, so
                                // the whole setup has to be started again.
                                ToastUtils.showShort("设置失败");
                                getActivity().finish();
                            }
                        });
                    } else {
                        //本地有密码，服务器更改密码
                        ApiRequest.changeGestureLock(getRequestTag(), new SetPatternLock(LockPatternView.patternToString(firstPattern), savedPattern), new HttpCallback<Data>() {
                            @Override
                            public void onResponse(Response<Bean<Data>> response) {
                                // Handled like the set request, except that the success text is
                                // specific to a change.
                                if (response.body().isSuccess()) {
                                    UserUtils.saveGesturePassword(mContext, LockPatternView.patternToString(firstPattern));
                                    EventBus.getDefault().post(new GestureEvent(2));
                                    ToastUtils.showShort(getString(R.string.changing_gesture_lock_success));
                                    getActivity().finish();

                                } else {//密码设置失败，需要重新设置
                                    ToastUtils.showShort(response.body().getMsg());
                                    state = STATE_RETRY;
                                    updateState();
                                }
                            }

                            @Override
                            public void onError(NonoException exception) {
                                ToastUtils.showShort("设置失败");
                                getActivity().finish();
                            }
                        });
                    }
                } else {//两次密码不相同
                    // On a mismatch the wrong drawing is flagged, then RETRY clears it and waits
                    // for another confirmation against the same first pattern.
                    patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    ToastUtils.showShort(getString(R.string.input_gesture_lock_nosame));
                    state = STATE_RETRY;
                    updateState();
                }
                break;
        }
    }
}
