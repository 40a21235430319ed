/*
 * Shows and edits message-alert settings: sound, vibration and a do-not-disturb (DND) hour range.
 * Local values from BaseApplication fill the switches and two 24-hour wheels first, then a server
 * copy overwrites them if the request succeeds. Each user change is saved back to BaseApplication
 * and installs a notification policy on ImManager through setMsgNotify. The shared ResultPrompt is
 * uploaded when the fragment is destroyed. On/off flags use 1 for on and 2 for off, and the DND
 * range is carried as one "begin~end" string.
 */
package com.quanotor.partner.view.mine.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.ixvivel.im_sdk.ImManager;
import com.ixvivel.im_sdk.widget.TwoButtonDialog;
import com.quanotor.partner.R;
import com.quanotor.partner.api.UserRequests;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ResultPrompt;
import com.quanotor.partner.common_lib.TimeBean;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import com.quanotor.partner.widget.linkage_city.OnWheelChangedListener;
import com.quanotor.partner.widget.linkage_city.WheelView;
import com.quanotor.partner.widget.linkage_city.adapter.ListWheelAdapter;

import retrofit2.Response;

import com.quanotor.module_base.widget.switchbutton.SwitchButton;

public class MsgPromptFragment extends BaseFragment implements OnWheelChangedListener {

    protected SwitchButton mSbVoice;
    protected SwitchButton mSbVibrate;
    protected SwitchButton mSbDndTime;

    protected TextView mTvDndTime;

    protected LinearLayout mLlDnd;
    protected LinearLayout mTimePanel;
    protected TextView mTimeHint;

    protected TextView mTvDaterMine;

    protected WheelView mWvBeginning;
    protected WheelView mWvEnd;

    /**
     * Shared settings object: filled by initData and setMsgNotify, read by the ImManager policy
     * callbacks, and uploaded by setDataUpdata.
     */
    protected ResultPrompt prompt;


    /**
     * Both lists hold the same 24 TimeBean objects, each with id 5000 + hour and text such as
     * "07:00" or "18:00".
     */
    private List<TimeBean> mBeginningList = new ArrayList<>();
    private List<TimeBean> mEndList = new ArrayList<>();

    /**
     * 5000 is the id of the "00:00" entry, so a stored time that matches no hour leaves the wheel
     * at midnight.
     */
    private long mBeginId = 5000L;
    private long mEndId = 5000L;

    /**
     * Mirror the voice and vibrate switches so the listeners can check "both off" without reading
     * the other switch.
     */
    private boolean hasVoice;
    private boolean hasVibrate;

    {
        prompt = new ResultPrompt();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg_prompt;
    }

    @Override
    protected void initView() {


        mSbVoice = (SwitchButton) findViewById(R.id.sb_prompt_voice);
        mSbVibrate = (SwitchButton) findViewById(R.id.sb_prompt_vibrate);

        mSbDndTime = (SwitchButton) findViewById(R.id.sb_prompt_dnd);
        mLlDnd = (LinearLayout) findViewById(R.id.ll_prompt_dnd_d);
        mTvDndTime = (TextView) findViewById(R.id.tv_prompt_dnd_time);

        mTimePanel = (LinearLayout) findViewById(R.id.ll_prompt_time_panel);
        mTimeHint = (TextView) findViewById(R.id.tv_prompt_hint);

        mTvDaterMine = (TextView) findViewById(R.id.tv_prompt_determine);

        mWvBeginning = (WheelView) findViewById(R.id.wv_prompt_beginning);
        mWvEnd = (WheelView) findViewById(R.id.wv_prompt_end);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(R.string.msg_remind);

        // Seeds prompt from the locally stored settings so it is valid before the server reply
        // arrives. The stored DND string must contain a "~", or dndTime[1] fails.
        prompt.setVoice(BaseApplication.instance.isVoiceSetting() ? 1 : 2);
        prompt.setVibrates(BaseApplication.instance.isVibrateSetting() ? 1 : 2);
        prompt.setAaronLi(BaseApplication.instance.isDndSetting() ? 1 : 2);
        String[] dndTime = BaseApplication.instance.getDndTime().split("~");
        prompt.setBegin(dndTime[0]);
        prompt.setEnd(dndTime[1]);


        hasVoice =  BaseApplication.instance.isVoiceSetting();
        hasVibrate =  BaseApplication.instance.isVibrateSetting();
        mSbVoice.setChecked(BaseApplication.instance.isVoiceSetting());
        mSbVibrate.setChecked(BaseApplication.instance.isVibrateSetting());
        mSbDndTime.setChecked(BaseApplication.instance.isDndSetting());
        mTvDndTime.setText(BaseApplication.instance.getDndTime());
        mTvDndTime.setVisibility(mSbDndTime.isChecked() ? View.VISIBLE : View.INVISIBLE);

        TimeBean timeBean;
        // Builds one entry per hour and records the ids whose text equals the stored begin and
        // end. Example: begin "22:00" matches i = 22, so mBeginId = 5022.
        for (int i = 0; i < 24; i++) {
            timeBean = new TimeBean();
            timeBean.setTimeId(i + 5000);
            // Pads single-digit hours to two digits so the text can equal stored values such as
            // "07:00".
            if (i < 10) {
                timeBean.setTimeContent("0" + i + ":00");
            } else {
                timeBean.setTimeContent(i + ":00");
            }

            mBeginningList.add(timeBean);
            mEndList.add(timeBean);

            if (timeBean.getTimeContent().equals(prompt.getBegin())) {
                mBeginId = timeBean.getTimeId();
            }
            if (timeBean.getTimeContent().equals(prompt.getEnd())) {
                mEndId = timeBean.getTimeId();
            }
        }
        mWvBeginning.setViewAdapter(new ListWheelAdapter<>(mContext, mBeginningList));
        mWvEnd.setViewAdapter(new ListWheelAdapter<TimeBean>(mContext, mEndList));
        mWvBeginning.setCurrentItemById(mBeginId);
        mWvEnd.setCurrentItemById(mEndId);
        // The hint uses the same " to " form that updateTime and the confirm button write.
        mTimeHint.setText(mWvBeginning.getItemTextById(mBeginId) + " to " + mWvEnd.getItemTextById(mEndId));

        mWvBeginning.setVisibleItems(7);
        mWvEnd.setVisibleItems(7);

        //请求数据
        getDataFromRemote();


    }

    @Override
    protected void setListener() {
        setBackToDo(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        // Tapping the DND row has three outcomes. With voice and vibrate both off, DND is forced
        // off and a notice is shown. With DND on, the tap turns it off and pushes the new policy.
        // Otherwise the tap only toggles the hour picker, and DND is switched on later by the
        // confirm button.
        mLlDnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasVoice && !hasVibrate) {
                    mSbDndTime.setChecked(false);
                    mTvDndTime.setVisibility(View.GONE);
                    final TwoButtonDialog dialog = new TwoButtonDialog(mContext, "当前已关闭所有提醒，开启勿扰时段将不会产生任何影响", "确定", "取消");
                    // Both dialog buttons only dismiss, so DND stays off in this branch.
                    dialog.setListener(new TwoButtonDialog.DialogListener() {
                        @Override
                        public void leftOperation(View view) {
                            dialog.dismiss();
                        }

                        @Override
                        public void rightOperation(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.showDialog();

                } else {
                    analytics.onEvent(mContext, "Set_prompt_not_disturb");
                    if (mSbDndTime.isChecked()) {
                        mSbDndTime.setChecked(false);
                        mTvDndTime.setVisibility(mSbDndTime.isChecked() ? View.VISIBLE : View.INVISIBLE);
                        setMsgNotify();
                    } else {
                        mTimePanel.setVisibility(mTimePanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    }
                }
            }
        });

        mTvDaterMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mBeginId and mEndId follow the wheels through updateTime, so this reads the
                // hours currently shown.
                String begin = mWvBeginning.getItemTextById(mBeginId);
                String end = mWvEnd.getItemTextById(mEndId);
                // An empty range such as "08:00" to "08:00" is rejected. The left button also
                // closes the picker, and nothing is saved.
                if (TextUtils.equals(begin, end)) {
                    final TwoButtonDialog dialog = new TwoButtonDialog(mContext, "如需全天关闭消息提醒,只需关闭声音和震动", "确定","取消");
                    dialog.setListener(new TwoButtonDialog.DialogListener() {
                        @Override
                        public void leftOperation(View view) {
                            mTimePanel.setVisibility(View.GONE);
                            dialog.dismiss();
                        }

                        @Override
                        public void rightOperation(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.showDialog();

                } else {
                    mSbDndTime.setChecked(true);
                    mTimePanel.setVisibility(View.GONE);
                    // The label must hold the new "begin~end" text before setMsgNotify, because
                    // setMsgNotify parses the label, not the wheels.
                    BaseApplication.instance.setDndTime(begin + "~" + end);
                    mTvDndTime.setText(BaseApplication.instance.getDndTime());
                    mTvDndTime.setVisibility(mSbDndTime.isChecked() ? View.VISIBLE : View.INVISIBLE);
                    mTimeHint.setText(mWvBeginning.getItemTextById(mBeginId) + " to " + mWvEnd.getItemTextById(mEndId));
                    setMsgNotify();
                }
            }
        });

        mSbVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                analytics.onEvent(mContext, "Set_prompt_voice");
                // hasVoice is updated before the check so the "both off" test sees the new state.
                // When both are off, DND is cleared and hidden, because it would have no effect.
                hasVoice = isChecked;
                if (!hasVoice && !hasVibrate) {
                    mSbDndTime.setChecked(false);
                    mTvDndTime.setVisibility(View.GONE);
                    mTimePanel.setVisibility(View.GONE);

                }
                setMsgNotify();
            }
        });

        mSbVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                analytics.onEvent(mContext, "Set_prompt_shake");
                // Same rule as the voice switch, with vibration as the changed input.
                hasVibrate = isChecked;
                if (!hasVoice && !hasVibrate) {
                    mSbDndTime.setChecked(false);
                    mTvDndTime.setVisibility(View.GONE);
                    mTimePanel.setVisibility(View.GONE);

                }
                setMsgNotify();
            }
        });

        mWvBeginning.addChangingListener(this);
        mWvEnd.addChangingListener(this);
    }

    /**
     * Applies a server ResultPrompt: stores its flags and range in BaseApplication, then updates
     * the switches, label and wheels. It must run after initData, because the loop reads 24
     * entries from mBeginningList.
     */
    private void setData(ResultPrompt bean) {

        hasVoice = bean.getVoice() == 1;
        hasVibrate = bean.getVibrates() == 1;
        BaseApplication.instance.setVoiceSetting(hasVoice);
        BaseApplication.instance.setVibrateSetting(hasVibrate);
        BaseApplication.instance.setDndSetting(bean.getAaronLi() == 1);
        BaseApplication.instance.setDndTime(bean.getBegin() + "~" + bean.getEnd());

        mSbDndTime.setChecked(bean.getAaronLi() == 1);
        mTvDndTime.setText(bean.getBegin() + "~" + bean.getEnd());
        mTvDndTime.setVisibility(mSbDndTime.isChecked() ? View.VISIBLE : View.INVISIBLE);
        mSbVoice.setChecked(bean.getVoice() == 1);
        mSbVibrate.setChecked(bean.getVibrates() == 1);

        TimeBean timeBean;
        // Ids are only overwritten on a match. A begin or end that names no whole hour keeps the
        // previous id.
        for (int i = 0; i < 24; i++) {
            timeBean = mBeginningList.get(i);
            if (timeBean.getTimeContent().equals(bean.getBegin())) {
                mBeginId = timeBean.getTimeId();
            }
            if (timeBean.getTimeContent().equals(bean.getEnd())) {
                mEndId = timeBean.getTimeId();
            }
        }
        mWvBeginning.setCurrentItemById(mBeginId);
        mWvEnd.setCurrentItemById(mEndId);
        mTimeHint.setText(mWvBeginning.getItemTextById(mBeginId) + " to " + mWvEnd.getItemTextById(mEndId));
    }

    private void getDataFromRemote() {
        UserRequests.loadMessages(getPhoneState(),new BeanSubscriber<ResultPrompt>() {


            @Override
            public void onResponses(Response<Bean<ResultPrompt>> response) {
                // Only a successful body is applied. Otherwise the locally loaded values stay on
                // screen.
                if (response.body().isSuccess()) {
                    ResultPrompt bean = response.body().getData();
                    setData(bean);
                }
            }

            @Override
            public void onFailures(NonoException error) {
                LogUtils.handleException(mContext, error);
            }
        });
    }

    /**
     * Copies the switches and the "begin~end" label into prompt and sends it to the server. A
     * reply marked unsuccessful shows its message in a long toast.
     */
    private void setDataUpdata() {

        prompt.setVoice(mSbVoice.isChecked() ? 1 : 2);
        prompt.setVibrates(mSbVibrate.isChecked() ? 1 : 2);
        prompt.setAaronLi(mSbDndTime.isChecked() ? 1 : 2);
        String dndString = mTvDndTime.getText().toString();
        if (dndString != null) {
            // The label must contain a "~" for dndTime[1] to exist. initData, setData and the
            // confirm button all write it in that form.
            String[] dndTime = dndString.split("~");
            prompt.setBegin(dndTime[0]);
            prompt.setEnd(dndTime[1]);
        }


        UserRequests.sendPrompt(getPhoneState(),prompt, new BeanSubscriber<Data>() {


            @Override
            public void onResponses(Response<Bean<Data>> response) {
                if (!response.body().isSuccess()) {
                    ToastUtils.showLongToast(mContext, response.body().getMsg());
                }
            }

            @Override
            public void onFailures(NonoException error) {
                LogUtils.handleException(mContext, error);
            }
        });

    }

    /**
     * Rebuilds prompt from the switches and label, saves it to BaseApplication, then installs a
     * policy on ImManager. The policy reads prompt each time a message is checked, so later
     * changes to prompt also change its answers without installing it again.
     */
    private void setMsgNotify() {
        prompt.setVoice(mSbVoice.isChecked() ? 1 : 2);
        prompt.setVibrates(mSbVibrate.isChecked() ? 1 : 2);
        prompt.setAaronLi(mSbDndTime.isChecked() ? 1 : 2);
        String dndString = mTvDndTime.getText().toString();
        if (dndString != null) {
            String[] dndTime = dndString.split("~");
            prompt.setBegin(dndTime[0]);
            prompt.setEnd(dndTime[1]);
        }

        // Voice and vibrate are stored from the mirrored fields, while DND and the range come from
        // prompt.
        BaseApplication.instance.setVoiceSetting(hasVoice);
        BaseApplication.instance.setVibrateSetting(hasVibrate);
        BaseApplication.instance.setDndSetting(prompt.getAaronLi() == 1);
        BaseApplication.instance.setDndTime(prompt.getBegin() + "~" + prompt.getEnd());
        ImManager.getInstance().setCorelibCallback(new ImManager.NotifyPolicy() {
            @Override
            public boolean isMsgNotifyAllowed(EMMessage message) {
                // Every message is allowed to notify; DND only limits sound and vibration.
                return true;
            }

            @Override
            public boolean isMsgSoundAllowed(EMMessage message) {
                // With DND on, sound requires voice == 1 and DateUtil.isInTimeRange returning
                // false for the stored begin and end. With DND off, only the voice flag decides.
                if (prompt.getAaronLi() == 1) {
                    return !DateUtil.isInTimeRange(prompt.getBegin(), prompt.getEnd()) && prompt.getVoice() == 1;
                } else {
                    return prompt.getVoice() == 1;
                }
            }

            @Override
            public boolean isMsgVibrateAllowed(EMMessage message) {
                // Same rule as sound, using the vibrate flag.
                if (prompt.getAaronLi() == 1) {
                    return !DateUtil.isInTimeRange(prompt.getBegin(), prompt.getEnd()) && prompt.getVibrates() == 1;

                } else {
                    return prompt.getVibrates() == 1;
                }
            }

            @Override
            public boolean isSpeakerOpened() {
                return true;
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uploads the final switch and range state once, when the fragment is torn down. Changes
        // made while it is open are saved only locally and to the ImManager policy until then.
        setDataUpdata();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mWvBeginning) {
            updateTime(true);
        } else if (wheel == mWvEnd) {
            updateTime(false);
        }
    }

    /**
     * Stores the moved wheel's current id and refreshes the hint. Nothing is saved until the
     * confirm button is tapped.
     */
    private void updateTime(boolean isBeginning) {
        if (isBeginning) {
            mBeginId = mWvBeginning.getCurrentItemId();
        } else {
            mEndId = mWvEnd.getCurrentItemId();
        }

        mTimeHint.setText(mWvBeginning.getItemTextById(mBeginId) + " to " + mWvEnd.getItemTextById(mEndId));


    }
}
