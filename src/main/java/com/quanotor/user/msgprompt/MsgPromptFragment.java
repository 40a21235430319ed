/*
 * Lets the user set message sound, vibration and a do-not-disturb time range, keeping the values
 * in UserUtils storage and on the server. initData seeds the switches and two 24-hour wheels from
 * storage, then requests the server copy, which applyPromptSettings writes back over storage and
 * the views. Each switch change or confirmed range goes through saveLocalSettings, which rebuilds
 * promptSettings from the views and hands the result to AppSession. uploadPromptSettings sends the
 * same values when the fragment is destroyed. Wheel moves change only the selected ids and the
 * hint until the confirm button is used; flags are 1 for on and 2 for off.
 */
package com.quanotor.user.msgprompt;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.module_base.widget.switchbutton.SwitchButton;
import com.quanotor.partner.AppSession;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ResultPrompt;
import com.quanotor.partner.common_lib.TimeBean;
import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.CheckEverydayRequestHelper;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.widget.linkage_city.OnWheelChangedListener;
import com.quanotor.partner.widget.linkage_city.WheelAdapter;
import com.quanotor.partner.widget.linkage_city.WheelView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

//消息提醒
public class MsgPromptFragment extends BaseFragment implements OnWheelChangedListener{


    protected SwitchButton voiceSwitch;
    protected SwitchButton vibrateSwitch;
    protected SwitchButton dndSwitch;
    protected TextView dndTimeText;
    protected LinearLayout dndLayout;
    protected LinearLayout timePanel;
    protected TextView hintText;
    protected TextView determineText;
    protected WheelView beginWheel;
    protected WheelView endWheel;
    /**
     * Shared request body; both saveLocalSettings and uploadPromptSettings refill it from the
     * switches and dndTimeText before using it.
     */
    protected ResultPrompt promptSettings = new ResultPrompt();

    /**
     * Both lists receive the same 24 TimeBean objects, which is why applyPromptSettings searches
     * only beginTimes to set both ids.
     */
    private List<TimeBean> beginTimes = new ArrayList<>();
    private List<TimeBean> endTimes = new ArrayList<>();
    /**
     * Kept in step with the voice and vibrate switches by their listeners, and written to storage
     * from here by saveLocalSettings.
     */
    private boolean voiceEnabled;
    private boolean vibrateEnabled;
    /**
     * 5000 is the id the hour loop gives "00:00", so a stored time that matches no hour leaves the
     * wheel at midnight.
     */
    private long beginTimeId = 5000L;
    private long endTimeId = 5000L;

    /**
     * 布局文件
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg_prompt;
    }

    /**
     * 查找布局中的控件
     */
    @Override
    protected void initView() {
        voiceSwitch = (SwitchButton)findView(R.id.sb_prompt_voice);
        vibrateSwitch = (SwitchButton)findView(R.id.sb_prompt_vibrate);
        dndSwitch = (SwitchButton)findView(R.id.sb_prompt_dnd);
        dndLayout = (LinearLayout)findView(R.id.ll_prompt_dnd_d);
        dndTimeText = (TextView)findView(R.id.tv_prompt_dnd_time);
        timePanel = (LinearLayout)findView(R.id.ll_prompt_time_panel);
        hintText = (TextView)findView(R.id.tv_prompt_hint);
        determineText = (TextView)findView(R.id.tv_prompt_determine);
        beginWheel = (WheelView)findView(R.id.wv_prompt_beginning);
        endWheel = (WheelView)findView(R.id.wv_prompt_end);
    }

    /**
     * 初始化设置消息提醒初始数据
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(R.string.msg_remind);
        // Flags use 1 for enabled and 2 for disabled, the same encoding applyPromptSettings reads
        // from the server reply.
        promptSettings.setVoice(UserUtils.isVoiceEnabled(context) ? 1 : 2);
        promptSettings.setVibrates(UserUtils.isVibrateEnabled(context) ? 1 : 2);
        promptSettings.setAaronLi(UserUtils.isDndEnabled(context) ? 1 : 2);
        String timeRange = UserUtils.getPromptTimeRange(context);
        String[] durationP = timeRange.split("~");//格式：HH:MM~HH:MM
        // Both halves are read, so the stored range must contain "~" with text on each side of it.
        promptSettings.setBegin(durationP[0]);
        promptSettings.setEnd(durationP[1]);
        voiceEnabled = UserUtils.isVoiceEnabled(context);
        vibrateEnabled = UserUtils.isVibrateEnabled(context);
        voiceSwitch.setChecked(UserUtils.isVoiceEnabled(context));
        vibrateSwitch.setChecked(UserUtils.isVibrateEnabled(context));
        dndSwitch.setChecked(UserUtils.isDndEnabled(context));
        dndTimeText.setText(UserUtils.getPromptTimeRange(context));
        dndTimeText.setVisibility(dndSwitch.isChecked() ? View.VISIBLE : View.INVISIBLE);
        // One entry per hour with id 5000 plus the hour. Example: i = 7 gives id 5007 and text
        // "07:00"; i = 15 gives 5015 and "15:00".
        for (int i = 0; i < 24; i++) {
            TimeBean timeContent = new TimeBean();
            timeContent.setTimeId(i + 5000);
            if (i < 10) {
                timeContent.setTimeContent("0" + i + ":00");
            } else {
                timeContent.setTimeContent("" + i + ":00");
            }
            beginTimes.add(timeContent);
            endTimes.add(timeContent);

            // Only an exact text match selects an hour, so a stored "07:30" matches nothing and
            // the id keeps its previous value.
            if (timeContent.getTimeContent().equals(promptSettings.getBegin())) {
                beginTimeId = timeContent.getTimeId();
            }
            if (timeContent.getTimeContent().equals(promptSettings.getEnd())) {
                endTimeId = timeContent.getTimeId();
            }
        }
        beginWheel.setViewAdapter(new WheelAdapter<TimeBean>(context, beginTimes));
        endWheel.setViewAdapter(new WheelAdapter<TimeBean>(context, endTimes));
        // The wheels are positioned by id rather than index, so the ids found above drive the
        // initial selection.
        beginWheel.setCurrentItemById(beginTimeId);
        endWheel.setCurrentItemById(endTimeId);
        hintText.setText(beginWheel.getItemText(beginTimeId) + " to " + endWheel.getItemText(endTimeId));
        beginWheel.setVisibleItems(7);
        endWheel.setVisibleItems(7);
        // Called last, so a successful server reply overwrites the values just seeded from
        // storage.
        loadPromptSettings();
    }


    @Override
    protected void initListener() {
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        //勿扰时段
        dndLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Do-not-disturb only matters while sound or vibration is on; with both off the
                // tap forces it off and shows a dialog instead.
                if (voiceEnabled  || vibrateEnabled ) {
                    eventTracker.onEvent(context, "Set_prompt_not_disturb");
                    // Tapping an active row turns do-not-disturb off and saves at once; tapping an
                    // inactive one only shows or hides the time panel, and the switch is turned on
                    // only by the confirm button.
                    if (dndSwitch.isChecked()) {
                        dndSwitch.setChecked(false);
                        dndTimeText.setVisibility(dndSwitch.isChecked() ? View.VISIBLE : View.INVISIBLE);
                        saveLocalSettings();
                    } else {
                        timePanel.setVisibility(timePanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    }
                } else {
                    dndSwitch.setChecked(false);
                    dndTimeText.setVisibility(View.GONE);
                    // Both dialog buttons only dismiss it; the switch was already turned off
                    // above.
                    final ConfirmDialog dialog =new ConfirmDialog(context, "当前已关闭所有提醒，开启勿扰时段将不会产生任何影响", "确定", "取消");
                    dialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                        @Override
                        public void onConfirm(View v) {
                            dialog.dismiss();
                        }
                        @Override
                        public void onCancel(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.showDialog();
                }
            }
        });
        //确定按钮
        determineText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String beginTime = beginWheel.getItemText(beginTimeId);
                String endTime = endWheel.getItemText(endTimeId);
                // Equal start and end hours, for example "09:00" and "09:00", are refused;
                // confirming that dialog just hides the panel and nothing is saved.
                if (TextUtils.equals(beginTime, endTime)) {
                    final ConfirmDialog dialog =new ConfirmDialog(context, "如需全天关闭消息提醒,只需关闭声音和震动", "确定", "取消");
                    dialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
                        @Override
                        public void onConfirm(View v) {
                            timePanel.setVisibility(View.GONE);
                            dialog.dismiss();
                        }
                        @Override
                        public void onCancel(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.showDialog();
                } else {
                    // Example: 22:00 and 08:00 store "22:00~08:00". The text view is updated
                    // before saveLocalSettings because that method parses the range out of
                    // dndTimeText.
                    dndSwitch.setChecked(true);
                    timePanel.setVisibility(View.GONE);
                    UserUtils.setPromptTimeRange(context, beginTime + "~" + endTime);
                    dndTimeText.setText(UserUtils.getPromptTimeRange(context));
                    dndTimeText.setVisibility(dndSwitch.isChecked() ? View.VISIBLE : View.INVISIBLE);
                    hintText.setText(beginWheel.getItemText(beginTimeId) + " to " +
                            endWheel.getItemText(endTimeId));
                    saveLocalSettings();
                }
            }
        });
        //声音
        voiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                eventTracker.onEvent(context, "Set_prompt_voice");
                voiceEnabled = b;
                // With sound and vibration both off, do-not-disturb is forced off before saving,
                // so its stored flag becomes 2.
                if (!voiceEnabled && !vibrateEnabled) {
                    dndSwitch.setChecked(false);
                    dndTimeText.setVisibility(View.GONE);
                    timePanel.setVisibility(View.GONE);
                }
                saveLocalSettings();
            }
        });
        //震动
        vibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                eventTracker.onEvent(context, "Set_prompt_shake");
                vibrateEnabled = b;
                // Same rule as the voice switch, checked with the new vibrate value.
                if (!voiceEnabled && !vibrateEnabled) {
                    dndSwitch.setChecked(false);
                    dndTimeText.setVisibility(View.GONE);
                    timePanel.setVisibility(View.GONE);
                }
                saveLocalSettings();
            }
        });
        // 滚轮监听
        beginWheel.addChangingListener(this);
        // Both wheels report to onChanged, which tells them apart by identity.
        endWheel.addChangingListener(this);
    }

    /**
     * Applies the server copy: every value goes to UserUtils storage first, then into the
     * switches, the time text, the wheels and the hint.
     */
    private void applyPromptSettings(ResultPrompt prompt) {
        voiceEnabled = prompt.getVoice()==1;
        vibrateEnabled = prompt.getVibrates()==1;
        UserUtils.setVoiceEnabled(context, voiceEnabled);
        UserUtils.setVibrateEnabled(context,vibrateEnabled);
        UserUtils.setDndEnabled(context,prompt.getAaronLi() == 1);
        UserUtils.setPromptTimeRange(context,prompt.getBegin() + "~" + prompt.getEnd());

        dndSwitch.setChecked(prompt.getAaronLi() == 1);
        dndTimeText.setText(prompt.getBegin() + "~" + prompt.getEnd());
        dndTimeText.setVisibility(dndSwitch.isChecked() ? View.VISIBLE : View.INVISIBLE);
        voiceSwitch.setChecked(prompt.getVoice() == 1);
        vibrateSwitch.setChecked(prompt.getVibrates() == 1);

        // Searches the 24 entries built in initData, so that must have run first; a begin or end
        // that matches no hour keeps the current id.
        for (int i = 0; i < 24; i++) {
            TimeBean timeBean = beginTimes.get(i);
            if (timeBean.getTimeContent().equals(prompt.getBegin())) {
                beginTimeId = timeBean.getTimeId();
            }
            if (timeBean.getTimeContent().equals(prompt.getEnd())) {
                endTimeId = timeBean.getTimeId();
            }
        }
        beginWheel.setCurrentItemById(beginTimeId);
        endWheel.setCurrentItemById(endTimeId);
        hintText.setText(beginWheel.getItemText(beginTimeId) + " to " +
                endWheel.getItemText(endTimeId));
    }


    /**
     * 远程加载初始设置
     */
    private void loadPromptSettings() {
        // Only a reply whose body reports success is applied; on error the message is logged and
        // the values from storage stay on screen.
        CheckEverydayRequestHelper.getPromptSettings(getRequestManager(), new HttpCallback<ResultPrompt>() {
            @Override
            public void onSuccess(Response<Bean<ResultPrompt>> response) {
                if (response.body().isSuccess()){
                    ResultPrompt data = response.body().getData();
                    applyPromptSettings(data);
                }
            }

            @Override
            public void onError(NonoException e) {
                Logger.log((Object) e.getDisplayMessage());
            }
        });
    }

    /**
     * 上传提醒设置
     */
    private void uploadPromptSettings() {
        // Rebuilt from the current switch states and the range shown in dndTimeText, which holds
        // the "HH:MM~HH:MM" text last set there.
        promptSettings.setVoice(voiceSwitch.isChecked() ? 1 : 2);
        promptSettings.setVibrates(vibrateSwitch.isChecked() ? 1 : 2);
        promptSettings.setAaronLi(dndSwitch.isChecked() ? 1 : 2);
        String timeRange = dndTimeText.getText().toString();
        if (timeRange != null) {
            String[] duration = timeRange.split("~");
            promptSettings.setBegin(duration[0]);
            promptSettings.setEnd(duration[1]);
        }
        CheckEverydayRequestHelper.savePromptSettings(getRequestManager(), promptSettings, new HttpCallback<Data>() {
            @Override
            public void onSuccess(Response<Bean<Data>> response) {
                // A rejected save shows the server's message as a toast; a successful one is
                // silent.
                if(response.body().isSuccess()) {
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException e) {
                Logger.log((Object) e.getDisplayMessage());
            }
        });
    }



    /**
     * 保存到本地并应用通知设置
     */
    private void saveLocalSettings() {
        promptSettings.setVoice(voiceSwitch.isChecked() ? 1 : 2);
        promptSettings.setVibrates(vibrateSwitch.isChecked() ? 1 : 2);
        promptSettings.setAaronLi(dndSwitch.isChecked() ? 1 : 2);
        String timeRange = dndTimeText.getText().toString();
        if (timeRange != null) {
            String[] duration = timeRange.split("~");
            promptSettings.setBegin(duration[0]);
            promptSettings.setEnd(duration[1]);
        }
        // Voice and vibrate are stored from the fields kept by the switch listeners, and the
        // do-not-disturb flag from the switch via promptSettings.
        UserUtils.setVoiceEnabled(context,voiceEnabled);
        UserUtils.setVibrateEnabled(context,vibrateEnabled);
        UserUtils.setDndEnabled(context,promptSettings.getAaronLi() == 1);
        UserUtils.setPromptTimeRange(context,promptSettings.getBegin()
                                            + "~"
                                            + promptSettings.getEnd());
        // The time range reaches AppSession only while do-not-disturb is on; otherwise begin and
        // end are passed as null.
        if (promptSettings.getAaronLi() == 1){
            AppSession.applyNotificationSettings(context,voiceEnabled,vibrateEnabled,promptSettings.getBegin(),promptSettings.getEnd());
        }else {
            AppSession.applyNotificationSettings(context,voiceEnabled,vibrateEnabled,null,null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The single server upload happens here and carries whatever state the views hold when the
        // fragment is destroyed.
        uploadPromptSettings();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == beginWheel) {
            updateTimeRange(true);
        } else if (wheel == endWheel) {
            updateTimeRange(false);
        }
    }

    /**
     * Records the newly selected hour id for one wheel and refreshes the hint; nothing is stored
     * until the confirm button. Example: scrolling the begin wheel to "23:00" sets beginTimeId to
     * 5023.
     */
    private void updateTimeRange(boolean isBegin){
        if (isBegin){
            beginTimeId = beginWheel.getCurrentItemId();
        }else {
            endTimeId = endWheel.getCurrentItemId();
        }
        hintText.setText(beginWheel.getItemText(beginTimeId) + " to " +
                endWheel.getItemText(endTimeId));
    }
}
