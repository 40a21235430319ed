/*
 * Estate search box that is prefilled from the "keyword" argument. When the keyboard's search
 * action or the Enter key is used, it trims the text, closes the activity and posts a
 * SearchEstateEvent with that text. Empty input only shows a toast. It also reports how long the
 * screen was in the foreground, measured from onResume to onPause, as an analytics event.
 */
package com.quanotor.business.property;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.quanotor.app.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.corelib.typeface.EditTextFont;
import com.quanotor.partner.event.SearchEstateEvent;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索楼盘
 */

public class SearchEstateFragment extends BaseFragment {

    private EditTextFont searchInput;
    private TextView cancelView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_estate_search;
    }

    @Override
    protected void initViews() {
        setTitleBarVisible(false);
        searchInput = findView(R.id.et_search_bar_estate_search_fragment);
        cancelView = findView(R.id.tv_cancel_estate_search_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The default "" keeps keyword non-null, so setSelection can put the cursor after the
        // prefilled text.
        String keyword = getArguments().getString("keyword", "");
        searchInput.setText(keyword);
        searchInput.setSelection(keyword.length());
    }

    @Override
    protected void initListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                getActivity().finish();
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter key arrives with action id 0 (IME_ACTION_UNSPECIFIED) once for
                // key down and once for key up. The up event is consumed here, so a single press
                // runs the search only once, on key down.
                if (actionId == 0 && event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == 0) {
                    String keyword = searchInput.getText().toString().trim();

                    // The text is trimmed first, so input of only spaces counts as empty and gives
                    // the toast, and the method returns false.
                    if (!StringUtils.isEmpty(keyword)) {
                        getActivity().finish();
                        EventBus.getDefault().post(new SearchEstateEvent(keyword));
                        return true;
                    } else {
                        ToastUtils.show(context, "请输入搜索关键字");
                    }
                }
                return false;
            }
        });
    }

    /**
     * Set again on every resume, so each paused interval is measured on its own.
     */
    private long resumeTimeMillis;

    @Override
    public void onResume() {
        super.onResume();
        //上报时长
        resumeTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        Map<String, Object> params = new HashMap<>();
        // The duration is in milliseconds: resuming at 1000 and pausing at 4500 reports 3500.
        params.put("duration", System.currentTimeMillis() - resumeTimeMillis);
        analytics.onEvent(context, "Duration_MyProperty_Search", params);
    }

}
