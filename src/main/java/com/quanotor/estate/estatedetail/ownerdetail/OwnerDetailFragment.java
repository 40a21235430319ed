/*
 * Shows the owner information of one property: it reads the property id and a view-range flag from
 * the fragment arguments, fetches owners and owner file images through RequestHelper.getOwnerInfo,
 * and fills a list and an image grid from the reply. The adapters wrap the ownerInfos and
 * imageUrls field lists, so each load refills those same lists in place and then notifies the
 * adapters. Tapping a contact action on an owner row opens a sheet of that owner's numbers. The
 * chosen number waits in selectedPhone until the matching permission is granted, and is then
 * dialled or messaged. The time between resume and pause is reported to analytics.
 */
package com.quanotor.estate.estatedetail.ownerdetail;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.estate.R;
import com.quanotor.module_base.utils.PhoneUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqOwnerInfo;
import com.quanotor.partner.common_lib.ResOwnerInfo;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.listener.ItemClickListener;
import com.quanotor.partner.general.ImageGridAdapter;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

@Route(path = "/estate/ownerDetail")
public class OwnerDetailFragment extends BaseFragment {
    /**
     * Request codes passed to checkPermissions and matched again in onPermissionGranted to decide
     * between messaging and calling, so the two must differ.
     */
    private static final int REQUEST_CODE_SEND_SMS = 325;
    private static final int REQUEST_CODE_CALL_PHONE = 345;
    private TextView checkRangeText;
    private ListView ownerListView;
    private GridView imageGridView;
    private LinearLayout imagesLayout;
    /**
     * These lists are shared with the adapters created in initData, so they are cleared and
     * refilled rather than replaced, which keeps the adapters pointing at the live data.
     */
    private List<ResOwnerInfo.OwnerInfoListBean> ownerInfos = new ArrayList<>();
    private List<String> imageUrls = new ArrayList<>();
    private OwnerAdapter ownerAdapter;
    private ImageGridAdapter imageAdapter;
    /**
     * Number picked in the action sheet and read later in onPermissionGranted; when several
     * actions are started, it holds the last pick.
     */
    private String selectedPhone;
    private String propertyId;
    /**
     * Only the value 0 makes the restricted-visibility notice appear; for any other value the
     * notice keeps whatever visibility the layout gives it.
     */
    private Integer ownerCheckRange;
    /**
     * Wall-clock time of the latest onResume, used by onPause to measure how long the page was
     * visible.
     */
    private long resumeTime;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_owner_detail;
    }

    @Override
    protected void bindViews() {
        checkRangeText = findView(R.id.tv_owner_check_range);
        ownerListView = findView(R.id.lv_owners);
        imageGridView = findView(R.id.nsgv_item_owner_images);
        imagesLayout = findView(R.id.ll_owner_images);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        setTitle("业主信息");
        // Property id sent with every owner info request, including retries from the error view.
        propertyId = getStringArgument("id", "property_id");
        // The range may arrive as a string or as an int argument. The string is parsed when
        // present; otherwise the int is read, and Bundle.getInt gives 0 for a missing key, so a
        // range sent in neither form counts as restricted.
        String ownerCheckRangeString = getStringArgument("ownerCheckRange");
        if (ownerCheckRangeString != null && Integer.valueOf(ownerCheckRangeString) != null) {
            ownerCheckRange = Integer.valueOf(ownerCheckRangeString);
        } else {
            ownerCheckRange = getArguments().getInt("ownerCheckRange");
        }
        if (ownerCheckRange != null && ownerCheckRange == 0) {
            checkRangeText.setVisibility(View.VISIBLE);
            checkRangeText.setText("当前业主信息查看范围为限制，仅盘方和对应上级可见");
        }
        // Adapters are bound to the field lists before the first load, so onSuccess only has to
        // refill the lists and notify.
        ownerAdapter = new OwnerAdapter(context, ownerInfos);
        ownerListView.setAdapter(ownerAdapter);
        imageAdapter = new ImageGridAdapter(context, imageUrls, true);
        imageGridView.setAdapter(imageAdapter);

        // The first load uses the page's own loading state and passes false, so the HttpCallback
        // is built with a null context; retries pass true and give it the context.
        showLoading();
        loadOwnerInfo(false);
    }

    /**
     * showLoading only decides whether the HttpCallback receives the context or null. Both
     * outcomes call hideLoading first. A reply flagged unsuccessful and a transport failure both
     * put up an error view whose click runs this method again with true.
     */
    private void loadOwnerInfo(final boolean showLoading) {
        RequestHelper.getOwnerInfo(new ReqOwnerInfo(propertyId), new HttpCallback<ResOwnerInfo>(showLoading ? context : null) {

            @Override
            public void onSuccess(Response<Bean<ResOwnerInfo>> response) {
                hideLoading();
                if (response.body().isSuccess()) {
                    List<ResOwnerInfo.OwnerInfoListBean> infoListBeans = response.body().getData().getOwnerInfos();
                    ownerInfos.clear();
                    ownerInfos.addAll(infoListBeans);
                    ownerAdapter.notifyDataSetChanged();

                    // The urls are cleared before the size check, so a reply with no images leaves
                    // the grid empty and hides its section, e.g. a retry that goes from two images
                    // to none.
                    imageUrls.clear();
                    List<ResOwnerInfo.OwnerFileListBean> ownerFileImages = response.body().getData().getOwnerFileImages();
                    if (ownerFileImages.size() > 0) {
                        imagesLayout.setVisibility(View.VISIBLE);
                        for (ResOwnerInfo.OwnerFileListBean bean : ownerFileImages) {
                            imageUrls.add(bean.getFileUrl());
                        }
                        imageAdapter.notifyDataSetChanged();
                    } else {
                        imagesLayout.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadOwnerInfo(true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                hideLoading();
                Logger.print((Object) exception.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadOwnerInfo(true);
                    }
                });
            }
        });
    }

    /**
     * Runs once checkPermissions succeeds for one of the two request codes. It logs the analytics
     * event and hands selectedPhone to PhoneUtils, so the number must be stored before the
     * permission check starts.
     */
    @Override
    public void onPermissionGranted(int permissionsRequestCode) {
        super.onPermissionGranted(permissionsRequestCode);
        if (permissionsRequestCode == REQUEST_CODE_SEND_SMS) {
            analytics.onEvent(context, "Access_MyProperty_Detail_OwnerMessage");
            PhoneUtils.sendSms(context, selectedPhone);
        } else if (permissionsRequestCode == REQUEST_CODE_CALL_PHONE) {
            analytics.onEvent(context, "Access_MyProperty_Detail_OwnerContact");
            PhoneUtils.dial(context, selectedPhone);
        }
    }

    @Override
    protected void setListeners() {
        // Rows report a comma-separated phone string and an action type. The string is split so
        // each number becomes one sheet entry, e.g. "a,b" gives two entries and position 1 picks
        // b.
        ownerAdapter.setOnOwnerActionListener(new OwnerAdapter.OnOwnerActionListener() {
            @Override
            public void onAction(final String phone, final int type) {
                final String[] phones = phone.split(",");
                final ActionSheetDialog dialog = new ActionSheetDialog(context, phones, null);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setTitleVisible(false);
                dialog.setListAnimation(null);
                dialog.setCallback(new ActionSheetDialog.ActionSheetCallback() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The number is stored before the permission check because the grant
                        // arrives later, through onPermissionGranted.
                        selectedPhone = phones[position];
                        // type 0 calls the chosen number, type 1 sends it a message
                        if (type == 0) {
                            checkPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_CALL_PHONE);
                        } else if (1 == type) {
                            checkPermissions(new String[]{Manifest.permission.SEND_SMS}, REQUEST_CODE_SEND_SMS);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    /**
     * Reports the milliseconds since the latest onResume. resumeTime is reset on every resume, so
     * each pause measures only the most recent visible stretch.
     */
    @Override
    public void onPause() {
        super.onPause();
        HashMap<String, Object> duration = new HashMap<String, Object>();
        duration.put("duration", System.currentTimeMillis() - resumeTime);
        analytics.trackEventWithParams(context, "Duration_MyProperty_Detail_Owner", duration);
    }
}
