/*
 * Builds an editable search box as a horizontal row: a search icon, a weighted text field that
 * fills the remaining width, and a clear button that stays hidden until the field holds non-blank
 * text. A text watcher sends each change, trimmed, to the text-change listener and shows or hides
 * the clear button. The clear button empties the field and then notifies the clear listener. The
 * editor action handler passes the trimmed text to the search listener. Listeners are kept in
 * fields and read when each event happens, so they can be set or replaced at any time after
 * construction.
 */
package com.quanotor.partnerui.searchbox;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.quanotor.partnerui.R;
import com.quanotor.partner.corelib.typeface.EditTextFont;

/**
 * 搜索框
 */
public class InputSearchBox extends LinearLayout {

    private EditTextFont searchEditText;
    private ImageView clearButton;
    /**
     * Each of these listeners may be null, and every callback checks for null before using one.
     */
    private OnTextChangeListener textChangeListener;
    private OnSearchListener searchListener;
    private OnClearListener clearListener;

    public InputSearchBox(Context context) {
        this(context, null);
    }

    public InputSearchBox(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_search_box));
        setPadding(SizeUtils.dp2px(8f), 0, 0, 0);

        ImageView leftImageView = new ImageView(getContext());
        leftImageView.setImageResource(R.drawable.navibar_thesearchbox_search_icon);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(leftImageView, lp);

        searchEditText = new EditTextFont(getContext());
        searchEditText.setSingleLine();
        searchEditText.setBackground(null);
        searchEditText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_2));
        searchEditText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.text_color_5));
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the field take all space left after the icon and the clear button, which
        // keeps the clear button at the right edge.
        lp.weight = 1;
        addView(searchEditText, lp);
        searchEditText.setPadding(SizeUtils.dp2px(6f), SizeUtils.dp2px(8f), SizeUtils.dp2px(8f), SizeUtils.dp2px(8f));

        clearButton = new ImageView(getContext());
        clearButton.setImageResource(R.drawable.navibar_thesearchbox_close_icon);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(clearButton, lp);
        clearButton.setPadding(SizeUtils.dp2px(8f), SizeUtils.dp2px(3f), SizeUtils.dp2px(8f), SizeUtils.dp2px(3f));
        // Hidden at first because the field starts empty; the text watcher shows it once there is
        // text.
        clearButton.setVisibility(View.GONE);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (textChangeListener != null) {
                    // Sends the field's current text trimmed, so "  ab " arrives as "ab". It runs
                    // on every change, including setText calls from setKey and from the clear
                    // button.
                    textChangeListener.onTextChanged2(searchEditText.getText().toString().trim());

                }

                // Decides on trimmed text, so input of only spaces keeps the button hidden.
                if (s != null && s.toString().trim().length() > 0) {
                    clearButton.setVisibility(VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });

        clearButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // Setting null leaves the field empty and fires the watcher, so the text-change
                // listener receives "" before onClear runs.
                searchEditText.setText(null);
                clearButton.setVisibility(View.GONE);
                if (clearListener != null) {
                    clearListener.onClear();
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // With no search listener the action is not handled, and the keyboard's default
                // behaviour applies.
                if (searchListener == null) {
                    return false;
                }
                // IME_NULL is also what an Enter key press reports, so that searches too, once:
                // its key-up is only consumed.
                if (actionId == EditorInfo.IME_NULL && event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                // An IME search action and an Enter key-down both reach here. Each sends the
                // trimmed text once and consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {

                    String key = searchEditText.getText().toString().trim();
                    searchListener.onSearch(key);
                    return true;
                }
                return false;
            }
        });
    }

    public EditTextFont getSearchKeyEditText() {
        return searchEditText;
    }

    public void setKey(String key) {
        // setText fires the text watcher, so keys set from code also reach the text-change
        // listener.
        searchEditText.setText(key);

        if(TextUtils.isEmpty(key))
        clearButton.setVisibility(View.GONE);
    }

    public String getKey() {
        return searchEditText.getText().toString().trim();
    }

    public void setHint(String hint){
        searchEditText.setHint(hint);
    }

    public void setTextChangeListener(OnTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void setSearchButtonListener(OnSearchListener searchButtonListener) {
        this.searchListener = searchButtonListener;
        // Switches the keyboard action to search only while a listener exists to receive it.
        // Passing null sets the option back to IME_NULL.
        searchEditText.setImeOptions(this.searchListener != null ? EditorInfo.IME_ACTION_SEARCH : EditorInfo.IME_NULL);
    }

    public void setTextClearListener(OnClearListener clearListener) {
        this.clearListener = clearListener;
    }

    /** A page overrides onTextChanged2 or onTextChanged. */
    public interface OnTextChangeListener {
         /**
          * The watcher calls onTextChanged2, which by default passes the key on to onTextChanged.
          * A page can override either method and still get the trimmed key. If it overrides both,
          * onTextChanged runs only when onTextChanged2 calls it.
          */
         default void onTextChanged2(String key) {
             onTextChanged(key);
         }

         default void onTextChanged(String key) {
         }
    }

    /** The name some screens use for OnTextChangeListener. */
    public interface TextChangeListener extends OnTextChangeListener {
    }

    public interface OnSearchListener {
        void onSearch(String key);
    }

    /** The name some screens give the search listener. */
    public interface OnSearchButtonListener extends OnSearchListener {
    }

    /** The name some screens use for OnSearchListener. */
    public interface SearchButtonListener extends OnSearchListener {
    }

    public interface OnClearListener {
        void onClear();
    }
}
