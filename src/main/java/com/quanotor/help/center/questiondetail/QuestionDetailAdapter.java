/*
 * Lays out the body of a help question as a mixed list, choosing a layout from each body item's
 * type and filling it from the item's content string. The constructor registers the three type
 * codes with their layouts. convert reads the same codes to decide whether the content is shown as
 * text, loaded as a picture or set up as a video.
 */
package com.quanotor.help.center.questiondetail;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.help.R;
import com.quanotor.help.widgets.PartnerJzvdStd;
import com.quanotor.partner.common_lib.ResQuestionDetail;
import com.quanotor.partner.util.ImageLoader;

import java.util.List;

/**
 * The body of a help question: text paragraphs (item type 1), pictures (2, their content is the
 * picture's URL) and videos (3, the content is the video's URL).
 */
public class QuestionDetailAdapter extends BaseMultiItemQuickAdapter<ResQuestionDetail.BodyBean, BaseViewHolder> {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VIDEO = 3;

    public QuestionDetailAdapter(List<ResQuestionDetail.BodyBean> data) {
        super(data);
        addItemType(TYPE_TEXT, R.layout.item_question_detail_text);
        addItemType(TYPE_IMAGE, R.layout.item_question_detail_image);
        addItemType(TYPE_VIDEO, R.layout.item_question_detail_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResQuestionDetail.BodyBean item) {
        switch (item.getItemType()) {
            case TYPE_IMAGE:
                ImageView image = helper.getView(R.id.iv_image_question_detail_item);
                ImageLoader.loadImage(mContext, item.getContent(), image, R.mipmap.tt_default_album_grid_image);
                break;
            case TYPE_VIDEO:
                PartnerJzvdStd video = helper.getView(R.id.vp_video_question_detail_item);
                video.setUp(item.getContent(), "");
                break;
            // Text items land here, and so does any type other than the picture and video codes;
            // the content is shown as plain text.
            default:
                helper.setText(R.id.tv_text_question_detail_item, item.getContent());
                break;
        }
    }
}
