/*
 * Turns the nested city, district and town lists into picker nodes for CascadePickerPopup and
 * reopens a saved path through selectPath. When a pick is made, it reports the last node of the
 * path to the listener.
 */
package com.quanotor.partner.widget.popwindow.area;

import android.content.Context;

import com.quanotor.partner.common_lib.QuickChoiceAreaBean;
import com.quanotor.partner.common_lib.RecommendReceiverAreaBean;
import com.quanotor.partner.widget.popwindow.CascadePickerPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the area a recommendation goes to from the city / district / town tree, opening on the path chosen before.
 * The listener gets the area id, the joined path ("东莞市-长安镇") and the area's own name.
 */
public class AreaSelectPopupWindow extends CascadePickerPopup {

    public interface OnAreaSelectListener {
        void onAreaSelected(String areaId, String splicingArea, String currentArea);
    }

    private OnAreaSelectListener listener;

    public AreaSelectPopupWindow(Context context) {
        super(context);
        setTitle("选择区域");
    }

    public void setOnAreaSelectListener(OnAreaSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a three-level tree. Ids become text through String.valueOf, and a null children list
     * leaves that node without children. A null bean gives an empty picker.
     */
    public void setAreaData(RecommendReceiverAreaBean data) {
        List<Node> cities = new ArrayList<>();
        if (data != null && data.getCitys() != null) {
            for (RecommendReceiverAreaBean.CitysBean city : data.getCitys()) {
                Node cityNode = new Node(String.valueOf(city.getId()), city.getName());
                if (city.getChildren() != null) {
                    for (RecommendReceiverAreaBean.CitysBean.ChildrenBeanX area : city.getChildren()) {
                        Node areaNode = new Node(String.valueOf(area.getId()), area.getName());
                        if (area.getChildren() != null) {
                            for (RecommendReceiverAreaBean.CitysBean.ChildrenBeanX.ChildrenBean town : area.getChildren()) {
                                areaNode.getChildren().add(new Node(String.valueOf(town.getId()), town.getName()));
                            }
                        }
                        cityNode.getChildren().add(areaNode);
                    }
                }
                cities.add(cityNode);
            }
        }
        // Replaces the whole tree, so setSelectedAreas should come after this call.
        setNodes(cities);
    }

    /** Opens the path chosen before (top level first). */
    public void setSelectedAreas(List<QuickChoiceAreaBean.AreaBean> areas) {
        List<String[]> keys = new ArrayList<>();
        if (areas != null) {
            for (QuickChoiceAreaBean.AreaBean area : areas) {
                // One key per level, in the order given; the first entry matches a city.
                keys.add(idAndName(area));
            }
        }
        selectPath(keys);
    }

    @Override
    protected void onPicked(List<Node> path) {
        // The path runs from the top level down, so the picked area is its last entry. The path
        // must not be empty.
        Node picked = path.get(path.size() - 1);
        if (listener != null) {
            // The second argument is the names of the whole path joined together, and the third is
            // the picked node's own name.
            listener.onAreaSelected(picked.getId(), joinNames(path), picked.getName());
        }
    }
}
