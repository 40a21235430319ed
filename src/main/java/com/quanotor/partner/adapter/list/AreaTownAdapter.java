/*
 * Renders area and town entries as rows with an optional group title above each one. An entry
 * without a town code or town name shows its area name and no title. Otherwise it shows its town
 * name, and the area title appears only on the first row of each run of equal area codes, so
 * entries must arrive grouped by area code for each title to appear once. Checked entries are
 * drawn in the app's red and the rest in black.
 */
package com.quanotor.partner.adapter.list;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.common_lib.AreaTownLocalBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 区县街道
 *
 */
public class AreaTownAdapter extends BaseAdapter {
	private Context context;
	private List<AreaTownLocalBean> areas = new ArrayList<>();

	public AreaTownAdapter(List<AreaTownLocalBean> areas, Context context) {
		this.areas = areas;
		this.context = context;
	}

	@Override
	public int getCount() {
		return areas.size();
	}

	@Override
	public Object getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Recycled rows are reused as they are, so every branch below must set the title
		// visibility and the text color again to keep the previous entry's state from showing.
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.choose_other_city_right_item, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_text);
		TextView title = (TextView) convertView.findViewById(R.id.item_title);
		AreaTownLocalBean bean = areas.get(position);
		// A null in either town field is enough to fall back to the area name.
		if (bean.getTownCode() == null || bean.getTownName() == null){
			//仅有区县数据，没有街道数据，隐藏标题
			title.setVisibility(View.GONE);
			tv.setText(areas.get(position).getAreaName());
		} else {
			//含有街道数据，按区县分组显示标题
			if (position == 0){
				title.setVisibility(View.VISIBLE);
				title.setText(bean.getAreaName());
			}else if (bean.getAreaCode()
							.equals(areas.get(position - 1).getAreaCode())){
				title.setVisibility(View.GONE);
			} else {
				title.setVisibility(View.VISIBLE);
				title.setText(bean.getAreaName());
			}
			tv.setText(bean.getTownName());

		}
		if (bean.isChecked()){
			tv.setTextColor(context.getResources().getColor(R.color.app_color_red));
		} else {
			tv.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}
}
