/*
 * Submits a pass or refuse decision, with a typed opinion, for the process named in the arguments.
 * The int flag chooses the hint, the button text, the agree value and the success toast, and only
 * refusal requires a non-empty opinion. On success it finishes the hosting activity and posts
 * ProcessExamineEvent, which makes both detail tabs reload and ProcessFragment switch to the
 * progress tab.
 */
package com.quanotor.main.process.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqProcessAudit;
import com.quanotor.partner.event.ProcessExamineEvent;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.ProcessApi;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 流程审批界面
 */
public class ProcessExamineFragment extends BaseFragment {
    /**
     * Argument key for the decision; ProcessFragment puts FLAG_PASS or FLAG_REFUSE under it.
     */
    public static final String KEY_FLAG="flag";
    public static final int FLAG_PASS=0;
    public static final int FLAG_REFUSE=1;

    private EditText inputEdit;
    private TextView confirmButton;
    private int flag;
    private String procInsId;
    private String serialNo;
    private String processType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_process_examine;
    }

    @Override
    protected void initView() {
        inputEdit = (EditText) findView(R.id.et_input);
        confirmButton = (TextView) findView(R.id.tv_confirm_refuse);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("审批意见");
        // A missing flag reads as -1, which matches neither branch: the layout's own hint and text
        // stay, agree is never set, and the empty-opinion check is skipped.
        flag = getArguments().getInt(KEY_FLAG,-1);
        procInsId = getArguments().getString("procInsId");
        serialNo = getArguments().getString("serialNo");
        processType = getArguments().getString("processType");

        if (flag==FLAG_PASS){
            inputEdit.setHint("请输入通过理由,100字以内");
            confirmButton.setText("确认通过");
        }else if (flag==FLAG_REFUSE){
            inputEdit.setHint("请输入拒绝理由,100字以内");
            confirmButton.setText("确认拒绝");
        }
    }

    @Override
    protected void initListener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when ClickUtils reports a rapid repeat tap, so one double tap does
                // not send two audit requests.
                if (ClickUtils.isFastClick()){
                    return;
                }
                // Trimming turns whitespace-only input into "", so a refusal of "   " is rejected
                // below.
                String inputText = inputEdit.getText().toString().trim();
                ReqProcessAudit auditReq = new ReqProcessAudit();
                auditReq.setType(processType);
                auditReq.setProcInsId(procInsId);
                auditReq.setSerialNo(serialNo);
                auditReq.setContent(inputText);
                if (flag==FLAG_PASS){
                    auditReq.setAgree(true);
                }else if (flag==FLAG_REFUSE){
                    // Only refusal needs an opinion; a pass is sent even with empty content.
                    if (TextUtils.isEmpty(inputText)){
                        ToastUtils.show(context,"请输入审批意见");
                        return;
                    }
                    auditReq.setAgree(false);
                }

                // Loading is shown only after validation, so the early returns above never leave a
                // spinner up.
                showLoading();
                ProcessApi.auditProcess(getHttpTag(), auditReq, new ResponseCallback<Data>(context) {
                    @Override
                    public void onResponse(Response<Bean<Data>> response) {
                        dismissLoading();
                        if (response.body().isSuccess()){
                            if (flag==FLAG_PASS){
                                ToastUtils.show(context,"已通过");
                            }else if (flag==FLAG_REFUSE){
                                ToastUtils.show(context,"已拒绝");
                            }
                            // The activity is finished before the event is posted; the listening
                            // fragments then reload and switch tabs.
                            getActivity().finish();
                            EventBus.getDefault().post(new ProcessExamineEvent());
                        }else{
                            // On a server-side failure the screen stays open with the typed
                            // opinion, so the user can tap again.
                            ToastUtils.show(context,response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(NonoException ne) {
                        dismissLoading();
                        // A transport error is only logged; the screen stays open and shows no
                        // message to the user.
                        Logger.d((Object) ne.getDisplayMessage());
                    }
                });
            }
        });
    }
}
