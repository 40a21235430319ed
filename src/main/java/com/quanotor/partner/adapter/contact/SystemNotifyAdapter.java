/*
 * Shows notice items in rows with HTML content, a relative time, an area name and a title, and
 * opens a web detail page on tap. The constructor registers the adapter as the list's click
 * listener. onItemClick does nothing until setFragment has given a non-null fragment. It then
 * starts the web activity with the detail URL built from the item id, plus extras for the image
 * count, the attachment flag and FLAG.
 */
package com.quanotor.partner.adapter.contact;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.base.AppConstants;
import com.quanotor.partner.common_lib.ResMessageNotice;
import com.quanotor.partner.corelib.pulltorefresh.LLRefreshListView;
import com.quanotor.partner.http.base.ArtemisFragment;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.cordova.CordovaWebActivity;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.List;

public class SystemNotifyAdapter extends BaseListAdapter<ResMessageNotice.ListBean> implements AdapterView.OnItemClickListener {
    /**
     * Only checked for null in onItemClick, where a null value makes taps do nothing.
     */
    private ArtemisFragment fragment;

    public SystemNotifyAdapter(Context context, List<ResMessageNotice.ListBean> list, LLRefreshListView lv_system_notify) {
        super(context, list);
        if (lv_system_notify != null) {
            lv_system_notify.setOnItemClickListener(this);
        }
    }

    public void setFragment(ArtemisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_system_notify, position);
        ResMessageNotice.ListBean item = getItem(holder.getPosition());

        // The content is parsed as HTML, so markup in the text is rendered rather than shown
        // literally.
        holder.setText2(R.id.tv_system_notify_content, Html.fromHtml(item.getContent()));
        TextView tv_system_notify_content = (TextView) holder.getConvertView().findViewById(R.id.tv_system_notify_content);

        holder.setText2(R.id.tv_item_message_time1, DateUtil.toRecentDate(item.getAddTime()));
        // An empty area name writes an empty string explicitly, so a reused row view does not keep
        // the previous item's area name.
        if (!StringUtils.isEmpty(item.getAreaName())) {
            holder.setText2(R.id.tv_item_message_author, item.getAreaName());
        } else {
            holder.setText2(R.id.tv_item_message_author, "");
        }

        // An empty title falls back to the message_notify string resource.
        if (StringUtils.isEmpty(item.getTitle())) {
            holder.setText2(R.id.tv_nono_base_nick, mContext.getString(R.string.message_notify));
        } else {
            holder.setText2(R.id.tv_nono_base_nick, item.getTitle());
        }

        //设置折叠后的最大行数
        tv_system_notify_content.setMaxLines(Integer.MAX_VALUE);
        tv_system_notify_content.setMaxLines(3);

        return holder.getConvertView();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped list position is shifted back by one before the data lookup, so list position
        // 1 maps to item 0.
        ResMessageNotice.ListBean item = getItem(position - 1);
        if (item == null || fragment == null) return;
        Intent intent = new Intent(mContext, CordovaWebActivity.class);
        intent.putExtra("url", buildDetailUrl(item.getId()));
        intent.putExtra("type", 1);
        intent.putExtra("title", "公告详情");
        intent.putExtra("flag", FLAG);
        // The image count is 0 when the item has no image list, rather than failing on null.
        intent.putExtra("size",item.getFileNotifyImgList() == null ? 0 : item.getFileNotifyImgList().size());
        // The attachment flag is true only when the item's value is exactly "T". Any other value,
        // or null, gives false.
        intent.putExtra("has_attach", TextUtils.equals("T", item.getIsExistFile()));
        intent.putExtra("id", item.getId());

        mContext.startActivity(intent);
    }

    /**
     * Joins the H5 base URL, the fixed hbnotify page path and "?id=" with the id as given, without
     * encoding. A null id becomes the text "null", because StringBuffer appends it that way.
     */
    private String buildDetailUrl(String id) {
        StringBuffer sb = new StringBuffer();
        sb.append(AppConstants.getH5BaseUrl()).append("/pages/hbnotify.html").append("?id=").append(id);
        return sb.toString();
    }


    /**
     * Sent as the "flag" extra with each detail intent.
     */
    public static final String FLAG = "notifi_detail";
}
