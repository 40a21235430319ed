package com.quanotor.prism;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ResStatisticsList;
import com.quanotor.partner.event.FavoriteChangedEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.HttpRequests;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

/**
 * The rows of the prism's statistics and of the collection: the statistic, the record's text, who entered it and
 * when, and the collect button. In the prism's list favorite 1 marks a collected row; the collection pages (their
 * list is rv_collect) mark every collected row with 0. A collect or its cancel is posted as FavoriteChangedEvent.
 */
public class PrismCollectAdapter extends BaseQuickAdapter<ResStatisticsList.ListBean, BaseViewHolder> {
    private boolean collectPage;

    public PrismCollectAdapter(List<ResStatisticsList.ListBean> data) {
        super(R.layout.item_prism_collect, data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        collectPage = recyclerView.getId() == R.id.rv_collect;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResStatisticsList.ListBean item) {
        helper.setText(R.id.tv_type_item_prism_collect, item.getTypeName())
                .setText(R.id.tv_content_item_prism_collect, item.getContent())
                .setText(R.id.tv_name_item_prism_collect, TextUtils.isEmpty(item.getRealName()) ? "" : item.getRealName())
                .setText(R.id.tv_time_item_prism_collect, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                        .format(new Date(item.getAddTime())))
                .setGone(R.id.tv_collect, item.getFavorite() != null)
                .addOnClickListener(R.id.tv_collect);
        boolean collected = isCollected(item);
        helper.setText(R.id.tv_collect, collected ? "已收藏" : "收藏");
        helper.getView(R.id.tv_collect).setSelected(collected);
    }

    private boolean isCollected(ResStatisticsList.ListBean item) {
        return item.getFavorite() != null && item.getFavorite() == (collectPage ? 0 : 1);
    }

    /**
     * The prism's collect button: a collected row is removed from the collection, another one is added. The row
     * changes when the posted FavoriteChangedEvent comes back to the screen.
     */
    public void changeFavorite(int position, final String id, final boolean collected, final HttpCallback<Data> callback) {
        HttpRequests.collect(id, collected, new HttpCallback<Data>() {
            @Override
            public void onSuccess(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    ToastUtils.showShort(collected ? "已取消收藏" : "收藏成功");
                    EventBus.getDefault().post(new FavoriteChangedEvent(id, !collected));
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                ToastUtils.showShort(exception.getDisplayMessage());
                if (callback != null) {
                    callback.onFailure(exception);
                }
            }
        });
    }

    /**
     * The collection pages' collect button: the row's own mark says whether it is collected; the mark is turned
     * over once the server has done it.
     */
    public void toggleCollect(Context context, final int position, String id) {
        final ResStatisticsList.ListBean item = getItem(position);
        if (item == null) {
            return;
        }
        final boolean collected = isCollected(item);
        changeFavorite(position, id, collected, new HttpCallback<Data>() {
            @Override
            public void onSuccess(Response<Bean<Data>> response) {
                if (response.body().isSuccess() && mData.contains(item)) {
                    item.setFavorite(collected == collectPage ? 1 : 0);
                    notifyItemChanged(mData.indexOf(item) + getHeaderLayoutCount());
                }
            }
        });
    }

    public void collect(Context context, int position, String id) {
        toggleCollect(context, position, id);
    }
}
