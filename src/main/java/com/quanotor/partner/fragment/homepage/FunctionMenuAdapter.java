/*
 * Binds each menu entry to one grid cell: its name goes into a text view and its unchecked-state
 * icon is loaded by Glide, with a default icon as placeholder and error image. An entry with no
 * menu object still binds, showing an empty name and the default icon.
 */
package com.quanotor.partner.fragment.homepage;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.partner.R;
import com.quanotor.partner.common_lib.MineLocalItem;

import java.util.List;

/**
 * Cells of one function-menu page: the menu's icon and name.
 */
public class FunctionMenuAdapter extends BaseQuickAdapter<MineLocalItem, BaseViewHolder> {

    public FunctionMenuAdapter(List<MineLocalItem> data) {
        // The cell layout is fixed; the list passed in becomes the adapter's data.
        super(R.layout.item_function_menu_fragment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineLocalItem item) {
        // A missing menu gives an empty name instead of a NullPointerException.
        helper.setText(R.id.tv_name_item_function_menu_fragment, item.getMenu() == null ? "" : item.getMenu().getMenuName());
        ImageView icon = helper.getView(R.id.iv_icon_item_function_menu_fragment);
        // A null model makes Glide fail the load, so the error drawable, the same default icon, is
        // shown.
        Glide.with(icon.getContext()).load(item.getMenu() == null ? null : item.getMenu().getUnCheckedIconUrl())
                .apply(RequestOptions.placeholderOf(R.mipmap.ic_home_function_menu).error(R.mipmap.ic_home_function_menu)).into(icon);
    }
}
