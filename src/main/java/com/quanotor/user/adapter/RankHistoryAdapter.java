/*
 * Binds each past-rating record to one row of item_rank_history, copying its date, star name and
 * score straight from the record's getters; the adapter keeps no state of its own.
 */
package com.quanotor.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.partner.common_lib.BrokerStarHistoryBean;
import com.quanotor.user.R;

import java.util.List;

/**
 * One row per past rating: its date, star level and score.
 */
public class RankHistoryAdapter extends BaseQuickAdapter<BrokerStarHistoryBean.HistoryRecordBean, BaseViewHolder> {

    /**
     * The given list becomes the adapter's data, so rows follow its order and an empty list shows
     * no rows.
     */
    public RankHistoryAdapter(List<BrokerStarHistoryBean.HistoryRecordBean> data) {
        super(R.layout.item_rank_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrokerStarHistoryBean.HistoryRecordBean item) {
        // The score gets 分 appended by string concatenation, so a score of 85 reads "85分".
        helper.setText(R.id.tv_date_rank_history_item, item.getDate())
                .setText(R.id.tv_star_rank_history_item, item.getStarName())
                .setText(R.id.tv_score_rank_history_item, item.getScore() + "分");
    }
}
