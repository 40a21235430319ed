/*
 * Binds contact rows. convert passes the raw name and phone to bind, which fills the texts, the
 * follow state and the avatar. Subclasses override convert to pass styled text instead. The user
 * id given at construction decides whether the follow button shows.
 */
package com.quanotor.partner.general.contact;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.partner.common_lib.BrokerContactsBean;
import com.quanotor.partner.common_lib.R;

import java.util.List;

/**
 * Rows of the contacts list: avatar, name, post and office, with follow and call buttons. The
 * follow button is hidden on the user's own row.
 */
public class BrokerContactsAdapter extends BaseQuickAdapter<BrokerContactsBean, BaseViewHolder> {
    private String userId;

    public BrokerContactsAdapter(List<BrokerContactsBean> data, String userId) {
        super(R.layout.item_broker_contacts, data);
        this.userId = userId;
    }

    @Override
    protected void convert(BaseViewHolder helper, BrokerContactsBean item) {
        bind(helper, item, item.getRealName(), item.getTelPhone());
    }

    /**
     * Name and phone are CharSequence so a caller can pass spanned text; the other fields come
     * straight from the item.
     */
    protected void bind(BaseViewHolder helper, BrokerContactsBean item, CharSequence name, CharSequence phone) {
        helper.setText(R.id.tv_name_item_broker_contacts, name);
        helper.setText(R.id.tv_role_item_broker_contacts, item.getRoleName());
        helper.setText(R.id.tv_office_item_broker_contacts, item.getOfficeName());
        helper.setText(R.id.tv_phone_item_broker_contacts, phone);
        // Only the exact string "1" counts as followed; null or any other value shows the
        // unfollowed text and the unselected state.
        boolean followed = "1".equals(item.getMyFollow());
        helper.setText(R.id.iv_care_about, followed ? "已关注" : "关注");
        helper.getView(R.id.iv_care_about).setSelected(followed);
        // The button stays visible when no user id was given or the row belongs to someone else,
        // and is gone only when the two ids match.
        helper.setGone(R.id.iv_care_about, userId == null || !userId.equals(item.getUserId()));
        ImageView avatar = helper.getView(R.id.iv_avatar_item_broker_contacts);
        Glide.with(avatar.getContext()).load(item.getPhotoUrl())
                .apply(RequestOptions.placeholderOf(R.mipmap.ic_home_circle_avatar).error(R.mipmap.ic_home_circle_avatar)).into(avatar);
        helper.addOnClickListener(R.id.iv_care_about);
        helper.addOnClickListener(R.id.iv_connect);
    }
}
