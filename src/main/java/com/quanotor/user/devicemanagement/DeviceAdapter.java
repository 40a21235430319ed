/*
 * Fills one item_device_management row per device with its name and last sign-in time, both taken
 * unchanged from the device record.
 */
package com.quanotor.user.devicemanagement;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ResDevice;

import java.util.List;

/**
 * One row per security device: its name and when it last signed in.
 */
public class DeviceAdapter extends BaseQuickAdapter<ResDevice, BaseViewHolder> {

    /**
     * The given list backs the adapter, and its order is the order on screen.
     */
    public DeviceAdapter(List<ResDevice> data) {
        super(R.layout.item_device_management, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResDevice item) {
        helper.setText(R.id.tv_device_name_device_item, item.getDeviceName())
                .setText(R.id.tv_login_time_device_item, item.getLoginTime());
    }
}
