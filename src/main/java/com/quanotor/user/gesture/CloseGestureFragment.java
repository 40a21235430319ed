/*
 * Verifies the user's current gesture pattern before either turning the gesture lock off or moving
 * on to draw a new one, chosen by the integer "type" argument. initView reads that argument and
 * sets the texts, initData loads the locally stored pattern, and bindListeners wires the pattern
 * view, the forgot link and the back button. Each finished drawing is turned into a string and
 * compared with the stored one. In close mode a match is sent to the server, and the local pattern
 * is cleared only after a successful reply; wrong drawings use up a shared attempt counter.
 */
package com.quanotor.user.gesture;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.widget.LockPatternView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 验证原手势密码，用于关闭或更改手势密码
 */
public class CloseGestureFragment extends BaseFragment {

    /**
     * Values expected in the "type" argument. The checks differ: initView treats anything other
     * than TYPE_CLOSE as change, the forgot link treats anything other than TYPE_CHANGE as close,
     * and a matched pattern does nothing for a value that is neither.
     */
    private static final int TYPE_CLOSE = 1;
    private static final int TYPE_CHANGE = 2;
    private int mode;
    private LockPatternView lockPatternView;
    /**
     * Pattern string loaded in initData and compared with LockPatternView.patternToString of each
     * finished drawing.
     */
    private String savedPattern;
    /**
     * Wrong drawings left before input is locked. The first four mistakes take it from 5 down to
     * 1, so the fifth wrong drawing hits the attemptsLeft == 1 branch and closes the screen. It is
     * never reset by a correct drawing.
     */
    private int attemptsLeft = 5;
    private TextView forgotText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gesture_setting;
    }

    @Override
    protected void initView() {
        initTitleBar();
        setTitleRightVisibility(View.GONE);
        // Requires arguments to be set. A missing "type" key reads as 0, which falls to the change
        // branch below.
        mode = getArguments().getInt("type");

        TextView nameText = (TextView) findView(R.id.tv_gesture_name);
        lockPatternView = (LockPatternView) findView(R.id.lp_lockpattern);
        forgotText = (TextView) findView(R.id.tv_flexo);

        if (mode == TYPE_CLOSE) { //关闭手势密码
            setTitle(R.string.close_gesture_lock);
            nameText.setText(R.string.gesture_lock_old);
            forgotText.setText(R.string.phone_check_gesture_lock_close);
        } else {//更改手势密码
            setTitle(R.string.change_gesture_lock);
            nameText.setText(R.string.setting_gesture_lock_old);
            forgotText.setText(R.string.forget_gesture_lock);
        }
        forgotText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        savedPattern = UserUtils.getGesturePassword(mContext);
    }

    @Override
    protected void bindListeners() {
        lockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {//完成
                // Drawings of fewer than four cells are rejected before any comparison and do not
                // count against attemptsLeft.
                if (pattern.size() < 4) {
                    ToastUtils.showShort(R.string.lockpattern_recording_incorrect_too_short);
                    lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    return;
                }
                // A mismatch uses up an attempt. The match check below then fails as well, so
                // nothing else runs for that drawing.
                if (!LockPatternView.patternToString(pattern).equals(savedPattern)) {
                    handleWrongPattern();
                }
                if (LockPatternView.patternToString(pattern).equals(savedPattern)) {//匹配成功
                    // In close mode the matched pattern is sent to the server, and both the local
                    // copy and the activity are left alone until the reply arrives.
                    if (mode == TYPE_CLOSE) {
                        //服务器关闭手势密码
                        ApiRequest.closeGestureLock(getRequestTag(), new SetPatternLock(LockPatternView.patternToString(pattern)), new HttpCallback<Data>() {
                            @Override
                            public void onResponse(Response<Bean<Data>> response) {
                                if (response.body().isSuccess()) {
                                    UserUtils.saveGesturePassword(mContext, "");
                                    // Code 1 marks a completed close. The back button posts 0, and
                                    // SettingGestureLockFragment posts 2 after a save.
                                    EventBus.getDefault().post(new GestureEvent(1));
                                    // Finishes only once the server has confirmed the close.
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                } else {
                                    // This toast shows response.message(), which is Retrofit's
                                    // HTTP status text rather than a message from the body.
                                    ToastUtils.showShort(response.message());
                                }
                            }

                            @Override
                            public void onError(NonoException exception) {
                                // On an error the message is logged and shown, and the stored
                                // pattern and the screen stay as they were.
                                Logger.log((Object) exception.getDisplayMessage());
                                ToastUtils.showShort(exception.getDisplayMessage());
                            }
                        });
                    } else if(mode == TYPE_CHANGE){
                        // In change mode no server call is made here. SettingGestureLockFragment
                        // is opened instead, and it sends the old pattern along with its change
                        // request.
                        startFragment(SettingGestureLockFragment.class, true);
                    }
                }
            }

            @Override
            public void onPatternCleared() {
            }
        });
        forgotText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forgot link routes to phone-code verification with a string "type": "4" for
                // change, and "5" for close or any other mode.
                if (mode == TYPE_CHANGE) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "4");
                    navigate(getActivity(), "/CheckCodeFragment/CheckCodeFragment", bundle);//验证原绑定的手机号码，并设置一个新的手势密码
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "5");
                    navigate(getActivity(), "/CheckCodeFragment/CheckCodeFragment", bundle);//验证原绑定的手机号码，并关闭手势密码
                }
            }
        });

        // Back only posts GestureEvent(0) and does not finish the activity here. Finishing is left
        // to whatever handles the event, such as onEventMainThread below.
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回按钮
                EventBus.getDefault().post(new GestureEvent(0));
            }
        });
    }

    // counts down the remaining attempts and locks input after the last one
    private void handleWrongPattern() {
        // Reached on the fifth mistake: input is disabled and the host activity is finished.
        if (attemptsLeft == 1) {
            lockPatternView.disableInput();
            ToastUtils.showShort("您已输入超过5次，请稍后再试");
            getActivity().finish();
        } else {
            // Otherwise the counter drops, the drawing is shown as wrong, and the view is cleared
            // and re-enabled for another try.
            attemptsLeft -= 1;
            ToastUtils.showShort(R.string.gesture_lock_wrong);
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            lockPatternView.enableInput();
            lockPatternView.clearPattern();
        }

    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Any GestureEvent finishes the host activity, whatever its code. This includes the events
        // posted by this fragment and by SettingGestureLockFragment, if they are delivered here.
        if (event instanceof GestureEvent) {
            getActivity().finish();
        }
    }
}
