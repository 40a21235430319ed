/*
 * Fills one item_my_documentary row per document with its code and legal file name, both taken
 * unchanged from the list bean.
 */
package com.quanotor.user.mydocument;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.partner.common_lib.ResMyDocumentaryList;
import com.quanotor.user.R;

import java.util.List;

/**
 * One row per document: its number and the kind of legal file it is.
 */
public class DocumentAdapter extends BaseQuickAdapter<ResMyDocumentaryList.PageBean.ListBean, BaseViewHolder> {

    /**
     * The given list backs the adapter, so rows follow its order and an empty list shows no rows.
     */
    public DocumentAdapter(List<ResMyDocumentaryList.PageBean.ListBean> data) {
        super(R.layout.item_my_documentary, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResMyDocumentaryList.PageBean.ListBean item) {
        helper.setText(R.id.tv_code_my_documentary_item, item.getCode())
                .setText(R.id.tv_name_my_documentary_item, item.getLegalFileName());
    }
}
