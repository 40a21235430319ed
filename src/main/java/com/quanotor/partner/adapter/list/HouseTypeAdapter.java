/*
 * Shows a list of text options, each in the item_simple layout with a caller-chosen gravity, and
 * tints chosen options red. With maxSelectCount of 1 the choice lives in selectedPosition. With a
 * larger value it lives in the selectedPositions list, capped at that count, and the add, remove
 * and query methods act only in this multi mode; isPositionSelected answers false otherwise. None
 * of the setters refresh the list, so callers call notifyDataSetChanged afterwards for getView to
 * redraw the colours.
 */
package com.quanotor.partner.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotor.partner.R;

import java.util.ArrayList;

public class HouseTypeAdapter extends BaseAdapter {
    private String[] items;
    private int gravity;
    private Context context;
    /**
     * -1 means nothing is chosen, since no row has that position.
     */
    private int selectedPosition = -1;
    private int maxSelectCount = 1;
    private ArrayList<Integer> selectedPositions = new ArrayList<>();

    /**
     * The three-argument form selects single-choice mode.
     */
    public HouseTypeAdapter(Context context, String[] items, int gravity) {
        this(context, items, gravity, 1);}

    public HouseTypeAdapter(Context context, String[] items, int gravity, int maxSelectCount) {
        this.context = context;
        this.items = items;
        this.gravity = gravity;
        this.maxSelectCount = maxSelectCount;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public ArrayList<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    /**
     * Positions beyond the cap are dropped silently. Duplicates are not checked, so adding the
     * same position twice takes two slots.
     */
    public void addSelectedPosition(int selectedPosition) {
        if (maxSelectCount > 1) {
            if (selectedPositions.size() < maxSelectCount) {
                selectedPositions.add(selectedPosition);
            }
        }
    }

    public boolean isPositionSelected(int position) {
        if (maxSelectCount > 1) {
            if (selectedPositions.size() > 0) {
                for (Integer selectedPosi : selectedPositions) {
                    // Comparing an Integer with an int unboxes it, so this is a numeric match.
                    if (selectedPosi == position) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void removeSelectedPosition(int selectedPosition) {
        if (maxSelectCount > 1) {
            if (selectedPositions.size() > 0) {
                for (Integer selectedPosi : selectedPositions) {
                    if (selectedPosi == selectedPosition) {
                        // selectedPosi is an Integer, so this calls remove(Object) and drops that
                        // value rather than the element at that index. Returning at once keeps the
                        // for-each loop from going on over a list it has just changed.
                        selectedPositions.remove(selectedPosi);
                        return;
                    }
                }

            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Yields 0 for a null or empty array.
        return items != null && items.length > 0 ? items.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Rows are read straight from items in getView, so no row object or id is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated for every row and convertView is ignored. Each row therefore
        // starts from the layout's default text colour, and only selected rows need recolouring.
        View view = LayoutInflater.from(context).inflate(R.layout.item_simple, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_house_type);
        textView.setText(items[position]);
        textView.setGravity(gravity);
        if (maxSelectCount == 1) {
            if (selectedPosition == position) {
                textView.setTextColor(context.getResources().getColor(R.color.app_color_red));
            }
        } else if (maxSelectCount > 1) {
            if (selectedPositions.size() > 0) {
                for (Integer selectedPosi : selectedPositions) {
                    if (selectedPosi == position) {
                        textView.setTextColor(context.getResources().getColor(R.color.app_color_red));
                    }
                }
            }

        }
        return view;
    }
}
