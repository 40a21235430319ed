/*
 * Shows a message row with no content taken from the message itself. The row has no avatars and no
 * bubble background. Its content view is sized to the screen width minus a 15dp margin on each
 * side. The new-message divider shows only on the row that marks the unread boundary.
 */
package com.quanotor.im.viewholder;

import android.view.View;

import com.quanotor.im.R;
import com.quanotor.im.business.session.viewholder.MsgViewHolderBase;
import com.quanotor.im.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.quanotor.im.common.util.sys.ScreenUtil;

public class MsgViewHolderMessageDelete extends MsgViewHolderBase {


    private View mContentView;

    public MsgViewHolderMessageDelete(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_nim_message_delete;
    }

    @Override
    protected void inflateContentView() {
        mContentView = view.findViewById(R.id.ll_content);
    }

    @Override
    protected void bindContentView() {
        // Example: on a 1080px-wide screen at density 3, the width is 1080 - 45 * 2 = 990px.
        mContentView.getLayoutParams().width = ScreenUtil.getDisplayWidth() - ScreenUtil.dip2px(15) * 2;
        // The divider shows on exactly one row. Example: if UNREAD_NUMBER were 3 and the bottom
        // data position were 10, only the row at position 8 would match.
        if (position + UNREAD_NUMBER - 1 == adapter.getBottomDataPosition()) {
            newMsgDiv.setVisibility(View.VISIBLE);
        } else {
            newMsgDiv.setVisibility(View.GONE);
        }
        if (avatarLeft != null) {
            avatarLeft.setVisibility(View.GONE);
        }
        if (avatarRight != null) {
            avatarRight.setVisibility(View.GONE);
        }
    }

    /**
     * Both sides return 0, so neither incoming nor outgoing rows get a background resource from
     * this holder.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
