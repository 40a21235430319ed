package com.quanotor.estate.estatedetail;

import android.content.Context;
import android.view.View;

import com.quanotor.estate.R;
import com.quanotor.partner.common_lib.ResPropertyDetail;

import razerdp.basepopup.BasePopupWindow;

/**
 * The "more" operations of an estate: edit its information (0) or photos (1), transit (2), add (3) or cancel (4) an
 * estate side. Editing is offered while the user may operate on the estate, the sides while he may edit them.
 */
public class MoreOperationPopup extends BasePopupWindow {
    private static final int[] ITEMS = {R.id.tv_edit_info_more_operation, R.id.tv_edit_photo_more_operation,
            R.id.tv_transit_side_more_operation, R.id.tv_add_side_more_operation, R.id.tv_cancel_side_more_operation};
    private OnOperationClickListener listener;

    public MoreOperationPopup(Context context, ResPropertyDetail detail) {
        super(context);
        setContentView(R.layout.popup_estate_more_operation);
        boolean canEdit = detail.getOperateFlag() == null || detail.getOperateFlag() != 1;
        boolean canEditSides = detail.getEditHouseUserFlag() != 0;
        for (int i = 0; i < ITEMS.length; i++) {
            final int menuType = i;
            View item = findViewById(ITEMS[i]);
            item.setVisibility((i < 2 ? canEdit : canEditSides) ? View.VISIBLE : View.GONE);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOperationClick(menuType);
                    }
                }
            });
        }
    }

    public void setOnOperationClickListener(OnOperationClickListener listener) {
        this.listener = listener;
    }

    public interface OnOperationClickListener {
        void onOperationClick(int menuType);
    }
}
