/*
 * Lists like and comment notices on circle posts. Each row shows who acted, a summary, the time,
 * an avatar, and a box that holds a like icon for type 1 or the comment text for other types. A
 * grey background marks notices whose comment was deleted (delFlag 1) or whose post status is 0,
 * and the text then says which of the two was removed.
 */
package com.quanotor.partner.adapter.circle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResCircleLikes;
import com.quanotor.partner.http.format.DateUtil;

import java.util.List;

/**
 * 圈子中的点赞与评论
 */
public class DynamicMessageAdapter extends BaseListAdapter<ResCircleLikes.ListBean> {
    private long dynamicId;

    public DynamicMessageAdapter(Context context, List<ResCircleLikes.ListBean> list) {
        super(context, list);
    }

    public void setDynamicId(long dynamicId) {
        this.dynamicId = dynamicId;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.itme_circle_dynamic, position);
        // Reads straight from getList() by the bind position.
        final ResCircleLikes.ListBean bean = getList().get(position);
        holder.setText2(R.id.tv_dynamic_name, bean.getReplyer());

        holder.setText2(R.id.tv_dynamic_content, bean.getSpec());
        holder.setText2(R.id.tv_dynamic_time, DateUtil.toRecentDateTime(bean.getAddTime()/1000));
        holder.setImageUrl(R.id.iv_dynamic_head, bean.getReplyerUrl(),R.drawable.broker_default_icon);
        TextView textView = (TextView) holder.getView(R.id.tv_dynamic_comment);
        if (bean.getDelFlag()==1 ||bean.getCircleStatus()==0) {
            textView.setBackgroundColor(mContext.getResources().getColor(R.color.color_d8));
        } else {
            textView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }
        // Type 1 is a like: it shows only the icon, and the text is cleared so a reused row keeps
        // no old comment.
        if (bean.getType()==1){//点赞
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.dynamic_praise);
            drawable.setBounds( 0,  0,  drawable.getMinimumWidth(),  drawable.getMinimumHeight());//必须设置图片大小，否则不显示
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setText("");
        }else{
            // Any other type clears the icon first, since the view may have held a like. A deleted
            // comment comes before a deleted post, so delFlag 1 with status 0 shows the
            // deleted-comment text.
            textView.setCompoundDrawables(null, null, null, null);
            if (bean.getDelFlag() == 1) {
                textView.setText(mContext.getString(R.string.comment_detele));
            }else if(bean.getCircleStatus()==0){
                textView.setText(mContext.getString(R.string.circle_detele));
            }else {
                // A reply names its target: byReplyer A with content hi gives 回复A：hi. Without a
                // target only the content shows.
                if (bean.getByReplyer() != null) {
                    textView.setText("回复" + bean.getByReplyer() + "：" + bean.getContent());
                } else {
                    textView.setText(bean.getContent());
                }
            }
        }
        return holder.getConvertView();
    }
}
