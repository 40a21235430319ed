/*
 * Shows search results as house listing rows with a code, a title, an image, a price per square
 * metre, and an area range plus an optional floor. Long-pressing the code copies it to the
 * clipboard and shows a toast. The result type decides whether the listing logo is loaded or a
 * fixed drawable is shown instead.
 */
package com.quanotor.partner.adapter.item;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResSearchFactory;
import com.quanotor.partner.utils.NumberFormatUtils;
import com.quanotor.partner.utils.ToastUtils;

import java.util.List;

public class SearchResultAdapter extends BaseListAdapter<ResSearchFactory.ListBean> {


    public SearchResultAdapter(Context context, List<ResSearchFactory.ListBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        final ResSearchFactory.ListBean item = getItem(position);
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_search_disc, position);
        TextView tvNumber = (TextView) viewHolder.getView(R.id.tv_number);
        ImageView ivImg = (ImageView) viewHolder.getView(R.id.iv_img);
        // Returning false leaves the long click unconsumed, so other long-click handling on the
        // view still runs.
        tvNumber.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                cm.setText(item.getHouseCode());
                ToastUtils.showShortToast(mContext, "已复制编号到剪切板");
                return false;
            }
        });
        tvNumber.setText(item.getHouseCode());
        TextView tvTitle = (TextView) viewHolder.getView(R.id.tv_title);
        // Type 0 loads the logo with a default placeholder. Any other type shows the fixed
        // drawable whatever the logo is.
        if (item.getResultType() == 0) {
            tvTitle.setText(item.getTitle());
            viewHolder.setImageUrl(R.id.iv_img, item.getLogo(), R.drawable.disc_search_default);
        } else {
            ivImg.setImageResource(R.drawable.disc_unable_check);
        }
        tvTitle.setText(item.getTitle());
        TextView tvPrice = (TextView) viewHolder.getView(R.id.tv_price);
        tvPrice.setText(NumberFormatUtils.formatPrice(item.getHousePrice()) + "元/㎡");
        TextView tvArea = (TextView) viewHolder.getView(R.id.tv_area);
        // A range joined by "~" or "-" is rendered as both ends with units. For example, "80~120"
        // gives "80㎡-120㎡". The tilde is checked first, so a value holding both characters is
        // split on the tilde.
        if (item.getHouseArea().contains("~")) {
            String[] split = item.getHouseArea().split("~");
            tvArea.setText(split[0] + "㎡-" + split[1] + "㎡");
        } else if (item.getHouseArea().contains("-")){
            String[] split = item.getHouseArea().split("-");
            tvArea.setText(split[0] + "㎡-" + split[1] + "㎡");
        } else{
            // A single value is formatted and may get the maximum appended. For example, an area
            // of 90 with a maximum of 110 gives the formatted 90, then "㎡-110㎡".
            tvArea.setText(NumberFormatUtils.formatArea(item.getHouseArea()) + "㎡" + (TextUtils.isEmpty(item.getHouseAreaMax()) ? "" : "-" + item.getHouseAreaMax() + "㎡"));
        }
        // The floor is appended to whatever area text was set above, giving for example
        // "80㎡-120㎡/12层".
        if (!TextUtils.isEmpty(item.getFloor())) {
            tvArea.setText(tvArea.getText() + "/" + item.getFloor() + "层");
        }
        return viewHolder.getConvertView();
    }
}
