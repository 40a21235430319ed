package com.quanotor.im.business.session.module.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quanotor.im.api.NimUIKit;
import com.quanotor.im.business.session.viewholder.MsgViewHolderBase;
import com.quanotor.im.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list of a chat or notice screen. Each message is shown by the view holder
 * registered for its attachment class (NimUIKit.registerMsgItemViewHolder).
 */
public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage> {

    private final List<Class<? extends MsgViewHolderBase>> holderTypes = new ArrayList<>();
    private final Context context;
    /**
     * True on the newest-notices list, where notices show their type and icon.
     */
    private boolean newest;

    /**
     * @param context the hosting screen, or null to use the list's own
     */
    public MsgAdapter(RecyclerView recyclerView, List<IMMessage> data, Context context) {
        super(recyclerView, data);
        this.context = context != null ? context : recyclerView.getContext();
    }

    public boolean isNewest() {
        return newest;
    }

    public void setNewest(boolean newest) {
        this.newest = newest;
    }

    public Context getContext() {
        return context;
    }

    @Override
    protected int getDataViewType(IMMessage item) {
        Class<? extends MsgViewHolderBase> type = NimUIKit.getMsgItemViewHolder(item.getAttachment());
        int index = holderTypes.indexOf(type);
        if (index < 0) {
            holderTypes.add(type);
            index = holderTypes.size() - 1;
        }
        return index;
    }

    @Override
    protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        try {
            MsgViewHolderBase holder = holderTypes.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
            return holder.create(parent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + holderTypes.get(viewType), e);
        }
    }

    @Override
    protected void bindData(RecyclerView.ViewHolder holder, IMMessage item, int position) {
        ((MsgViewHolderBase) holder.itemView.getTag()).bind(item, position);
    }
}
