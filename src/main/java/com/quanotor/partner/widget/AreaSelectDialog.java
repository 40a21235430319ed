package com.quanotor.partner.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.arouterlibrary.Arouter;
import com.quanotor.partner.common_lib.AreaTownLocalBean;
import com.quanotor.partner.common_lib.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog listing the user's areas for a listing (the current one highlighted); tapping one reports it and closes the
 * dialog. With a current area set, an "其他区域" row opens the full area catalog (ChooseAreaCatalogFragment, by its
 * route), which starts from that area.
 */
public class AreaSelectDialog {

    /** Told the chosen area. The pages implement one of the two names; the dialog calls onItemSelected. */
    public interface OnItemSelectListener {
        default void onItemSelect(SelectItem item) {
        }

        default void onItemSelected(SelectItem item) {
            onItemSelect(item);
        }
    }

    /** Route of the area catalog page (ChooseAreaCatalogFragment, opened inside TitleBarActivity). */
    private static final String CATALOG_PATH = "/ChooseAreaCatalogFragment/ChooseAreaCatalogFragment";

    private final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView othersView;
    private AreaTownLocalBean current;

    public AreaSelectDialog(Context context, List<SelectItem> items, final OnItemSelectListener listener) {
        this.context = context;
        final List<SelectItem> rows = items == null ? new ArrayList<SelectItem>() : items;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_list, null);
        dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        titleView = (TextView) view.findViewById(R.id.dialog_title);
        othersView = (TextView) view.findViewById(R.id.dialog_others);
        ListView list = (ListView) view.findViewById(R.id.dialog_list_view);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return rows.size();
            }

            @Override
            public Object getItem(int position) {
                return rows.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : LayoutInflater.from(AreaSelectDialog.this.context).inflate(R.layout.choose_dialog_item, parent, false);
                TextView text = (TextView) row.findViewById(R.id.tv_text);
                SelectItem item = rows.get(position);
                text.setText(item.getTitle());
                text.setTextColor(ContextCompat.getColor(AreaSelectDialog.this.context,
                        item.isSelect() ? R.color.app_color : R.color.text_color_2));
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (listener != null) {
                    listener.onItemSelected(rows.get(position));
                }
                dismiss();
            }
        });
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        othersView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Bundle extras = new Bundle();
                extras.putSerializable("chooseLocal", current);
                Arouter.getInstance().go(AreaSelectDialog.this.context, CATALOG_PATH, extras);
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.getPaint().setFakeBoldText(true);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    /** The area chosen now: shows the "其他区域" row, which opens the catalog from it. */
    public void setSelected(AreaTownLocalBean current) {
        this.current = current;
        othersView.setVisibility(View.VISIBLE);
    }

    public void setSelectedArea(AreaTownLocalBean current) {
        setSelected(current);
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
