/*
 * Lists province names one row each. Checked provinces get a white background and unchecked ones
 * the line_ec color, so a caller moves the mark by changing isCheck on the beans and refreshing.
 * The list must be non-null, since getCount reads its size.
 */
package com.quanotor.partner.adapter.list;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.common_lib.CityAreaTownBean;

import java.util.List;

/**
 * 区域省列表
 *
 */
public class ProvinceAdapter extends BaseAdapter {
	private Context context;
	private List<CityAreaTownBean.DataBean.ProvincesBean> areas;

	public ProvinceAdapter(List<CityAreaTownBean.DataBean.ProvincesBean> areas, Context context) {
		this.context = context;
		this.areas = areas;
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

		if (convertView == null) {
			// The context must be an Activity because its inflater is used here. Inflating with a
			// null parent ignores the layout root's parameters.
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.choose_dialog_item, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_text);
		tv.setText(areas.get(position).getName());


		// The background is set in both branches, so a recycled row does not keep the previous
		// province's look.
		if (areas.get(position).isCheck()) {
			tv.setBackgroundColor(context.getResources().getColor(R.color.white));
		} else {
			tv.setBackgroundColor(context.getResources().getColor(R.color.line_ec));
		}
		return convertView;
	}
}
