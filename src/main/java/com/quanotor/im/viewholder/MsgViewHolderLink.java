/*
 * Renders a link message from its LinkAttachment as a rounded logo image with the house title as
 * detail text, and clears the container's bubble background. getContentResId names the layout.
 * inflateContentView looks up its three views once, so it must have run before bindContentView
 * fills them for the current message. Tapping the content builds a url from the attachment's house
 * type and house id, through NimCommonContext, and opens it in WebViewActivity.
 */
package com.quanotor.im.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotor.im.NimCommonContext;
import com.quanotor.im.R;
import com.quanotor.im.business.session.viewholder.MsgViewHolderBase;
import com.quanotor.im.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.quanotor.im.entrance.WebViewActivity;
import com.quanotor.im.extension.LinkAttachment;
import com.quanotor.im.support.glide.GlideUtils;

/**
 * 功能描述: 链接消息
 */
public class MsgViewHolderLink extends MsgViewHolderBase {

    private ImageView mDiscSourceImg;
    private TextView mDiscSourceTitle, mDiscSourceDetail;

    /**
     * Holds the attachment of the message last bound. The click listener reads this field when
     * tapped, so a tap always acts on whatever message the holder shows at that moment.
     */
    private LinkAttachment linkAttachment;

    public MsgViewHolderLink(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_nim_link;
    }

    @Override
    protected void inflateContentView() {
        mDiscSourceTitle = (TextView) view.findViewById(R.id.item_source_title);
        mDiscSourceImg = (ImageView) view.findViewById(R.id.item_source_img);
        mDiscSourceDetail = (TextView) view.findViewById(R.id.item_source_detail);
    }

    @Override
    protected void bindContentView() {


        // The cast requires that this holder is only bound to messages whose attachment is a
        // LinkAttachment.
        linkAttachment = (LinkAttachment) message.getAttachment();

        // Resource id 0 removes any background from the container, so the link card has no chat
        // bubble behind it.
        contentContainer.setBackgroundResource(0);

        GlideUtils.loadListRoundImage(context, mDiscSourceImg, linkAttachment.getLogoUrl(), R.drawable.placeholder_list);

        // Only the paint is made bold here. No text is set on this view in this method.
        mDiscSourceTitle.getPaint().setFakeBoldText(true);
        mDiscSourceDetail.setText(linkAttachment.getHouseTitle());
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String houseLinkUrl = null;
                // House type codes map to path keys: "0" cf, "1" td, "2" xzl, "3" build, "4"
                // house, "8" ck. Any other code leaves the url null, and nothing is opened.
                if (linkAttachment.getHouseType().equals("0")) {

                    houseLinkUrl = NimCommonContext.getInstance().getZGEfindUrl("cf", linkAttachment.getHouseId());

                } else if (linkAttachment.getHouseType().equals("1")) {

                    houseLinkUrl = NimCommonContext.getInstance().getZGEfindUrl("td", linkAttachment.getHouseId());

                } else if (linkAttachment.getHouseType().equals("2")) {

                    houseLinkUrl = NimCommonContext.getInstance().getZGEfindUrl("xzl", linkAttachment.getHouseId());
                } else if (linkAttachment.getHouseType().equals("3")) {

                    houseLinkUrl = NimCommonContext.getInstance().getZGEfindUrl("build", linkAttachment.getHouseId());
                } else if (linkAttachment.getHouseType().equals("4")) {

                    houseLinkUrl = NimCommonContext.getInstance().getZGEfindUrl("house", linkAttachment.getHouseId());
                } else if (linkAttachment.getHouseType().equals("8")) {

                    houseLinkUrl = NimCommonContext.getInstance().getZGEfindUrl("ck", linkAttachment.getHouseId());
                }
                if (houseLinkUrl == null) {
                    return;
                }
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", houseLinkUrl);
                // NEW_TASK lets startActivity work when context is not an Activity, a case Android
                // otherwise rejects.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

    }

}
