package com.quanotor.partner.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.partner.R;

/**
 * One row of a publish form: a label on the left, then either an input field (when an edit hint or text is set) or
 * a value text (a unit, or the choice made in a picker, with its hint), and an optional arrow for rows that open a
 * picker.
 */
public class LeftTextRightEdit extends LinearLayout {
    private final TextView label;
    private final EditText edit;
    private final TextView value;
    private final ImageView arrow;

    public LeftTextRightEdit(Context context) {
        this(context, null);
    }

    public LeftTextRightEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
        }
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        LayoutInflater.from(context).inflate(R.layout.widget_left_text_right_edit, this, true);
        label = (TextView) findViewById(R.id.ltre_label);
        edit = (EditText) findViewById(R.id.ltre_edit);
        value = (TextView) findViewById(R.id.ltre_value);
        arrow = (ImageView) findViewById(R.id.ltre_arrow);
    }

    public void setTextView1Text(CharSequence text) {
        label.setText(text);
    }

    public void setTextView1Text(int resId) {
        label.setText(resId);
    }

    /** Shows the input field, with this hint; the value text then only holds a unit and stops taking space. */
    public void setEditHintText(CharSequence hint) {
        showEdit();
        edit.setHint(hint);
    }

    public void setEditHintText(int resId) {
        setEditHintText(getResources().getText(resId));
    }

    public void setEditText(CharSequence text) {
        showEdit();
        edit.setText(text);
        if (text != null) {
            edit.setSelection(edit.getText().length());
        }
    }

    /** The text typed in the input field. */
    public String getEditText() {
        return edit.getText().toString();
    }

    public EditText getEditView() {
        return edit;
    }

    public void setEditTextInputType(int type) {
        edit.setInputType(type);
    }

    /** Caps the input at length characters. */
    public void setEditTextLength(int length) {
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setTextView2Text(CharSequence text) {
        value.setText(text);
    }

    public void setTextView2Text(int resId) {
        value.setText(resId);
    }

    public void setTextView2Hint(CharSequence hint) {
        value.setHint(hint);
    }

    public void setTextView2Hint(int resId) {
        value.setHint(resId);
    }

    public String getTextView2Text() {
        return value.getText().toString();
    }

    public void setImageViewVisibility(int visibility) {
        arrow.setVisibility(visibility);
    }

    public void setImageResource(int resId) {
        arrow.setImageResource(resId);
    }

    private void showEdit() {
        if (edit.getVisibility() != View.VISIBLE) {
            edit.setVisibility(View.VISIBLE);
            LayoutParams params = (LayoutParams) value.getLayoutParams();
            params.width = LayoutParams.WRAP_CONTENT;
            params.weight = 0;
            value.setLayoutParams(params);
        }
    }
}
