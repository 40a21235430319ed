/*
 * Turns a typed keyword into a search request for whichever screen opened this input page, chosen
 * by the launch flag in the arguments. initView binds the views, initData fills the field from the
 * arguments (so it needs initView to have run), and setListener wires the controls. When the
 * keyboard's search action fires, a home-page launch opens the result screen with the keyword,
 * while the two search-page launches post the keyword as an event for a screen already open. Each
 * of these paths then finishes this activity.
 */
package com.quanotor.partner.view.housing;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.event.DiscSearchInputEvent;
import com.quanotor.partner.event.MyDiscSearchInputEvent;

import org.greenrobot.eventbus.EventBus;

public class SearchDiscInputFragment extends BaseFragment {
    private EditText mInput;
    private View delete;
    private TextView mCancel;
    public static final String SEARCH_FROM_FLAG = "search_from_flag";
    public static final String SEARCH_HINT = "search_hint";
    public static final String KEY_WOARD = "key_word";
    public static final int FROM_HOME_PAGE = 1;
    public static final int FROM_DISC_SEARCH_PAGE = 2;
    public static final int FROM_MY_DISC_SEARCH_PAGE = 3;
    /**
     * One of the FROM_* values, or 0 when the arguments carry no flag.
     */
    private int fromFlag;
    private String mHintStr;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_disc_input;
    }

    @Override
    protected void initView() {
        mInput = (EditText) findViewById(R.id.et_input);
        delete = findViewById(R.id.iv_delete_search);
        mCancel = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    protected void initData(Bundle bundle) {
        setVisibleTitleBar(false);
        // getArguments() must not be null here, so the fragment has to be started with a Bundle.
        fromFlag = getArguments().getInt(SEARCH_FROM_FLAG, 0);
        mHintStr = getArguments().getString(SEARCH_HINT);
        mInput.setHint(mHintStr);
        // Prefills any keyword passed in, so a search page reopening this input shows its current
        // term.
        mInput.setText(getArguments().getString(KEY_WOARD));
    }

    @Override
    protected void setListener() {
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        mInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onChanged(Editable editable) {
                // Keeps the delete button shown only while there is text to clear, e.g. "ab" shows
                // it and "" hides it.
                if (editable.toString().length() == 0) {
                    delete.setVisibility(View.GONE);
                } else {
                    delete.setVisibility(View.VISIBLE);
                }
            }
        });

        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent keyEvent) {
                // Runs for every editor action, so the keyboard is hidden even when the action is
                // not a search.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘

                // keyCode here holds the editor action id; any action other than search returns
                // false below and gets the default handling.
                if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
                    if (fromFlag == FROM_HOME_PAGE) {
                        Bundle bundle = new Bundle();
                        bundle.putString(KEY_WOARD, mInput.getText().toString());
                        // From the home page no result screen is open yet, so a new one is
                        // launched with the keyword instead of posting an event.
                        go(SearchDiscFragment.class, bundle);
                        getActivity().finish();
                    } else {
                        // A flag of 0 or any unknown value matches neither branch, so the activity
                        // just closes with no event posted.
                        if (fromFlag == FROM_DISC_SEARCH_PAGE) {
                            EventBus.getDefault().post(new DiscSearchInputEvent(mInput.getText().toString()));
                        } else if (fromFlag == FROM_MY_DISC_SEARCH_PAGE) {
                            EventBus.getDefault().post(new MyDiscSearchInputEvent(mInput.getText().toString()));
                        }
                        getActivity().finish();
                    }
                    return true;
                }
                return false;
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also fires the watcher above, which hides this delete button.
                mInput.setText("");
            }
        });
    }

}
