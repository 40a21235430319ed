/*
 * Builds a user's electronic business card: the server's card detail fills the base-color grid,
 * the style carousel and the job, email and address fields. Picking a color swaps the carousel's
 * style list while keeping the current page. Tapping the avatar on a card page asks for camera and
 * storage permission, then offers camera or gallery. The image is cropped, its MD5 is checked and
 * it is uploaded, and the upload result arrives on mhandler, which stores the new avatar URL and
 * redraws the carousel. Submitting checks the fields, sends the chosen style, color and text, then
 * posts ECardRefreshEvent and closes the activity.
 */
package com.quanotor.netstore.ecard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.stx.xhb.xbanner.XBanner;
import com.quanotor.im.support.glide.GlideUtils;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqMakeECardDetailBean;
import com.quanotor.partner.common_lib.ReqMd5;
import com.quanotor.partner.common_lib.ReqSaveHbrCard;
import com.quanotor.partner.common_lib.ResMakeECardDetailBean;
import com.quanotor.partner.common_lib.ResultMd5;
import com.quanotor.partner.common_lib.UriBean;
import com.quanotor.partner.corelib.typeface.EditTextFont;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.listener.ItemClickListener;
import com.quanotor.partner.event.ECardRefreshEvent;
import com.quanotor.partner.event.PhotoEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.HouseApi;
import com.quanotor.partner.http.api.Md5Api;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.util.ImageLoader;
import com.quanotor.partner.util.ImageUploadHelper;
import com.quanotor.partner.util.TextHelper;
import com.quanotor.partner.util.UploadTask;
import com.quanotor.partner.utils.PhotoUploader;
import com.quanotor.partner.widget.WrapHeightGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class MakeECardFragment extends BaseFragment {

    /**
     * Pick and take-photo results both lead to a crop request, and the crop result starts the
     * upload; see onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    private static final int REQUEST_CODE_TAKE_PHOTO = 101;
    private static final int REQUEST_CODE_CROP_IMAGE = 102;
    public static final int REQUEST_CODE_CAMERA_PERMISSION = 123;

    /**
     * Set just before the camera is launched and read again when the take-photo result arrives,
     * because the crop step needs the same URI.
     */
    private Uri photoUri;//拍摄名片照片存储Uri

    private XBanner banner;//卡片风格
    private WrapHeightGridView wgvCardColor;//名片底色
    private EditTextFont etForeignJob;//对外职务
    private EditTextFont etEmail;//办公邮箱
    private EditTextFont etAddress;//办公地址

    private BackColorAdapter backColorAdapter;//卡片底色adapter
    private List<ResMakeECardDetailBean.BackColorList> backColors = new ArrayList<>();//底色列表
    private List<ResMakeECardDetailBean.BackStyle> backStyles = new ArrayList<>();//风格列表
    /**
     * Replaced by the server response in getBackColor; loadBanner reads the name, level, phone,
     * email and address from it.
     */
    private ResMakeECardDetailBean bean = new ResMakeECardDetailBean();//名片对象
    /**
     * Carousel page saved before its data is reset, so the view can return to the same page
     * afterwards.
     */
    private int bannerPosition;//banner当前选项卡位置
    /**
     * Each bound page reassigns this, so it holds the avatar view of the page bound most recently.
     */
    private ImageView userIcon;
    /**
     * Starts empty and is filled from the server detail or from an upload; it is drawn on every
     * card page and sent as the icon on submit.
     */
    private String iconUrl = "";   //用户头像

    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case PhotoUploader.MSG_PHOTO_RESULT://上传图片失败
                    analytics.onEvent(context, "Photo_upload_failure");
                    break;
                case PhotoUploader.MSG_SERVER_RESULT://上传图片成功
                    onPhotoUploaded(msg);
                    break;
                case PhotoUploader.MSG_TIMEOUT://SOCKET_TIMEOUT
                    ToastUtils.showShort("请求超时...");
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_make_e_card;
    }

    @Override
    protected void initView() {
        banner = (XBanner) findView(R.id.XBanner);
        wgvCardColor = (WrapHeightGridView) findView(R.id.wgv_card_color);
        etForeignJob = (EditTextFont) findView(R.id.et_foreign_job);
        etEmail = (EditTextFont) findView(R.id.et_email);
        etAddress = (EditTextFont) findView(R.id.et_address);
    }

    @Override
    protected void initData(Bundle bundle) {
        setTitle("完善你的名片");
        // The request is issued before backColorAdapter is created below, while its success
        // callback writes to that adapter.
        getBackColor();


        initBanner();
        backColorAdapter = new BackColorAdapter(context, backColors);
        wgvCardColor.setAdapter(backColorAdapter);

        TextHelper.initEditText(etEmail);

    }

    private void getBackColor() {
        // Fetches the card detail for the logged-in user's id.
        HouseApi.getECardDetail(getRequestTag(), new ReqMakeECardDetailBean(UserUtils.getUserId(context)), new HttpCallback<ResMakeECardDetailBean>() {
            @Override
            public void onSuccess(Response<Bean<ResMakeECardDetailBean>> response) {
                if (response.body().isSuccess()) {

                    //若获取数据成功，则对背景图片，对外职务，办公邮箱，办公地址  赋值
                    bean = response.body().getData();
                    // Refills backColors in place, so the adapter built on that same list only
                    // needs notifyDataSetChanged.
                    iconUrl = bean.getIcon();
                    backColors.clear();
                    backColors.addAll(bean.getBackcolorList());
                    backColorAdapter.notifyDataSetChanged();

                    etForeignJob.setText(bean.getUserLevel());
                    etEmail.setText(bean.getEmail());
                    etAddress.setText(bean.getAddress());


                    //对应颜色的风格集合
                    for (ResMakeECardDetailBean.BackColorList backcolorList : bean.getBackcolorList()) {

                        // Finds the color the card already uses by comparing ids; only that color
                        // selects the adapter entry and loads its styles into the carousel, so if
                        // no id matches the carousel gets no data here.
                        if (backcolorList.getBackcolorId().equals(bean.getBackcolor().getBackcolorId())) {
                            //名片风格列表填充
                            backColorAdapter.setSelectedColor(backcolorList);
                            backStyles.clear();
                            backStyles.addAll(backcolorList.getBackstyleList());
                            banner.setBannerData(R.layout.layout_e_card, backStyles);

                            // Moves the carousel to the saved style; if no id matches it stays
                            // where setBannerData left it.
                            for (int i = 0; i < backStyles.size(); i++) {
                                if (backStyles.get(i).getBackstyleId().equals(bean.getBackstyle().getBackstyleId())) {
                                    banner.setBannerCurrentItem(i);
                                }
                            }
                        }
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            // Failures are ignored, leaving the empty lists and default bean in place.
            @Override
            public void onFailure(NonoException e) {

            }
        });
    }

    private void initBanner() {
        banner.loadImage(new XBanner.XBannerAdapter() {

            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {

                // Reads the style by position from backStyles, so backStyles must hold the same
                // items last given to setBannerData.
                ResMakeECardDetailBean.BackStyle backStyle = backStyles.get(position);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_background);
                GlideUtils.loadListRoundImage(context, imageView, backStyle.getXBannerUrl(), R.drawable.background_e_card_default);

                ImageView ivPartnerLogo = (ImageView) view.findViewById(R.id.iv_partner_logo);
                GlideUtils.loadImage(context, ivPartnerLogo, backStyle.getPartnerLogoUrl(), R.drawable.background_e_card_default);
                // Each page gets its own avatar click listener, set below; the avatar always comes
                // from iconUrl, not from the style.
                userIcon = (ImageView) view.findViewById(R.id.user_icon);
                GlideUtils.loadCircleImage(context, userIcon, iconUrl);
                //对应控件的icon
                ImageView ivPhoneIcon = (ImageView) view.findViewById(R.id.iv_phone);
                GlideUtils.loadImage(context, ivPhoneIcon, backStyle.getPhoneIconUrl(), R.drawable.ic_call_ionicons_black);
                ImageView ivEmailIcon = (ImageView) view.findViewById(R.id.iv_email);
                GlideUtils.loadImage(context, ivEmailIcon, backStyle.getEmailIconUrl(), R.drawable.ic_email_black);
                ImageView ivLocationIcon = (ImageView) view.findViewById(R.id.iv_address);
                GlideUtils.loadImage(context, ivLocationIcon, backStyle.getLocationIconUrl(), R.drawable.ic_splace_material_black);


                //对应控件的字体颜色
                ((TextView) view.findViewById(R.id.tv_slogan)).setTextColor(Color.parseColor(backStyle.getNameLevelFontColor()));
                ((TextView) view.findViewById(R.id.tv_username)).setTextColor(Color.parseColor(backStyle.getNameLevelFontColor()));
                ((TextView) view.findViewById(R.id.tv_username)).setText(bean.getName());
                ((TextView) view.findViewById(R.id.tv_job_grade)).setTextColor(Color.parseColor(backStyle.getOtherFontColor()));
                ((TextView) view.findViewById(R.id.tv_job_grade)).setText(bean.getUserLevel());
                ((TextView) view.findViewById(R.id.tv_phone)).setTextColor(Color.parseColor(backStyle.getOtherFontColor()));
                ((TextView) view.findViewById(R.id.tv_phone)).setText(TextUtils.isEmpty(bean.getPhone()) ? "400-000-000" : bean.getPhone());
                ((TextView) view.findViewById(R.id.tv_email)).setTextColor(Color.parseColor(backStyle.getOtherFontColor()));
                ((TextView) view.findViewById(R.id.tv_email)).setText(TextUtils.isEmpty(bean.getEmail()) ? "邮箱信息未填写" : bean.getEmail());
                ((TextView) view.findViewById(R.id.tv_address)).setTextColor(Color.parseColor(backStyle.getOtherFontColor()));
                ((TextView) view.findViewById(R.id.tv_address)).setText(TextUtils.isEmpty(bean.getAddress()) ? "地址信息未填写" : bean.getAddress());


                // The click only requests permissions; the photo source menu opens from
                // onPermissionGranted once they are granted.
                userIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        analytics.onEvent(context, "ClickHeadPicture_MakingBusinessCard");
                        checkPermissions(new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_CAMERA_PERMISSION);
                    }
                });
            }
        });
    }

    @Override
    protected void initListener() {
        wgvCardColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //获取banner当前位置，需在重新设置数据之前获取
                bannerPosition = banner.getBannerCurrentItem();
                // The chosen color's style list replaces the carousel data, and the same index is
                // reapplied to the new list.
                backColorAdapter.setSelectedColor(backColors.get(position));
                backStyles.clear();
                backStyles.addAll(backColors.get(position).getBackstyleList());
                banner.setBannerData(R.layout.layout_e_card, backStyles);

                //停留在原位置
                banner.setBannerCurrentItem(bannerPosition);


            }
        });

        findView(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(context, "ClickComfirmButton_MakingBusinessCard");
                submitCard();
            }
        });
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // Only the camera permission request opens the menu; other request codes are left to the
        // base class.
        if (requestCode == REQUEST_CODE_CAMERA_PERMISSION) {
            //显示相册选项
            showPhotoSourceDialog(new String[]{
                    "相机",
                    "相册"
            });
        }
    }

    private void showPhotoSourceDialog(final String[] menuItemList) {
        // Marked not cancelable and not closable by touching outside, so the user must choose an
        // item.
        final ActionSheetDialog dialog = new ActionSheetDialog(context, menuItemList, null);
        dialog.cancelable(false).show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCallback(new ActionSheetDialog.ActionSheetCallback() {
            @Override
            public void onCancel() {

            }
        });
        dialog.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item 0 is the camera and any other position is the gallery, matching the order
                // of the labels passed in.
                if (position == 0) {
                    new HashMap<>().put("state", "Photo");

                    // Without mounted external storage the camera path returns before dismiss, so
                    // the menu stays open.
                    if (!ImageLoader.isSdCardMounted()) {
                        ToastUtils.showShort(R.string.no_sdcard_to_camera);
                        return;
                    }
                    // A fresh URI is created per shot, and the camera writes its image there.
                    UriBean uriBean = ImageUploadHelper.createPhotoUri();
                    photoUri = uriBean.getUri();
                    ImageUploadHelper.takePhoto(MakeECardFragment.this, photoUri, REQUEST_CODE_TAKE_PHOTO);
                } else {
                    ImageUploadHelper.pickImage(MakeECardFragment.this, REQUEST_CODE_PICK_IMAGE);
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result stops the pick, crop and upload chain at that step.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
                // A gallery pick passes the URI from the result intent to the crop step; a camera
                // shot passes the saved photoUri instead.
                ImageUploadHelper.cropImage(this, data.getData(), REQUEST_CODE_CROP_IMAGE);
                break;
            case REQUEST_CODE_TAKE_PHOTO:
                ImageUploadHelper.cropImage(this, photoUri, REQUEST_CODE_CROP_IMAGE);
                break;
            case REQUEST_CODE_CROP_IMAGE:
                // The cropped image is read from the helper's crop file, not from the result
                // intent.
                String cropFilePath = ImageUploadHelper.getCropFile().getAbsolutePath();

                List<String> cropImagePathList = new ArrayList<>();
                cropImagePathList.add(cropFilePath);
                uploadPhotos(cropImagePathList);
                break;
        }
    }

    private void uploadPhotos(final List<String> mPhotoPaths) {
        // A single cropped path becomes one MD5 entry to check and upload.
        checkAndUpload(ImageUploadHelper.computeMd5(mPhotoPaths));
    }

    private void checkAndUpload(final ResultMd5 resultMd5) {
        // Nothing happens when the MD5 result holds no entries; otherwise every entry's hash is
        // sent for checking.
        if (resultMd5.getUrlList() != null && resultMd5.getUrlList().size() != 0) {
            List<String> md5List = new ArrayList<>();
            for (int i = 0; i < resultMd5.getUrlList().size(); i++) {
                md5List.add(resultMd5.getUrlList().get(i).getMd5());
            }
            Md5Api.checkMd5(getRequestTag(), new ReqMd5(md5List), resultMd5, new HttpCallback<ResultMd5>(context) {
                @Override
                public void onSuccess(Response<Bean<ResultMd5>> response) {
                    // Any successful callback starts the upload without reading the response body;
                    // the result then goes to mhandler.
                    new UploadTask(resultMd5, mhandler).upload();
                }

                @Override
                public void onFailure(NonoException e) {
                    Logger.log((Object) e.getDisplayMessage());
                }
            });
        }
    }

    /**
     * 上传图片成功
     */
    private void onPhotoUploaded(Message msg) {
        // The uploaded URL comes from the Serializable stored under the "PhotoEvent" key.
        PhotoEvent photoEvent = (PhotoEvent) msg.getData().getSerializable("PhotoEvent");
        Logger.debug("PhotoEvent");
        assert photoEvent != null;
        Logger.debug(photoEvent.getUrl());
        iconUrl = photoEvent.getUrl();

        //用户头像
        bannerPosition = banner.getBannerCurrentItem();
        // Setting the same style list again rebinds every page, so loadBanner redraws the avatar
        // from the new iconUrl.
        banner.setBannerData(R.layout.layout_e_card, backStyles);
        //停留在原位置
        banner.setBannerCurrentItem(bannerPosition);
    }

    private void submitCard() {

        //办公邮箱
        String email = etEmail.getText().toString().trim();
        // Checks run in this order: email is required and must pass the email regex, then address
        // is required; the first failure shows a toast and stops the submit.
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showShort("请输入办公邮箱");
            return;
        } else if (!RegexUtils.isEmail(email)) {
            ToastUtils.showShort("请输入正确的办公邮箱");
            return;
        }

        //办公地址
        String address = etAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showShort("请输入办公地址");
            return;
        }

        ReqSaveHbrCard reqSaveHbrCard = new ReqSaveHbrCard();
        reqSaveHbrCard.setUserId(UserUtils.getUserIdValue(context));
        //对外职务
        String job = etForeignJob.getText().toString().trim();
        // An empty job title is sent as the default "选址顾问".
        reqSaveHbrCard.setUserLevel(TextUtils.isEmpty(job) ? "选址顾问" : job);
        reqSaveHbrCard.setEmail(email);
        reqSaveHbrCard.setAddress(address);
        reqSaveHbrCard.setIcon(iconUrl);
        // Stops the submit when no style list is loaded or no color is selected, so the lookups
        // below have data to work with.
        if (backStyles.isEmpty() || backColorAdapter.getSelectedColor() == null) {
            ToastUtils.showShort("请选择名片底色");
            return;
        }
        // The style comes from the carousel's current page and the color from the grid selection;
        // the page index must fall within the current backStyles.
        reqSaveHbrCard.setBackstyleId(backStyles.get(banner.getBannerCurrentItem()).getBackstyleId());
        reqSaveHbrCard.setBackcolorId(backColorAdapter.getSelectedColor().getBackcolorId());

        HouseApi.saveECard(getRequestTag(), reqSaveHbrCard, new HttpCallback<Data>() {
            @Override
            public void onSuccess(Response<Bean<Data>> response) {
                // On success, listeners get ECardRefreshEvent and the activity closes; an
                // unsuccessful body shows the server message.
                if (response.body().isSuccess()) {
                    ToastUtils.showShort("制作名片成功");
                    EventBus.getDefault().post(new ECardRefreshEvent());
                    getActivity().finish();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException e) {
                // String.valueOf turns a null display message into the text "null" instead of
                // throwing.
                ToastUtils.showShort(String.valueOf(e.getDisplayMessage()));
            }
        });
    }

}
