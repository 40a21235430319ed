/*
 * Shows a scrollable single-choice list of strings with a save button. Tapping an unselected row
 * paints it blue and makes it current, and tapping the current row clears the choice to -1. Save
 * reports the current position, or -1, to the PositionSelectListener and closes the dialog.
 */
package com.quanotor.partner.widget.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanotor.partner.R;

import java.util.List;

/**
 * 描述:列表
 */
public class ListDiaLog extends MyBaseDiaLog implements View.OnClickListener {
    private LinearLayout linearLayout;
    private ScrollView scrollview;
    /**
     * -1 means no row is chosen. The constructor overwrites it with the given starting position.
     */
    private int position = -1;
    private TextView mtvSave;
    private PositionSelectListener onClickListener;

    public interface PositionSelectListener {
        void onPositionSelected(int position);
    }

    public ListDiaLog(Context context, int position, final List<String> list) {
        super(context, R.layout.dialog_list, 1);
        this.position = position;
        set();

        linearLayout = (LinearLayout) findViewById(R.id.lin_content);
        scrollview = (ScrollView) findViewById(R.id.scrollview);

        mtvSave = (TextView) findViewById(R.id.tv_save);
        mtvSave.setOnClickListener(this);
        if (dm != null) {
            // The scroll area height is half of dm.widthPixels, so 1080 gives 540.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dm.widthPixels >> 1);
            scrollview.setLayoutParams(p);
        }

        for (int i = 0; i < list.size(); i++) {
            final TextView textView = new TextView(getContext());
            textView.setText(list.get(i));
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 20, 0, 20);
            textView.setTextColor(ContextCompat.getColor(getContext(),R.color.black));

            // Here position is the constructor parameter, which equals the field at this point.
            if (position == i) {
                textView.setBackgroundResource(R.color.blue);
            } else {
                textView.setBackgroundResource(R.color.white);
            }

            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This compares against the field rather than the parameter, so it reflects
                    // taps made since the dialog opened.
                    if (ListDiaLog.this.position == finalI) {
                        textView.setBackgroundResource(R.color.white);
                        ListDiaLog.this.position = -1;
                    } else {
                        // Every child of linearLayout is a row TextView. Clearing them all to
                        // white before painting one blue keeps at most one row highlighted.
                        for (int x = 0; x < linearLayout.getChildCount(); x++) {
                            linearLayout.getChildAt(x).setBackgroundResource(R.color.white);
                        }
                        textView.setBackgroundResource(R.color.blue);
                        ListDiaLog.this.position = finalI;
                    }
                }
            });

            linearLayout.addView(textView);
        }
    }

    @Override
    public void onClick(View view) {
        // The listener must be set through setOnClickListener before save is tapped.
        onClickListener.onPositionSelected(position);
        dismiss();
    }

    public void setOnClickListener(PositionSelectListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
