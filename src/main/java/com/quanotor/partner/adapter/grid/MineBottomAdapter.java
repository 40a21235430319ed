/*
 * Fills a grid with local items first, then remote modules, and pads the end with blank cells so
 * the total is a multiple of four. Both list sizes are captured in the constructor. getCount and
 * getView use those stored counts, not the lists' current sizes.
 */
package com.quanotor.partner.adapter.grid;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.common_lib.MineBottomMoudle;
import com.quanotor.partner.common_lib.MineLocalItem;
import com.quanotor.partner.utils.ImageUtils2;

import java.util.ArrayList;
import java.util.List;

public class MineBottomAdapter extends BaseAdapter {

	private Context context;
	private List<MineBottomMoudle> moudles;
	private List<MineLocalItem> localItems;
	/**
	 * Set once in the constructor and stay 0 for a null list. Changing the lists later does not
	 * change what the grid shows.
	 */
	private int moudleCount;
	private int localItemCount;


	public MineBottomAdapter(Context context,List<MineBottomMoudle> moudles,List<MineLocalItem> localItems){
		this.moudles = moudles;
		this.context = context;
		this.localItems = localItems;
		// A null list is replaced by an empty one, and its count stays 0.
		if(this.moudles != null){
			this.moudleCount = this.moudles.size();
		}else{
			this.moudles = new ArrayList<>();
		}
		if(this.localItems != null){
			this.localItemCount = this.localItems.size();
		}else{
			this.localItems = new ArrayList<>();
		}
	}

	@Override
	public int getCount() {
		// Rounds the total up to the next multiple of four. Example: 3 local items and 2 modules
		// give (5+3)/4*4 = 8 cells, the last three blank; zero items give 0.
		return (moudleCount+3+localItemCount)/4*4;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// Requires the context to be an Activity, because it is cast to get the layout
			// inflater. Rows are inflated without a parent.
			convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.mine_fragment_bottom_item, null);
		}

		TextView titleView = (TextView) convertView.findViewById(R.id.tv_item_mine);
		ImageView iconView = (ImageView) convertView.findViewById(R.id.iv_item_mine);
		TextView messageView = (TextView) convertView.findViewById(R.id.tv_item_mine_num);
		// Visibility is reset on every call, since a reused cell may have been a blank padding
		// cell or a cell with a badge.
		messageView.setVisibility(View.INVISIBLE);
		titleView.setVisibility(View.VISIBLE);
		iconView.setVisibility(View.VISIBLE);
		// Positions below localItemCount are local items. The next moudleCount positions are
		// modules, offset by localItemCount, and the rest are padding.
		if(position < localItemCount){
			MineLocalItem localItem = localItems.get(position);
			titleView.setText(localItem.getTitle());
			iconView.setImageResource(localItem.getImageSrc());
			// The message badge is visible only for a non-zero count.
			if(localItem.getMessageNum() != 0) {
				messageView.setVisibility(View.VISIBLE);
				messageView.setText(String.valueOf(localItem.getMessageNum()));
			}else{
				messageView.setVisibility(View.INVISIBLE);
				messageView.setText(String.valueOf(localItem.getMessageNum()));
			}

			// Local items whose isShow is false get a dimmed title at 0.6 alpha.
			if(!localItem.isShow()){
				titleView.setAlpha(0.6f);
			}else{
				titleView.setAlpha(1);
			}

		}else if(position < localItemCount+moudleCount){
			MineBottomMoudle moudle = moudles.get(position-localItemCount);
			titleView.setText(moudle.getTitle());
			ImageUtils2.loadImage(context, moudle.getLogo(), iconView);
		}else{
			// Padding cells hide the title and icon but keep their space, so the grid's last row
			// stays evenly laid out.
			titleView.setVisibility(View.INVISIBLE);
			iconView.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

}
