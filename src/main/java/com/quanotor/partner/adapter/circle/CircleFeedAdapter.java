/*
 * Binds each circle post into an item_circle row: author, time, company, body text folded at 8
 * lines, like avatars, up to 10 comments and up to 9 images. Every tap goes to the
 * CircleActionListener given through setListener, with the row position and circle id so the host
 * can update its list. The viewMode from the constructor and the detailMode flag decide whether
 * the type label, the like and comment buttons and the delete button appear. Fold state is stored
 * on the data item through setMore, so a recycled row shows the same state when it is bound again.
 */
package com.quanotor.partner.adapter.circle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.common_lib.CommentConfig;
import com.quanotor.partner.common_lib.ResCircleCommentListBean;
import com.quanotor.partner.common_lib.ResultCircleItem;
import com.quanotor.partner.corelib.gridview.NoScrollGridView;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.widget.CommentListView;
import com.quanotor.partner.widget.MyRelativeLayout;

import java.util.List;

/**
 * 主要的圈子界面、详情、我的圈子
 */
public class CircleFeedAdapter extends BaseListAdapter<ResultCircleItem> {

    /**
     * Every click handler in the row calls this without a null check, so setListener must be
     * called before the user can tap a row.
     */
    private CircleActionListener listener;
    //是否显示类型
    private int viewMode;
    /**
     * Compared with item.getSourceType(): a post of this type gets the 急客 label and never shows
     * its image grid.
     */
    private final int urgentType = 3; // 急客的类型
    /**
     * A post of this source type gets the 靓盘 label.
     */
    private final int pawnType = 4; // 靓盘的类型
    //是否为详情
    private boolean detailMode;

    /**
     * viewOtherType is stored as viewMode. Only a positive value other than 3 or 4 turns on the
     * per-post type label: 1 allows labels, while 0, 3 and 4 hide them.
     */
    public CircleFeedAdapter(Context context, List<ResultCircleItem> list, int viewOtherType) {
        super(context, list);
        this.viewMode = viewOtherType;
    }

    /**
     * Detail mode shows the whole text without folding and hides the type label, the like and
     * comment buttons and the delete button. bindView reads the flag, so set it before rows are
     * bound.
     */
    public void setDetailMode(boolean detailMode) {
        this.detailMode = detailMode;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        // Views can be reused across positions, so every branch below sets visibility in both
        // directions and no state carries over from the previous post.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_circle, position);
        final ResultCircleItem item = getItem(position);

        holder.setText2(R.id.tv_circle_user_name, item.getUserName());
        holder.setText2(R.id.tv_circle_time, DateUtil.toRecentDate(item.getAddTime()));

        holder.setImageUrl(R.id.iv_mine_avatar, item.getIconUrl(), R.drawable.broker_default_icon);
        holder.setText2(R.id.tv_circle_branch, item.getBranch());

        MyRelativeLayout relativeLayout = (MyRelativeLayout) holder.getView(R.id.rl_item_circle_praise_list);
        final TextView call = (TextView) holder.getView(R.id.tv_call);
        // The call button appears only when the post has a short number, and its handler passes
        // that number to listener.call.
        call.setVisibility(TextUtils.isEmpty(item.getShortTel()) ? View.GONE : View.VISIBLE);
        holder.getView(R.id.top_lin).setVisibility(position==0?View.GONE:View.VISIBLE);
        /*经济公司*/
        holder.getView(R.id.tv_circle_branch).setVisibility(TextUtils.isEmpty(item.getBranch()) ? View.GONE : View.VISIBLE);

        //内容信息
        final TextView info = (TextView) holder.getView(R.id.tv_item_circle_info);
        final TextView infoMore = (TextView) holder.getView(R.id.tv_item_circle_info_more);

        // The ellipsis is cleared before the text is set. The folded or expanded form is chosen
        // later, once the text has been laid out.
        info.setEllipsize(null);
        info.setText(item.getDesc());
        // The label needs a mixed list (viewMode above 0 and not one of the two single-type modes)
        // outside detail mode. Posts of source type 3 or 4 are then labelled, and all other posts
        // hide the label.
        if (viewMode > 0 && viewMode != urgentType && viewMode != pawnType && !detailMode) {
            holder.getView(R.id.tv_label).setVisibility(View.VISIBLE);
            if (urgentType == item.getSourceType()) {
                holder.setText2(R.id.tv_label, "急客");
            } else if (pawnType == item.getSourceType()) {
                holder.setText2(R.id.tv_label, "靓盘");
            } else {
                holder.getView(R.id.tv_label).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.tv_label).setVisibility(View.GONE);
        }
        if (!detailMode) {
            // getLineCount only holds a useful value after layout, so the fold decision is posted
            // to run once the TextView has measured the new text.
            info.post(new Runnable() {
                @Override
                public void run() {
                    // Text longer than 8 lines gets the fold control, and item.isMore() decides
                    // its starting state: expanded with 收起全文, or cut to 8 lines with an ellipsis
                    // and 查看全文. For example, a 12-line post that has not been expanded shows 8
                    // lines and 查看全文.
                    if (info.getLineCount() > 8) {
                        if (item.isMore()) {
                            //查看全文
                            info.setSingleLine(false);
                            info.setEllipsize(null);
                            infoMore.setVisibility(View.VISIBLE);
                            infoMore.setText("收起全文");
                            item.setMore(true);
                        } else {
                            info.setMaxLines(8);
                            info.setEllipsize(TextUtils.TruncateAt.END);
                            //设置底部查看全文
                            infoMore.setVisibility(View.VISIBLE);
                            infoMore.setText("查看全文");
                        }
                    } else {
                        // Short text removes any line limit left from an earlier bind and hides
                        // the fold control.
                        info.setMaxLines(Integer.MAX_VALUE);
                        info.setSingleLine(false);
                        info.setEllipsize(null);
                        infoMore.setVisibility(View.GONE);
                    }
                }
            });

            //查看全文
            infoMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current state is read from the control's own label and then flipped.
                    // item.setMore records it, so the row shows the same state after scrolling.
                    if (infoMore.getText().equals("查看全文")) {
                        info.setSingleLine(false);
                        info.setEllipsize(null);
                        infoMore.setText("收起全文");
                        item.setMore(true);
                    } else {
                        info.setMaxLines(8);
                        info.setEllipsize(TextUtils.TruncateAt.END);
                        infoMore.setText("查看全文");
                        item.setMore(false);
                    }
                }
            });

        } else {
            // Detail mode always shows the full text with no fold control.
            info.setMaxLines(Integer.MAX_VALUE);
            info.setSingleLine(false);
            info.setEllipsize(null);
            infoMore.setVisibility(View.GONE);
        }

        //点击内容跳到详情页
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.goCircleDetailList(item.getCircleId(), position);
            }
        });

        //点击赞的列表跳到点赞的人
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.goPraiseList(item.getCircleId());
            }
        });
        TextView imageMore = (TextView) holder.getView(R.id.tv_item_circle_praise_more);
        final TextView praise = (TextView) holder.getView(R.id.tv_praise);
        TextView praisNumber = (TextView) holder.getView(R.id.tv_praise_num);
        // Only the two buttons depend on detail mode; the like strip and the comment list are
        // still bound below.
        if (detailMode) {
            praise.setVisibility(View.GONE);
            holder.getView(R.id.tv_comment).setVisibility(View.GONE);
        } else {
            praise.setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_comment).setVisibility(View.VISIBLE);
        }
        // The liked state sets the icon, colour and label. The click handler below passes the
        // current isLikedIt value, so the listener can tell a like from an unlike.
        if (item.isLikedIt()) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.liked);
            drawable.setBounds( 0,  0,  drawable.getMinimumWidth(),  drawable.getMinimumHeight());//必须设置图片大小，否则不显示
            praise.setCompoundDrawables(drawable, null, null, null);
            praise.setTextColor(mContext.getResources().getColor(R.color.text_color_2));
            praise.setText("已赞");
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.not_praise);
            drawable.setBounds(0,  0,  drawable.getMinimumWidth(),  drawable.getMinimumHeight());//必须设置图片大小，否则不显示
            praise.setCompoundDrawables(drawable, null, null, null);
            praise.setTextColor(mContext.getResources().getColor(R.color.common_blue));
            praise.setText("赞");
        }
        // The like strip appears only when at least one like exists. The count shows the full list
        // size even when fewer avatars are drawn.
        if (item.getLikeList() != null && item.getLikeList().size() > 0) {
            relativeLayout.setVisibility(View.VISIBLE);
            praisNumber.setText(item.getLikeList().size() + "人点赞");
            CircleLikeAvatarAdapter adapter;
            //赞的人数是否超过默认数
            if (item.getLikeList().size() > 8) {
                adapter = new CircleLikeAvatarAdapter(mContext, item.getLikeList().subList(0, 8));
                imageMore.setVisibility(View.VISIBLE);
            } else {
                adapter = new CircleLikeAvatarAdapter(mContext, item.getLikeList());
                imageMore.setVisibility(View.INVISIBLE);
            }
            NoScrollGridView mGridView = (NoScrollGridView) holder.getView(R.id.nsgv_item_circle_praise_list);
            mGridView.setAdapter(adapter);
        } else {
            relativeLayout.setVisibility(View.GONE);
        }

        praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.praise(position, item.getCircleId(), v, item.isLikedIt());
            }
        });

        /* 评论列表 */
        CommentListView commentListView = (CommentListView) holder.getView(R.id.clv_circle_comment_list);
        // Comments show only when the list is non-null and non-empty. Otherwise the list, its
        // divider and the all-comments link are all hidden.
        if (null != item.getComments() && item.getComments().size() != 0) {
            //如果当前有评论条数大于10条，则设置底部所有评论的布局
            if (item.getComments().size() > 10) {
                // With 11 or more comments only the first 10 are shown, and the all-comments link
                // opens the detail list. Indexes 0 to 9 of the sublist match the full list, so
                // itemPosition below still indexes item.getComments() correctly.
                commentListView.setDatas(item.getComments().subList(0, 10));
                holder.getView(R.id.view_line2).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_all_comments).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_all_comments).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击去获取详情
                        listener.goCircleDetailList(item.getCircleId(), position);
                    }
                });
            } else {
                commentListView.setDatas(item.getComments());
                holder.getView(R.id.view_line2).setVisibility(View.GONE);
                holder.getView(R.id.tv_all_comments).setVisibility(View.GONE);
            }
            commentListView.setVisibility(View.VISIBLE);
            commentListView.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                @Override
                public void onItemClick(int itemPosition) {
                    // A tap on the current user's own comment (its replyer equals the logged-in
                    // user id) asks to delete it. A tap on anyone else's comment starts a REPLY to
                    // that comment's author and carries both the row position and the comment
                    // position.
                    ResCircleCommentListBean comment = item.getComments().get(itemPosition);
                    if (comment.getReplyer().equals(BaseApplication.instance.getUserIdValue())) {
                        listener.deleteComment(position, itemPosition, item.getComments().get(itemPosition).getId());
                    } else {
                        CommentConfig config = new CommentConfig();
                        config.circlePosition = position;
                        config.commentPosition = itemPosition;
                        config.circleId = comment.getCircleId();
                        config.commentType = CommentConfig.Type.REPLY;
                        config.replyerId = comment.getReplyer();
                        config.replyerName = comment.getReplyerName();
                        listener.comment(config);
                    }
                }
            });
        } else {
            holder.getView(R.id.view_line2).setVisibility(View.GONE);
            holder.getView(R.id.tv_all_comments).setVisibility(View.GONE);
            commentListView.setVisibility(View.GONE);
        }

        //回复
        holder.getView(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment button starts a PUBLIC comment on the post itself, so no comment
                // position or reply target is set.
                CommentConfig config = new CommentConfig();
                config.circlePosition = position;
                config.circleId = item.getCircleId();
                config.commentType = CommentConfig.Type.PUBLIC;
                listener.comment(config);
            }
        });

        holder.getView(R.id.iv_mine_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.goDetailInfo(item.getUserId());
            }
        });
        TextView mDelete = (TextView) holder.getView(R.id.tv_delete); //不是自己圈子，不能删除圈子
        // Delete is offered only on the current user's own post and never in detail mode.
        mDelete.setVisibility(BaseApplication.instance.getUserIdValue().equals(item.getUserId()) && !detailMode ? View.VISIBLE : View.GONE);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.delete(position, item.getCircleId());
            }
        });

        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.call(item.getShortTel());
            }
        });

        /* 图片列表 */
        GridView gv = (GridView) holder.getView(R.id.nsgv_item_circle_images);
        List<String> imgLists = item.getImages();
        // Up to 9 images go to the grid, and a longer list is cut to subList(0, 9). A null list is
        // handed to CircleImageAdapter as it is.
        if (imgLists != null && imgLists.size() > 9) {
            CircleImageAdapter imageAdapter = new CircleImageAdapter(mContext, imgLists.subList(0, 9));
            gv.setAdapter(imageAdapter);
        } else {
            CircleImageAdapter imageAdapter = new CircleImageAdapter(mContext, imgLists);
            gv.setAdapter(imageAdapter);
        }
        // The grid is hidden for 急客 posts (source type 3) even when they have images, and also
        // whenever the list is null or empty.
        gv.setVisibility(item.getSourceType() != urgentType && imgLists != null && imgLists.size() != 0 ? View.VISIBLE : View.GONE);
        return holder.getConvertView();
    }

    public void setListener(CircleActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for every action in a row. Positions are the adapter positions from bindView, so
     * the host can update the matching entry in its list.
     */
    public interface CircleActionListener {
        //跳到详情评论
        void goCircleDetailList(String circleId, int position);

        //跳到点赞
        void goPraiseList(String circleId);

        //点赞
        void praise(int position, String circleId, View tvPraise, boolean isLikeIt);

        //评论
        void comment(CommentConfig commentConfig);

        //删除自己的评论
        void deleteComment(int circlePosition, int commentPosition, String commentId);

        //删除自己的圈子
        void delete(int circlePosition, String circleId);

        //拨打电话
        void call(String phoneNumber);

        //跳转到经纪人信息
        void goDetailInfo(String userId);
    }
}
