/*
 * Shows a dialog with the points earned from signing in, styling the number with a text appearance
 * and the surrounding words in gray, and a close button that dismisses it.
 */
package com.quanotor.partner.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.quanotor.partner.R;

public class AutoSignDialog extends MyBaseDiaLog {
    public AutoSignDialog(Context context, int score) {
        super(context, R.layout.dialog_auto_sign);
        TextView signText = (TextView) findViewById(R.id.sign_text);
        String str = "恭喜您  已签到已领取  " + score + "  积分";
        SpannableString sb = new SpannableString(str);
        // Spans use character offsets taken from the same literal pieces that build str, so
        // changing the text in one place but not the others shifts the styling. The prefix is 13
        // characters, so a score of 25 gets the number style on 13 to 15 and gray on 15 to 19.
        sb.setSpan(new ForegroundColorSpan(Color.GRAY), 0, "恭喜您  已签到已领取  ".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        sb.setSpan(new TextAppearanceSpan(context, R.style.sign_number), "恭喜您  已签到已领取  ".length(), ("恭喜您  已签到已领取  " + score).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        sb.setSpan(new ForegroundColorSpan(Color.GRAY), str.length() - "  积分".length(), str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        signText.setText(sb);

        findViewById(R.id.sign_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


}
