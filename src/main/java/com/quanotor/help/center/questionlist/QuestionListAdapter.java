/*
 * Shows the questions of one help category as rows of item_help_question, each bound to its title
 * only, with the same layout and binding as the search results.
 */
package com.quanotor.help.center.questionlist;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.help.R;
import com.quanotor.partner.common_lib.ResQuestionList;

import java.util.List;

/** The questions of one category, a title a row. */
public class QuestionListAdapter extends BaseQuickAdapter<ResQuestionList.ListBean, BaseViewHolder> {

    public QuestionListAdapter(List<ResQuestionList.ListBean> data) {
        super(R.layout.item_help_question, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResQuestionList.ListBean item) {
        helper.setText(R.id.tv_title_item_help_question, item.getTitle());
    }
}
