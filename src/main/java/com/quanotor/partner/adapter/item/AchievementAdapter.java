/*
 * Binds a list of trade report audit entries into a RecyclerView timeline, drawn in reverse so the
 * last list element comes first. The constructor takes the list and a context. onCreateViewHolder
 * inflates a row into an ItemHolder, and onBindViewHolder casts the holder back and passes it to
 * bindHolder, which picks the row's shape from its position. The first and last positions act as
 * timeline caps and show no entry data. Each position in between shows a title, content, time and,
 * where its code is listed, an audit status icon.
 */
package com.quanotor.partner.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.common_lib.ResAchievementDetail;
import com.quanotor.partner.http.format.DateUtil;

import java.util.List;

public class AchievementAdapter extends RecyclerView.Adapter {

    /**
     * Backing list, held by reference and read in reverse; getItemCount follows its current size.
     */
    private    List<ResAchievementDetail.TradeReportAuditListBean> items;
    private   Context context;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ItemHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public AchievementAdapter(List<ResAchievementDetail.TradeReportAuditListBean> items,Context context) {
        this.items = items;
        this.context = context;
    }

    public ItemHolder createHolder(ViewGroup parent,int viewType){
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_achievement_detail,parent,false));
    }
    public void bindHolder(ItemHolder holder, int position){
        // Reverses the order: with 4 items, position 0 reads index 3, position 1 reads index 2,
        // and position 3 reads index 0.
        ResAchievementDetail.TradeReportAuditListBean bean =  items.get(items.size()-position-1);
        // The top cap hides every part, so its bean's data is never shown; a one-item list lands
        // here too, because position 0 is tested first.
        if (position ==0){
            holder.endPoint.setVisibility(View.GONE);
            holder.info.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
        }else if (position == items.size()-1){
            holder.info.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
            holder.endPoint.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.GONE);
        }else {
            holder.endPoint.setVisibility(View.GONE);
            // Holders are recycled and may carry another row's state, so this branch sets
            // visibility for each view it uses.
            holder.time.setVisibility(View.VISIBLE);
            // The row right after the top cap gets the start variant of the line image.
            if (position ==1){
                holder.line.setBackgroundResource(R.drawable.achievement_time_line_start);
            }else {
                holder.line.setBackgroundResource(R.drawable.achievement_time_line);
            }
            holder.desc.setText(bean.getContent());
            holder.title.setText(bean.getTitle());
            holder.info.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            // Made visible again because the default case below may have hidden it in a recycled
            // holder.
            holder.status.setVisibility(View.VISIBLE);
            holder.time.setText( DateUtil.toRecentDate(bean.getModifyDate()));
            // 按审核状态显示对应图标
            switch (bean.getAuditStatus()){
                // Codes are grouped into the done, waiting and refuse icons; any other code hides
                // the icon with INVISIBLE, which keeps its space in the layout.
                case 1101:
                case 1201:
                case 1301:
                case 1401:
                case 2101:
                case 2301:
                case 2401:
                    holder.status.setImageResource(R.drawable.list_reports_done);    break;
                case 1200:
                case 1300:
                case 2300:
                case 2400:
                    holder.status.setImageResource(R.drawable.list_reports_waiting);  break;
                case 1202:
                case 1203:
                case 1302:
                case 1402:
                case 2302:
                case 2402:
                    holder.status.setImageResource(R.drawable.list_reports_refuse);   break;
                default: holder.status.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    class ItemHolder extends  RecyclerView.ViewHolder {

        private TextView title;
        private LinearLayout info;
        private ImageView line;
        private TextView desc;
        private ImageView status;
        private ImageView endPoint;
        private TextView time;

        public ItemHolder(View view) {
            super(view);
            title = ((TextView) view.findViewById(R.id.item_achievement_title));
            info = (LinearLayout) view.findViewById(R.id.achievement_item_info);
            line = (ImageView) view.findViewById(R.id.achievement_item_line);
            desc = (TextView) view.findViewById(R.id.achievement_item_desc);
            status = (ImageView) view.findViewById(R.id.item_achievement_status);
            endPoint = ((ImageView) view.findViewById(R.id.achievement_item_end_point));
            time = ((TextView) view.findViewById(R.id.time_achievement));
        }
    }
}
