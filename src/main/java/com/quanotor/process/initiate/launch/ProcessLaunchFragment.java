/*
 * Fetches a process form definition for the "processKey" argument, builds one form widget per
 * field, and submits the values the user enters. loadTaskDetail requests the definition, and
 * renderForm turns each AppDesign entry into a ProcessFormItem view in the container. Widgets are
 * then wired in two more passes: each gets the full widget list and is bound, and only then are
 * defaults applied. On submit, each widget's parameters are merged into one map, which is
 * serialized to JSON and sent with procDefId. Success opens ProcessSubmitSuccessFragment and
 * finishes the host activity. SelectItemEvent messages are routed to the list widget whose view id
 * matches the event tag.
 */
package com.quanotor.process.initiate.launch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.AppDesign;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqTaskDetail;
import com.quanotor.partner.common_lib.ReqTaskSave;
import com.quanotor.partner.common_lib.ResTaskDetail;
import com.quanotor.partner.common_lib.ResTaskSave;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.ProcessRequests;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.R;
import com.quanotor.process.initiate.launch.widget.ProcessDateLayout;
import com.quanotor.process.initiate.launch.widget.ProcessFormItem;
import com.quanotor.process.initiate.launch.widget.ProcessInputLayout;
import com.quanotor.process.initiate.launch.widget.ProcessListLayout;
import com.quanotor.process.initiate.launch.widget.ProcessMultiInputLayout;
import com.quanotor.process.initiate.launch.widget.ProcessSelectLayout;
import com.quanotor.process.initiate.launch.widget.ProcessUploadLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * 发起流程页面
 */
@Route(path = "/process/launch")
public class ProcessLaunchFragment extends BaseFragment {
    private LinearLayout containerLayout;
    /**
     * Null until renderForm finds at least one field, and it holds only the fields whose type code
     * maps to a widget.
     */
    private List<ProcessFormItem> layouts;
    /**
     * Set together with layouts in renderForm; while it is null or empty, submitTask does nothing.
     */
    private String procDefId;
    private TextView submitView;
    private String processKey;

    @Override
    protected int getLayoutId() {
        return R.layout.process_launch;
    }

    @Override
    protected void initView() {
        containerLayout = (LinearLayout) findView(R.id.ll_container);
        submitView = (TextView) findView(R.id.tv_submit);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        setTitleText(getStringArgument("title"));
        // Must be read before loadTaskDetail, which sends it as the request key.
        processKey = getStringArgument("processKey");
        loadTaskDetail();
    }

    private void loadTaskDetail() {
        HttpCallback<ResTaskDetail> callback = new HttpCallback<ResTaskDetail>(mContext) {
            @Override
            public void onResult(Response<Bean<ResTaskDetail>> response) {
                if (response.body().isSuccess()) {
                    renderForm(response.body().getData());
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException exception) {
                // A failed request is only logged, so no form is rendered.
                Logger.printObject((Object) exception.getDisplayMessage());
            }
        };
        ProcessRequests.getTaskDetail(new ReqTaskDetail(processKey), callback);
    }

    private void renderForm(ResTaskDetail data) {
        // Renders nothing, and does not reveal the submit button, when the data or the form design
        // is null or the field list is empty.
        if (data != null && data.getFormDesign() != null && data.getFormDesign().getAppDesignList().size() > 0) {
            procDefId = data.getFormDesign().getProcDefId();
            submitView.setVisibility(View.VISIBLE);
            layouts = new ArrayList<>();
            List<AppDesign> appDesignList = data.getFormDesign().getAppDesignList();
            for (int i = 0; i < appDesignList.size(); i++) {
                ProcessFormItem layout = null;
                AppDesign appDesign = appDesignList.get(i);
                // Type codes: 0 is input, 2 multi-line input, 3 select, 4 list, 5 date and 6
                // upload. Any other code, including 1, leaves layout null, and that field is
                // skipped.
                switch (appDesign.getType()) {
                    case 0:
                        layout = new ProcessInputLayout(mContext);
                        break;
                    case 2:
                        layout = new ProcessMultiInputLayout(mContext);
                        break;
                    case 3:
                        layout = new ProcessSelectLayout(mContext);
                        break;
                    case 4:
                        layout = new ProcessListLayout(mContext);
                        break;
                    case 5:
                        layout = new ProcessDateLayout(mContext);
                        break;
                    case 6:
                        // The upload widget is the only one that also receives this fragment.
                        layout = new ProcessUploadLayout(mContext, this);
                        break;
                }
                if (layout != null) {
                    layouts.add(layout);
                    //添加底部条悬向的dividerView
                    if (i < appDesignList.size() - 1) {
                        layout.addBottomLine();
                    }
                    // This only stores the definition; the widget is configured later, in
                    // bindAppDesign.
                    layout.setAppDesign(appDesign);
                    containerLayout.addView((View) layout);
                }
            }
            //设置所有的控件Views(为了联动)
            for (ProcessFormItem layout : layouts) {
                layout.setAllProcessViews(layouts);
                layout.bindAppDesign();
            }
            // Defaults are applied in a separate pass, after every widget has been bound.
            for (ProcessFormItem layout : layouts) {
                layout.setDefault();
            }
        }
    }

    @Override
    protected void initListener() {
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                submitTask();
            }
        });
    }

    private void submitTask() {
        // Nothing can be submitted until a form definition has been rendered.
        if (TextUtils.isEmpty(procDefId)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        for (ProcessFormItem layout : layouts) {
            // With true, an unfilled required field shows its own toast. The isFilled check then
            // stops the whole submit at the first such field, so only one toast appears and no
            // request is sent. With putAll, a later widget that uses the same code overwrites an
            // earlier one.
            Map<String, Object> itemParams = layout.collectParams(true);
            if (!layout.isFilled()) {
                return;
            }
            params.putAll(itemParams);
        }
        ReqTaskSave reqBody = new ReqTaskSave();
        reqBody.setProcDefId(procDefId);
        // All field values travel as a single JSON string wrapped in FromData, not as separate
        // request fields.
        String json = new Gson().toJson(params);
        reqBody.setFormDataCuring(new ReqTaskSave.FromData(json));
        Logger.print(new Gson().toJson(params));
        HttpCallback<ResTaskSave> callback = new HttpCallback<ResTaskSave>(mContext) {
            @Override
            public void onResult(Response<Bean<ResTaskSave>> response) {
                if (response.body().isSuccess()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("processInfo", response.body().getData());
                    // The success page is opened first, and then the activity hosting this form is
                    // finished, so back does not return to the filled form.
                    startFragment(ProcessSubmitSuccessFragment.class, bundle);
                    getActivity().finish();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException exception) {
                Logger.printObject((Object) exception.getDisplayMessage());
            }
        };
        ProcessRequests.saveTask(reqBody, callback);
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof SelectItemEvent) {
            SelectItemEvent selectItemEvent = (SelectItemEvent) event;
            // Only list widgets are checked, and only the one whose view id equals the event tag
            // handles the selection.
            for (ProcessFormItem layout : layouts) {
                if (layout instanceof ProcessListLayout) {
                    ProcessListLayout listLayout = (ProcessListLayout) layout;
                    if (listLayout.getId() == selectItemEvent.getTag()) {
                        listLayout.onSelectItemEvent(selectItemEvent);
                    }
                }
            }
        }
    }
}
