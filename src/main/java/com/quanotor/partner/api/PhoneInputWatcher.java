/*
 * Limits dashes in a phone-number EditText by reverting an edit to the text seen just before it.
 * It also clears the field when its whole content is a lone "0".
 */
package com.quanotor.partner.api;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 功能描述:手机号码的输入规则
 */
public class PhoneInputWatcher implements TextWatcher {

    private EditText editText;
    private String previousText;
    private int cursorPosition;

    public PhoneInputWatcher(EditText editText) {
        this.editText=editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        previousText=s.toString();
        // Set to the old length minus one: previous text "123" gives 2, and empty text gives -1,
        // which onTextChanged clamps to 0.
        cursorPosition=s.length()-1;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String string=s.toString();
        if(string.length()==1 && string.equals("0")){
            editText.setText("");
        }
        if (string.contains("-")) {
            int lengthWithoutDashes = string.replace("-","").length();
            // Read before setText: the re-entrant beforeTextChanged overwrites it with the rejected text.
            int position = Math.max(cursorPosition, 0);
            // Rejects a dash typed as the 11th character after ten others, as in "0123456789-".
            if (string.length()==11 && lengthWithoutDashes == 10 && string.substring(10,11).equals("-")) {
                editText.setText(previousText);
                editText.setSelection(position);
            }
            if(lengthWithoutDashes==0){
                editText.setText(previousText);
                editText.setSelection(position);
            }else {
                // More than one dash is reverted: "12-3-4" has length 6 but only 4 characters
                // without dashes.
                if (string.length() - lengthWithoutDashes > 1) {
                    editText.setText(previousText);
                    editText.setSelection(position);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
