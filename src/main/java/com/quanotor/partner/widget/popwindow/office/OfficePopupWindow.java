/*
 * Builds picker nodes from the offices tree and reports the picked node to the listener. toNodes
 * is static, so other pickers can build the same tree without an instance.
 */
package com.quanotor.partner.widget.popwindow.office;

import android.content.Context;

import com.quanotor.partner.common_lib.ResReceiveCityAreaTownOffice;
import com.quanotor.partner.widget.popwindow.CascadePickerPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the receiving office of a recommendation from the city / district / town offices tree. The listener gets the
 * picked office's id, its path ("东莞市-长安镇") and its own name.
 */
public class OfficePopupWindow extends CascadePickerPopup {

    public interface OnOfficeSelectedListener {
        /**
         * onPicked passes the office id, then the joined path names as officeName, then the node's
         * own name as officeLevel.
         */
        void onOfficeSelected(String officeId, String officeName, String officeLevel);
    }

    private OnOfficeSelectedListener listener;

    public OfficePopupWindow(Context context) {
        super(context);
        setTitle("选择接收分行");
    }

    public void setOnOfficeSelectedListener(OnOfficeSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(ResReceiveCityAreaTownOffice data) {
        setNodes(toNodes(data));
    }

    /** The offices tree as nodes: city, district and town, each with its office id. */
    public static List<Node> toNodes(ResReceiveCityAreaTownOffice data) {
        List<Node> cities = new ArrayList<>();
        // A null bean or a null city list gives an empty list rather than null.
        if (data == null || data.getCitys() == null) {
            return cities;
        }
        for (ResReceiveCityAreaTownOffice.CitysBean city : data.getCitys()) {
            Node cityNode = new Node(city.getOfficeId(), city.getCityName());
            if (city.getAreas() != null) {
                for (ResReceiveCityAreaTownOffice.CitysBean.AreasBean area : city.getAreas()) {
                    Node areaNode = new Node(area.getOfficeId(), area.getAreaName());
                    if (area.getTowns() != null) {
                        for (ResReceiveCityAreaTownOffice.CitysBean.AreasBean.TownsBean town : area.getTowns()) {
                            areaNode.getChildren().add(new Node(town.getOfficeId(), town.getTownName()));
                        }
                    }
                    cityNode.getChildren().add(areaNode);
                }
            }
            cities.add(cityNode);
        }
        return cities;
    }

    @Override
    protected void onPicked(List<Node> path) {
        // The path is ordered top-down, so the last entry is the office that was picked. The path
        // must not be empty.
        Node picked = path.get(path.size() - 1);
        if (listener != null) {
            listener.onOfficeSelected(picked.getId(), joinNames(path), picked.getName());
        }
    }
}
