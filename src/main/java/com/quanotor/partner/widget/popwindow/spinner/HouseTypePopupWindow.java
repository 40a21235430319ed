package com.quanotor.partner.widget.popwindow.spinner;

import android.content.Context;

/** Drop-down list of house types (see {@link SpinerPopWindow}); tapping a row marks it and reports its position. */
public class HouseTypePopupWindow extends SpinerPopWindow {

    public interface HouseTypeSelectListener {
        void onHouseTypeSelected(int position);
    }

    public HouseTypePopupWindow(Context context) {
        super(context);
    }

    public void setAdapter(SpinerAdapter adapter) {
        setAdatper(adapter);
    }

    public void setOnHouseTypeSelectListener(final HouseTypeSelectListener listener) {
        setOnItemClickListener(listener == null ? null : new OnSpinerItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                listener.onHouseTypeSelected(pos);
            }
        });
    }
}
