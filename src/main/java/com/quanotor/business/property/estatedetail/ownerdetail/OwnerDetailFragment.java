/*
 * Shows a property's owners and their file images, then lets the user call or text an owner's
 * number after a permission check. initData reads the property id and view-range flag from the
 * arguments and starts loadOwners. loadOwners refills the owner list and image URL list and hides
 * the image block when there are no images. Tapping an owner action opens a sheet of that owner's
 * comma-separated numbers and stores the chosen one in selectedPhone. onPermissionGranted then
 * uses the request code to choose between calling and texting that number. Time between onResume
 * and onPause is reported as a duration event.
 */
package com.quanotor.business.property.estatedetail.ownerdetail;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.quanotor.module_base.utils.PhoneUtils2;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqOwnerInfo;
import com.quanotor.partner.common_lib.ResOwnerInfo;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ItemSelectDialog;
import com.quanotor.partner.general.ImageGridAdapter;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.DelegationApi;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.resources.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * 业主信息Fragment
 */
public class OwnerDetailFragment extends BaseFragment {

    /**
     * The two request codes are the only link between the action chosen in the sheet and the
     * branch taken in onPermissionGranted, so they must stay distinct.
     */
    private static final int CALL_PERMISSION_REQUEST = 345;
    private static final int SMS_PERMISSION_REQUEST = 325;
    private ListView ownerList;
    private OwnerDetailAdapter ownerAdapter;
    private List<ResOwnerInfo.OwnerInfoListBean> owners = new ArrayList<>();
    private String propertyId;
    private TextView checkRangeText;
    private Integer checkRange;
    private GridView imageGrid;
    private ImageGridAdapter imageAdapter;
    private List<String> imageUrls = new ArrayList<>();
    private LinearLayout imagesContainer;
    /**
     * This value connects the asynchronous permission flow: it is written when a number is picked
     * and read when the grant arrives.
     */
    private String selectedPhone;
    private long resumeTime;

    public OwnerDetailFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_owner_detail;
    }

    @Override
    protected void initViews() {
        checkRangeText = findView(R.id.tv_owner_check_range);
        ownerList = findView(R.id.lv_owners);
        imageGrid = findView(R.id.nsgv_item_owner_images);
        imagesContainer = findView(R.id.ll_owner_images);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("业主信息");
        propertyId = getArguments().getString("property_id");
        // Bundle.getInt returns 0 when the key is absent, so a missing argument also shows the
        // restricted-range notice below.
        checkRange = getArguments().getInt("owner_check_range");
        if (checkRange != null && checkRange == 0) {
            checkRangeText.setVisibility(View.VISIBLE);
            checkRangeText.setText("当前业主信息查看范围为限制，仅盘方和对应上级可见");
        }
        ownerAdapter = new OwnerDetailAdapter(context, owners);
        ownerList.setAdapter(ownerAdapter);
        imageAdapter = new ImageGridAdapter(context, imageUrls, true);
        imageGrid.setAdapter(imageAdapter);
        // The loading view is shown here and the first call passes false, so the callback receives
        // a null context instead of a second progress indicator.
        showLoading();
        loadOwners(false);
    }

    /**
     * 获取业主详情
     */
    private void loadOwners(boolean showProgress) {
        // Both lists are rebuilt from each successful response. The owner list is always replaced,
        // and the image block is shown only when at least one file image comes back. Any error
        // shows an error view whose retry reloads with progress.
        DelegationApi.getOwnerInfo(new ReqOwnerInfo(propertyId), new ResponseCallback<ResOwnerInfo>(showProgress ? context : null) {

            @Override
            public void onSuccess(Response<Bean<ResOwnerInfo>> response) {
                hideLoading();
                if (response.body().isSuccess()) {
                    List<ResOwnerInfo.OwnerInfoListBean> ownerInfos = response.body().getData().getOwnerInfos();
                    // The list is replaced rather than merged, so repeated retries never duplicate
                    // owners.
                    owners.clear();
                    owners.addAll(ownerInfos);
                    ownerAdapter.notifyDataSetChanged();
                    // The URLs are cleared before the size check, so a response without images
                    // leaves no stale URLs behind the hidden block.
                    imageUrls.clear();
                    List<ResOwnerInfo.OwnerFileListBean> ownerFileImages = response.body().getData().getOwnerFileImages();
                    // getOwnerFileImages() is dereferenced directly, so the response must carry a
                    // list, even if empty.
                    if (ownerFileImages.size() > 0) {
                        imagesContainer.setVisibility(View.VISIBLE);
                        for (ResOwnerInfo.OwnerFileListBean bean : ownerFileImages) {
                            imageUrls.add(bean.getFileUrl());
                        }
                        imageAdapter.notifyDataSetChanged();
                    } else {
                        imagesContainer.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.show(context, response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadOwners(true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException e) {
                hideLoading();
                Logger.d(e.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadOwners(true);
                    }
                });
            }
        });
    }

    @Override
    protected void initListeners() {
        ownerAdapter.setOnItemActionListener(new OwnerDetailAdapter.OnItemActionListener() {
            @Override
            public void onAction(String phone, final int type) {
                // A value like "111,222" becomes two sheet rows, and the clicked position indexes
                // straight into this array.
                final String[] phones = phone.split(",");
                final ActionSheetDialog dialog = new ActionSheetDialog(context, phones, null);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setTitleVisible(false);
                dialog.setLayoutAnimation((LayoutAnimationController) null);
                dialog.setCancelCallback(new ActionSheetDialog.OptionDialogCallback() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.setOnItemClickListener(new ItemSelectDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The number is saved before the permission check because the grant may
                        // arrive later through onPermissionGranted.
                        selectedPhone = phones[position];
                        // type 0 拨打电话，1 发送短信
                        if (type == 0) {
                            // Any type other than 0 or 1 only dismisses the sheet without
                            // requesting a permission.
                            checkPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PERMISSION_REQUEST);
                        } else if (1 == type) {
                            checkPermissions(new String[]{Manifest.permission.SEND_SMS}, SMS_PERMISSION_REQUEST);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Only the two request codes declared above are handled; any other code falls through the
        // switch with no action.
        super.onPermissionGranted(requestCode);
        switch (requestCode) {
            case CALL_PERMISSION_REQUEST:
                analytics.onEvent(context, "Access_MyProperty_Detail_OwnerContact");
                // selectedPhone holds whichever number was picked last, since every sheet
                // selection overwrites it.
                PhoneUtils2.call(context, selectedPhone);
                break;
            case SMS_PERMISSION_REQUEST:
                analytics.onEvent(context, "Access_MyProperty_Detail_OwnerMessage");
                PhoneUtils2.sendSms(context, selectedPhone);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on each resume so every pause reports only the latest visible stretch.
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        HashMap<String, Object> m = new HashMap<>();
        // Resuming at 10000 ms and pausing at 25000 ms reports a duration of 15000.
        m.put("duration", System.currentTimeMillis() - resumeTime);
        analytics.onEventWithParams(context, "Duration_MyProperty_Detail_Owner", m);
    }
}
