package com.quanotor.im.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotor.im.R;
import com.quanotor.im.business.session.viewholder.MsgViewHolderBase;
import com.quanotor.im.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.quanotor.im.common.util.sys.ScreenUtil;
import com.quanotor.im.extension.MessageTodoAttachment;
import com.quanotor.im.support.glide.GlideUtils;
import com.quanotor.module_base.adapter.SimpleListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.module_base.base.ContentParam;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.arouterlibrary.Arouter;

import java.util.List;

public class MsgViewHolderMessageTodo extends MsgViewHolderBase {

    private ImageView mIcon;
    private TextView mMessageType;
    private TextView mTitle;
    private TextView mLeftBtn;
    private TextView mRightBtn;
    private ListView mContents;

    /**
     * Reassigned on every bind; the click listeners read this field when they fire, not when they
     * are created, so they use the attachment from the latest bind.
     */
    private MessageTodoAttachment mAttachment;
    private View mContentView;

    public MsgViewHolderMessageTodo(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);

    }

    @Override
    protected int getContentResId() {
        return R.layout.item_nim_message_todo;
    }

    @Override
    protected void inflateContentView() {
        // Every bind dereferences these fields, so they must be looked up here before any bind
        // runs.
        mContentView = view.findViewById(R.id.ll_content);
        mMessageType = view.findViewById(R.id.tv_message_type);
        mIcon = view.findViewById(R.id.iv_icon);
        mTitle = view.findViewById(R.id.tv_title);
        mContents = view.findViewById(R.id.clv_content);
        mLeftBtn = view.findViewById(R.id.tv_left_button);
        mRightBtn = view.findViewById(R.id.tv_right_button);
    }

    @Override
    protected void bindContentView() {
        ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
        // The card spans the display minus a 15dp margin per side, e.g. 1080px wide at density 3
        // gives 1080 - 45 * 2 = 990px.
        lp.width = ScreenUtil.getDisplayWidth() - ScreenUtil.dip2px(15) * 2;
        //最后一条十未读分界点
        if (position + UNREAD_NUMBER - 1 == adapter.getBottomDataPosition()) {
            // Both branches set visibility because a recycled holder may still show the divider
            // from an earlier position.
            newMsgDiv.setVisibility(View.VISIBLE);
        } else {
            newMsgDiv.setVisibility(View.GONE);
        }
        //设置为左右头像隐藏
        if (avatarLeft != null) {
            avatarLeft.setVisibility(View.GONE);
        }
        if (avatarRight != null) {
            avatarRight.setVisibility(View.GONE);
        }

        // The cast passes a null attachment through to the check below, but an attachment of
        // another type throws ClassCastException here.
        mAttachment = (MessageTodoAttachment) message.getAttachment();
        // With a null attachment the views and listeners an earlier bind set are cleared.
        if (mAttachment != null) {
            GlideUtils.loadImage(context, mIcon, mAttachment.getIcon());
            mMessageType.setText(mAttachment.getBusinessTypeText());
            // Bold is faked on the paint rather than set through a bold typeface.
            mTitle.getPaint().setFakeBoldText(true);
            mTitle.setText(mAttachment.getTitle());
            // A new adapter per bind replaces the rows left from whatever message this holder
            // showed before.
            mContents.setAdapter(new TodoContentAdapter(context, mAttachment.getContentList()));
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When ClickUtils.isFastClick reports true the click is dropped, so a quick
                    // double tap routes only once.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    Arouter.getInstance().arouterGo(context, mAttachment.getJumpInfo());
                }
            });
            // The right button routes to the same jump info as the card itself; the left button
            // gets no listener in this class.
            mRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    Arouter.getInstance().arouterGo(context, mAttachment.getJumpInfo());
                }
            });

        } else {
            mIcon.setImageDrawable(null);
            mMessageType.setText(null);
            mTitle.setText(null);
            mContents.setAdapter(null);
            mContentView.setOnClickListener(null);
            mRightBtn.setOnClickListener(null);
        }


    }

    @Override
    protected int leftBackground() {
        // Both sides return 0, which is not a valid resource id, so no bubble drawable id is given
        // for either direction.
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    /**
     * Inner, not static, so rows can use the outer holder's context.
     */
    class TodoContentAdapter extends SimpleListAdapter<ContentParam> {

        public TodoContentAdapter(Context context, List<ContentParam> datas) {
            super(context, datas);
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            // ViewHolder.get is handed convertView so ListView can reuse a recycled row instead of
            // inflating a new one.
            ViewHolder viewHolder = ViewHolder.get(MsgViewHolderMessageTodo.this.context, convertView, parent, R.layout.item_nim_message_todo_content_item, position);
            ContentParam item = getItemObj(position);
            // Label and value go to separate views, e.g. label "Status" and value "Open" show as
            // "Status:" and "Open".
            viewHolder.setText(R.id.tv_title, item.getLabel() + ":");
            viewHolder.setText(R.id.tv_content, item.getValue());
            return viewHolder.getConvertView();
        }
    }
}
