package com.quanotor.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.partner.common_lib.AgencyRankingBean;
import com.quanotor.user.R;

/**
 * The star metrics under AgentRankFragment's header: name, score, rank and description of each.
 */
public class AgentRankAdapter extends BaseQuickAdapter<AgencyRankingBean.StarInfoBean.StarMetricsBean, BaseViewHolder> {

    private boolean showScore = true;

    public AgentRankAdapter() {
        super(R.layout.item_agent_rank);
    }

    /**
     * With showScore false (no rating yet) the rows keep their names but show no score; the
     * explanation itself is shown in the header.
     */
    public void setExplain(boolean showScore, String explain) {
        this.showScore = showScore;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, AgencyRankingBean.StarInfoBean.StarMetricsBean item) {
        helper.setText(R.id.tv_name_agent_rank_item, item.name)
                .setText(R.id.tv_score_agent_rank_item, showScore ? item.score : "--")
                .setText(R.id.tv_rank_agent_rank_item, item.rank)
                .setText(R.id.tv_description_agent_rank_item, item.description);
    }
}
