/*
 * Shows to-do items as a RecyclerView list, each row holding a name and a count.
 * onCreateViewHolder and onBindViewHolder hand off to createHolder and bindHolder. A tap on a row
 * posts a CodeMessageEvent with that item's type and name to the default EventBus, so the reaction
 * happens in whatever subscribes. The item list is kept by reference, so getItemCount always
 * reflects its current size.
 */
package com.quanotor.partner.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.common_lib.HouseDealThingBean;
import com.quanotor.partner.event.CodeMessageEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：待办事项项的适配器
 */
public class DealThingAdapter extends RecyclerView.Adapter {

    private List<HouseDealThingBean> items;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns the DealThingHolder made by
        // createHolder.
        bindHolder((DealThingHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public DealThingAdapter(List<HouseDealThingBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public DealThingHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the row gets layout params from the RecyclerView parent
        // without being added to it; RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_deal_thing, parent,
                false);
        DealThingHolder holder = new DealThingHolder(view);
        return holder;
    }

    public void bindHolder(DealThingHolder holder, int position) {
        final HouseDealThingBean bean = items.get(position);
        holder.dealNameView.setText(bean.getDealThingName());
        // Prefixing "" turns the count into a String, so the CharSequence overload of setText is
        // used instead of the one taking a resource id.
        holder.dealNumView.setText("" + bean.getDealThingNum());
        //点击事件
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CodeMessageEvent(bean.getDealThingType(), bean.getDealThingName()));
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the name, count and clickable layout views once, when the row is created, and keeps
     * them for every later bind.
     */
    public class DealThingHolder extends RecyclerView.ViewHolder {
        private TextView dealNameView, dealNumView;
        private LinearLayout itemLayout;

        public DealThingHolder(View itemView) {
            super(itemView);
            dealNameView = (TextView) itemView.findViewById(R.id.tv_deal_name);
            dealNumView = (TextView) itemView.findViewById(R.id.tv_deal_num);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_deal_item);
        }
    }
}
