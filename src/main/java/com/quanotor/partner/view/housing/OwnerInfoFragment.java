/*
 * Displays one owner's details from a ResSearchDetail passed in the arguments and offers SMS and
 * call actions for the owner's phone. initData reads the argument once into data, which the click
 * handlers in setListener read later. When a permission is missing, the number is kept in phone,
 * and the request code decides which action onRequestPermissionsResult runs after the user grants
 * it.
 */
package com.quanotor.partner.view.housing;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.phone.PermissionUtil;
import app.phone.PhoneIntentUtil;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.item.OwnerImageAdapter;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ResSearchDetail;
import com.quanotor.partner.corelib.gridview.NoScrollGridView;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

public class OwnerInfoFragment extends BaseFragment {

    private NoScrollGridView mGvOwnerImages;
    /**
     * Null until initData sets it, and read by both click listeners.
     */
    private ResSearchDetail data;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ownerinfo;
    }

    @Override
    protected void initView() {
        mGvOwnerImages = (NoScrollGridView) findViewById(R.id.nsgv_owner_images);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("业主信息");
        // Requires the arguments to hold a ResSearchDetail under source_owner_message.
        data = (ResSearchDetail) getArguments().getSerializable("source_owner_message");
        initData(data);
    }

    /**
     * Empty text fields fall back to 暂无数据. The owner type row is hidden when the type is empty,
     * and for the type 其他 it shows getOwnerInfo instead of the type label.
     */
    private void initData(ResSearchDetail data) {
        setValue(R.id.tv_owner_name, TextUtils.isEmpty(data.getName()) ? "暂无数据" : data.getName());
        if (StringUtils.isEmpty(data.getOwnerTypeText())) {
            findViewById(R.id.tv_owner_type).setVisibility(View.GONE);
        } else {
            setValue(R.id.tv_owner_type, TextUtils.equals("其他", data.getOwnerTypeText()) ? data.getOwnerInfo() : data.getOwnerTypeText());
        }
        setValue(R.id.tv_owner_phone_number, TextUtils.isEmpty(data.getPhone()) ? "暂无数据" : data.getPhone());
        setValue(R.id.tv_owner_job, TextUtils.isEmpty(data.getPosition()) ? "暂无数据" : data.getPosition());
        setValue(R.id.tv_owner_company, TextUtils.isEmpty(data.getCompany()) ? "暂无数据" : data.getCompany());
        // With no files the grid gets no adapter, and the tv_owner_more view is shown in its
        // place.
        if (data.getFiles().size() != 0) {
            mGvOwnerImages.setAdapter(new OwnerImageAdapter(mContext, data.getFiles()));
        } else {
            findViewById(R.id.tv_owner_more).setVisibility(View.VISIBLE);
        }

    }


    @Override
    protected void setListener() {
        findViewById(R.id.tv_owner_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons show a toast when there is no phone number; otherwise they either
                // act at once or ask for permission first.
                if (TextUtils.isEmpty(data.getPhone())) {
                    ToastUtils.showShortToast(mContext, "暂无联系方式");
                } else {
                        if (PermissionUtil.checkCallPhonePermission(mContext)) {
                            phone = data.getPhone();
                            PhoneIntentUtil.sendSms(mContext, data.getPhone());
                        } else {
                            // phone is stored before the request so that the result callback can
                            // use the same number.
                            phone = data.getPhone();
                            // Asks for entry 2 of phoneCallSmsPermissions under code 114, which
                            // onRequestPermissionsResult maps back to sendSms.
                            requestPermissions(new String[]{PermissionUtil.phoneCallSmsPermissions[2]}, MY_PERMISSIONS_REQUEST_SEND_MES);
                        }
                }
            }
        });
        findViewById(R.id.tv_owner_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(data.getPhone())) {
                    ToastUtils.showShortToast(mContext, "暂无联系方式");
                } else {
                        if (PermissionUtil.checkCallPhonePermission(mContext)) {
                            phone = data.getPhone();
                            PhoneIntentUtil.dialNumber(mContext, data.getPhone());
                        } else {
                            phone = data.getPhone();
                            // Entry 1 is requested under code 113, which maps back to dialNumber.
                            requestPermissions(new String[]{PermissionUtil.phoneCallSmsPermissions[1]}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                        }
                }
            }
        });
    }

    /**
     * Skips non-positive ids and null values, so a null getOwnerInfo leaves the owner type text as
     * it is in the layout.
     */
    private void setValue(int viewId, String value) {
        if (viewId > 0 && value != null) {
            ((TextView) findViewById(viewId)).setText(value);
        }
    }

    /**
     * The request codes route permission results: 113 to dialing and 114 to SMS.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 113;
    private static final int MY_PERMISSIONS_REQUEST_SEND_MES = 114;
    /**
     * Number kept between the permission request and its result.
     */
    private String phone;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_SEND_MES: {
                // The action runs only if every entry in grantResults is PERMISSION_GRANTED.
                boolean b = true;
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        b = false;
                        break;
                    }
                }
                if (b) {
                    PhoneIntentUtil.sendSms(mContext, phone);
                }
                break;
            }
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                boolean b = true;
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        b = false;
                        break;
                    }
                }
                if (b) {
                    PhoneIntentUtil.dialNumber(mContext, phone);
                }
                break;
            }
            default: {
                // Any other request code is handled by the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
