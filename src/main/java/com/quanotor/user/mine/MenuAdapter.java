/*
 * Renders a mixed list of MenuItem rows, picking one of three layouts by each row's item type and
 * filling it to match that type. The header row gets the user's name, title, phone, star label and
 * avatar, and registers clicks on its child views so the host can react to them. Menu rows show
 * only the menu's name, and divider rows need nothing beyond their layout.
 */
package com.quanotor.user.mine;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.util.ImageLoader;
import com.quanotor.user.bean.MenuItem;

import java.util.List;

/**
 * MineFragment's list: the user header (type 0), the M005 menu entries (type 1) and the dividers
 * between menu groups (type 2).
 */
public class MenuAdapter extends BaseMultiItemQuickAdapter<MenuItem, BaseViewHolder> {

    /**
     * The type numbers registered here are the ones convert switches on, so the two must change
     * together.
     */
    public MenuAdapter(List<MenuItem> data) {
        super(data);
        addItemType(0, R.layout.item_mine_personal_data);
        addItemType(1, R.layout.item_mine_menu);
        addItemType(2, R.layout.item_mine_divider);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuItem item) {
        switch (item.getItemType()) {
            case 0:
                // An empty or "0" rank level shows 未达标; any other value gets 星经纪人 appended, so "3"
                // becomes "3星经纪人".
                String rankLevel = item.getRankLevel();
                // addOnClickListener only registers these ids; what each tap does is decided by
                // the child-click listener the host sets on the adapter.
                helper.setText(R.id.tv_name_personal_data_item, item.getUserName())
                        .setText(R.id.tv_title_personal_data_item, item.getTitle())
                        .setText(R.id.tv_phone_personal_data_item, item.getPhone())
                        .setText(R.id.tv_broker_star, TextUtils.isEmpty(rankLevel) || "0".equals(rankLevel)
                                ? "未达标" : rankLevel + "星经纪人")
                        .addOnClickListener(R.id.iv_avatar_personal_data_item, R.id.iv_card_bg_personal_data_item,
                                R.id.iv_settings_personal_data_item, R.id.iv_edit_personal_data_personal_data_item,
                                R.id.iv_qr_code_personal_data_item, R.id.rl_broker_star);
                ImageLoader.displayImage(mContext, item.getAvatarUrl(),
                        (ImageView) helper.getView(R.id.iv_avatar_personal_data_item), R.drawable.broker_default_icon);
                break;
            // Menu rows read getMenu(), so a type-1 row must carry a menu, as rows built through
            // the MenuItem(Menu) constructor do.
            case 1:
                helper.setText(R.id.tv_menu_name_mine_item, item.getMenu().getMenuName());
                break;
            // Divider rows and any other type are bound by their layout alone.
            default:
                break;
        }
    }
}
