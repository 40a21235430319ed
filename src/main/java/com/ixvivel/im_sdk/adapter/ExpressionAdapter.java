/*
 * Binds one emoji cell of the expression grid, showing a fixed delete icon, a bundled drawable, or
 * an image that Glide loads from the emoji's extra value.
 */
package com.ixvivel.im_sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvivel.im_sdk.domain.NoNoEmojicon;
import com.quanotor.partner.R;

import java.util.List;

public class ExpressionAdapter extends ArrayAdapter<NoNoEmojicon> {

	public ExpressionAdapter(Context context, int textViewResourceId, List<NoNoEmojicon> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.nono_item_expression, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
		NoNoEmojicon emojicon = getItem(position);
		// Cancels any Glide load still aimed at this recycled image view, so an earlier emoji's
		// image cannot land on this cell after it is rebound.
		Glide.with(getContext()).clear(imageView);
		// The sentinel text marks the delete key that ExpressionPagerAdapter appends to each page.
		if ("em_delete_delete_expression".equals(emojicon.getText())) {
			imageView.setImageResource(R.drawable.nono_expression_delete);
		} else {
			// A nonzero resource id takes precedence over extra; with neither, the cell is
			// cleared.
			if (emojicon.getResId() != 0) {
				imageView.setImageResource(emojicon.getResId());
			} else {
				if (emojicon.getExtra() != null) {
					Glide.with(getContext())
					        .load(emojicon.getExtra())
					        .apply(new RequestOptions().placeholder(R.drawable.nono_expression_default)).into(imageView);
				} else {
					imageView.setImageDrawable(null);
				}
			}
		}
		return convertView;
	}

}
