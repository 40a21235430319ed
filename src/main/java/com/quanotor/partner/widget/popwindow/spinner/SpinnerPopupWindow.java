package com.quanotor.partner.widget.popwindow.spinner;

import android.content.Context;

/** Drop-down list of choices under a search bar (see {@link SpinerPopWindow}); tapping a row marks it and reports it. */
public class SpinnerPopupWindow extends SpinerPopWindow {

    /** A page overrides onSelect or onItemSelected. */
    public interface SpinnerSelectListener {
        default void onSelect(int pos) {
            onItemSelected(pos);
        }

        default void onItemSelected(int position) {
        }
    }

    public SpinnerPopupWindow(Context context) {
        super(context);
    }

    public void setAdapter(SpinerAdapter adapter) {
        setAdatper(adapter);
    }

    public void setOnSelectListener(final SpinnerSelectListener listener) {
        setOnItemClickListener(listener == null ? null : new OnSpinerItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                listener.onSelect(pos);
            }
        });
    }

    public void setSelectListener(SpinnerSelectListener listener) {
        setOnSelectListener(listener);
    }
}
