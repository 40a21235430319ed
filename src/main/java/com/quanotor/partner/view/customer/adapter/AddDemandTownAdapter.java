/*
 * Shows each chosen demand as a city-district-town row with a delete icon. A tap on the icon
 * removes the row from this adapter's list and the demand from the store on
 * BaseApplication.instance. For a whole-district entry it also removes the district name from
 * getStringList(). It then reports the new demand count and redraws. setOnDeleteItemListener must
 * be called before any icon is tapped, because the click handler calls the listener directly.
 */
package com.quanotor.partner.view.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.common_lib.ChooseDemandBean;

import java.util.List;

/**
 * Describe:选中的添加的需求镇
 *
 */

public class AddDemandTownAdapter extends BaseListAdapter<ChooseDemandBean> {
    /**
     * Receives the demand count after each deletion, and stays null until setOnDeleteItemListener
     * is called.
     */
    private DeleteItemListener listener;

    public AddDemandTownAdapter(Context mContext, List<ChooseDemandBean> list) {
        super(mContext, list);

    }

    /**
     * 点击事件
     */
    public void setOnDeleteItemListener(DeleteItemListener deleteItemListener) {
        this.listener = deleteItemListener;
    }


    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_add_demand_town, position);
        final ChooseDemandBean item = getItemObj(position);
        // A whole-district entry has no town segment: city "A", district "B", town "所有镇" shows
        // "A-B", while town "C" shows "A-B-C".
        viewHolder.setText2(R.id.tv_demand_town, item.getCityName() + "-" + item.getDistrictName() + (TextUtils.equals("所有镇", item.getTownName()) ? "" : "-" + item.getTownName()));
        viewHolder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whole-district entries are also kept by district name in getStringList(), which
                // AreaAdapter reads to grey out and refuse single towns, so that name must go as
                // well.
                if (TextUtils.equals(item.getTownName(), "所有镇")) {
                    //删除所有的镇，应该把记录的id也删除
                    BaseApplication.instance.getStringList().remove(item.getDistrictName());
                }
                //删除记录的值
                list.remove(position);
                //删除需求
                BaseApplication.instance.removeDemand(item);
                //刷新adapter
                listener.delete(BaseApplication.instance.getDemandCount());
                // The redraw comes last, after the list, the store and the listener have all been
                // updated.
                notifyDataSetChanged();
            }
        });
        return viewHolder.getConvertView();
    }

    /**
     * The int passed is the getDemandCount() value after the removal, not a row position.
     */
    public interface DeleteItemListener {
        void delete(int position);
    }
}
