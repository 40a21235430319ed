/*
 * Keyword input screen that routes a submitted search by the source flag in its arguments. The
 * flag, hint and starting keyword are read once in initData. When the keyboard's search action is
 * pressed, flag 1 opens SearchEstateListFragment with the keyword, flag 2 posts a
 * DiscSearchInputEvent and flag 3 a MyDiscSearchInputEvent; with any other flag nothing is sent.
 * The host activity is finished in every case. The delete icon follows the text: it is hidden when
 * the field is empty and shown otherwise.
 */
package com.quanotor.business.property;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quanotor.business.property.searchestate.SearchEstateListFragment;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.event.DiscSearchInputEvent;
import com.quanotor.partner.event.MyDiscSearchInputEvent;
import com.quanotor.partner.listener.SimpleTextWatcher;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索房源关键字界面
 */
@Route(path = "/SearchDiscInputFragment/SearchDiscInputFragment")
public class SearchDiscInputFragment extends BaseFragment {
    /**
     * Argument key for the source flag, whose values are the constants below; a missing flag reads
     * as 0, which matches none of them.
     */
    public static final String ARG_FROM_FLAG = "search_from_flag";
    /*
    * 搜索楼盘页面
    * */
    public static final int SOURCE_ESTATE_LIST = 1;
    /*
    * 搜索房源
    * */
    public static final int SOURCE_DISC_SEARCH = 2;
    /*
    *  搜索我的房源
    * */
    public static final int SOURCE_MY_DISC_SEARCH = 3;

    public static final String ARG_SEARCH_HINT = "search_hint";

    /**
     * The same key carries the prefilled keyword into this screen and the submitted keyword on to
     * SearchEstateListFragment.
     */
    public static final String ARG_KEY_WORD = "key_word";

    private EditText inputView;
    private TextView cancelView;
    private View deleteView;

    private int fromFlag;

    private String hintText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_disc_input;
    }

    @Override
    protected void initViews() {
        inputView = findView(R.id.et_input);
        deleteView = findView(R.id.iv_delete_search);
        cancelView = findView(R.id.tv_cancel);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleBarVisible(false);
        // The flag is read once here; the editor action compares against this stored value.
        fromFlag = getArguments().getInt(ARG_FROM_FLAG, 0);
        hintText = getArguments().getString(ARG_SEARCH_HINT);
        inputView.setHint(hintText);
        inputView.setText(getArguments().getString(ARG_KEY_WORD));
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

        inputView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onAfterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    deleteView.setVisibility(View.GONE);
                } else {
                    deleteView.setVisibility(View.VISIBLE);
                }
            }
        });
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // The keyboard is closed for every editor action, not only for search.
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Only the search action is consumed; any other action returns false, so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //来自哪里
                    if (fromFlag == SOURCE_ESTATE_LIST) {//楼盘搜索
                        Bundle bundle = new Bundle();
                        bundle.putString(ARG_KEY_WORD, inputView.getText().toString());
                        // The keyword is passed on under the same ARG_KEY_WORD key, and this
                        // activity is closed after the list is started.
                        startFragment(SearchEstateListFragment.class, bundle);
                        getActivity().finish();
                    } else {//房源搜索
                        if (fromFlag == SOURCE_DISC_SEARCH) {//发送搜索广播1，发送到房源列表
                            DiscSearchInputEvent searchEvent = new DiscSearchInputEvent(inputView.getText().toString());
                            EventBus.getDefault().post(searchEvent);
                        } else if (fromFlag == SOURCE_MY_DISC_SEARCH) {//2，发送到我的房源列表
                            MyDiscSearchInputEvent searchEvent = new MyDiscSearchInputEvent(inputView.getText().toString());
                            EventBus.getDefault().post(searchEvent);
                        }
                        // The activity is finished even when the flag matched neither event type
                        // and nothing was posted.
                        getActivity().finish();
                    }

                    handled = true;
                }
                return handled;
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputView.setText("");
            }
        });
    }
}
