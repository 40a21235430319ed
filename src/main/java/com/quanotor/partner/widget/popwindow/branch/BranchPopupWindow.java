package com.quanotor.partner.widget.popwindow.branch;

import android.content.Context;

import com.quanotor.partner.common_lib.QuickChoiceAreaBean;
import com.quanotor.partner.common_lib.ResReceiveCityAreaTownOffice;
import com.quanotor.partner.widget.popwindow.CascadePickerPopup;
import com.quanotor.partner.widget.popwindow.office.OfficePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the receiving branch of a recommendation from the city / district / town offices tree (as
 * {@link OfficePopupWindow}), opening on the path chosen before. The listener gets the branch id, its path and its
 * own name.
 */
public class BranchPopupWindow extends CascadePickerPopup {

    public interface OnAreaSelectListener {
        void onAreaSelected(String branchId, String branchName, String areaName);
    }

    private OnAreaSelectListener listener;

    public BranchPopupWindow(Context context) {
        super(context);
        setTitle("选择接收分行");
    }

    public void setOnAreaSelectListener(OnAreaSelectListener listener) {
        this.listener = listener;
    }

    public void setData(ResReceiveCityAreaTownOffice data) {
        setNodes(OfficePopupWindow.toNodes(data));
    }

    /** Opens the path chosen before (top level first). */
    public void setSelectedAreas(List<QuickChoiceAreaBean.AreaBean> areas) {
        List<String[]> keys = new ArrayList<>();
        if (areas != null) {
            for (QuickChoiceAreaBean.AreaBean area : areas) {
                keys.add(idAndName(area));
            }
        }
        selectPath(keys);
    }

    @Override
    protected void onPicked(List<Node> path) {
        Node picked = path.get(path.size() - 1);
        if (listener != null) {
            listener.onAreaSelected(picked.getId(), joinNames(path), picked.getName());
        }
    }
}
