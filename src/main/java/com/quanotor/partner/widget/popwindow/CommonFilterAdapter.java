/*
 * Wraps FilterPopupAdapter under the names the estate lists use: setCurrentItem forwards to
 * setSelectedIndex, and an OnFilterSelectListener is adapted into an OnItemClickListener.
 */
package com.quanotor.partner.widget.popwindow;

import android.content.Context;
import android.view.View;

import com.quanotor.partner.common_lib.CommonFilterBean;

/** The estate lists' name for {@link FilterPopupAdapter}: setCurrentItem chooses a row, onSelect reports a tap. */
public class CommonFilterAdapter extends FilterPopupAdapter {

    public interface OnFilterSelectListener {
        void onSelect(View view, CommonFilterBean itemData);
    }

    public CommonFilterAdapter(Context context) {
        super(context);
    }

    public void setCurrentItem(int index) {
        setSelectedIndex(index);
    }

    public void setOnFilterSelectListener(final OnFilterSelectListener listener) {
        // A null listener clears the click listener instead of wrapping null.
        setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onClick(View v, CommonFilterBean bean) {
                listener.onSelect(v, bean);
            }
        });
    }
}
