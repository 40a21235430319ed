/*
 * Shows the signed-in user's electronic business card and lets them share or save it. initData
 * starts two independent requests, one for the card details and one for the QR code. Their
 * responses fill fields that showCardDetail renders and that share() reads later. share() turns
 * laid-out views into bitmaps and sends them through the Umeng share wrapper, or asks for storage
 * permission. onPermissionGranted then writes the picture to the gallery. A RefreshEvent2 repeats
 * both requests so the card reflects later edits.
 */
package com.quanotor.netstore.ecard;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quanotor.im.support.glide.GlideUtils;
import com.quanotor.netstore.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqMakeECardDetailBean;
import com.quanotor.partner.common_lib.ReqShareQrCode;
import com.quanotor.partner.common_lib.ResMakeECardDetailBean;
import com.quanotor.partner.common_lib.ResShareQrCode;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.event.RefreshEvent2;
import com.quanotor.partner.util.ImageLoader;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.HouseApi;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.listener.PartnerUMShareListener;
import com.quanotor.partner.umlibrary.UmengInterface;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import retrofit2.Response;

/**
 * 我的电子名片
 */
@Route(path = "/easyFindEstate/businessCard")
public class MyECardFragment extends BaseFragment {

    //分享类型：微信、朋友圈、保存图片
    private static final int	SHARE_TYPE_WECHAT	= 0;
    /**
     * Passed to share() by the click handlers to pick one of its three branches; any other value
     * does nothing.
     */
    private static final int	SHARE_TYPE_CIRCLE	= 1;
    private static final int	SHARE_TYPE_PICTURE	= 2;

    /**
     * Receives the QR image once requestShareQrCode succeeds; it sits inside the views that are
     * captured for sharing and saving.
     */
    private ImageView           qrCodeView;
    /**
     * Both set only by a successful QR response, so they stay null until it arrives; the
     * mini-program share reads shareUrl at click time.
     */
    private String              qrCodeUrl;
    private LinearLayout        contentLayout;
    private RelativeLayout      cardLayout;
    /**
     * Created up front so share() has an object to read before requestCardDetail replaces it with
     * the server's copy.
     */
    private ResMakeECardDetailBean cardDetail = new ResMakeECardDetailBean();
    private String              iconUrl;
    private String              shareUrl;
    /**
     * Sent with the storage permission request so onPermissionGranted can tell this grant apart
     * from others the base class reports.
     */
    public static final int     STORAGE_REQUEST_CODE = 123;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_e_card_preview;
    }

    @Override
    protected void initView() {
        // The guide overlay is driven by a stored flag; tapping the overlay clears that flag, so
        // the overlay appears again only if the flag is set elsewhere.
        if (UserUtils.isShowMakeCardGuide(mContext)) {
            findView(R.id.view_make_card).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.view_make_card).setVisibility(View.GONE);
        }
        showTitleBar(false);
        contentLayout = (LinearLayout) findView(R.id.ll_content);
        qrCodeView = (ImageView) findView(R.id.iv_QR_code);
        cardLayout = (RelativeLayout) findView(R.id.rl_my_e_card);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setStatusBarColor(R.color.app_color);
        // The loading view is shown only when the make-card guide is hidden. Both requests run at
        // once, and whichever answers first dismisses it.
        if(!UserUtils.isShowMakeCardGuide(mContext)){
            showLoading();
        }
        requestShareQrCode();
        requestCardDetail();
    }

    // 获取用户名片信息
    private void requestCardDetail() {
        HouseApi.getECardDetail(getRequestTag(), new ReqMakeECardDetailBean(UserUtils.getAccountId(mContext)), new HttpCallback<ResMakeECardDetailBean>() {
            @Override
            public void onSuccess(Response<Bean<ResMakeECardDetailBean>> response) {
                // Called on success and on failure alike, so the spinner closes no matter which
                // request finishes first or how.
                dismissLoading();
                if (response.body().isSuccess()) {
                    // Replaces the placeholder bean, and showCardDetail reads every field from
                    // this object. The icon URL is also kept in iconUrl for the avatar.
                    cardDetail = response.body().getData();
                    iconUrl = cardDetail.getIcon();
                    showCardDetail();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                dismissLoading();
                ToastUtils.showShort("获取名片信息失败");
            }
        });
    }

    // 显示用户名片信息
    private void showCardDetail() {
        // Each image falls back to a bundled drawable, apart from the avatar, which is loaded
        // without one. Only the background gets rounded corners, on its top edge.
        GlideUtils.loadCustRoundCircleImage(mContext, cardDetail.getBackstyle().getCardBackground(), (ImageView) findView(R.id.iv_background), RoundedCornersTransformation.CornerType.TOP, R.drawable.background_e_card_default);
        GlideUtils.loadImage(mContext, (ImageView) findView(R.id.iv_partner_logo), cardDetail.getBackstyle().getPartnerLogoUrl(), R.drawable.background_e_card_default);
        GlideUtils.loadCircleImage(mContext, (ImageView) findView(R.id.user_icon), iconUrl);
        GlideUtils.loadImage(mContext, (ImageView) findView(R.id.iv_phone), cardDetail.getBackstyle().getPhoneIconUrl(), R.drawable.ic_call_ionicons_black);
        GlideUtils.loadImage(mContext, (ImageView) findView(R.id.iv_email), cardDetail.getBackstyle().getEmailIconUrl(), R.drawable.ic_email_black);
        GlideUtils.loadImage(mContext, (ImageView) findView(R.id.iv_address), cardDetail.getBackstyle().getLocationIconUrl(), R.drawable.ic_splace_material_black);
        ((TextView) findView(R.id.tv_slogan)).setTextColor(Color.parseColor(cardDetail.getBackstyle().getNameLevelFontColor()));
        ((TextView) findView(R.id.tv_username)).setTextColor(Color.parseColor(cardDetail.getBackstyle().getNameLevelFontColor()));
        ((TextView) findView(R.id.tv_username)).setText(cardDetail.getName());
        ((TextView) findView(R.id.tv_job_grade)).setTextColor(Color.parseColor(cardDetail.getBackstyle().getOtherFontColor()));
        ((TextView) findView(R.id.tv_job_grade)).setText(cardDetail.getUserLevel());
        ((TextView) findView(R.id.tv_phone)).setTextColor(Color.parseColor(cardDetail.getBackstyle().getOtherFontColor()));
        ((TextView) findView(R.id.tv_phone)).setText(TextUtils.isEmpty(cardDetail.getPhone()) ? ("400-123-456") : cardDetail.getPhone());
        ((TextView) findView(R.id.tv_email)).setTextColor(Color.parseColor(cardDetail.getBackstyle().getOtherFontColor()));
        ((TextView) findView(R.id.tv_email)).setText(cardDetail.getEmail());
        ((LinearLayout) findView(R.id.ll_email)).setVisibility(TextUtils.isEmpty(cardDetail.getEmail()) ? View.GONE : View.VISIBLE);
        ((TextView) findView(R.id.tv_address)).setTextColor(Color.parseColor(cardDetail.getBackstyle().getOtherFontColor()));
        ((TextView) findView(R.id.tv_address)).setText(cardDetail.getAddress());
        ((LinearLayout) findView(R.id.ll_address)).setVisibility(TextUtils.isEmpty(cardDetail.getAddress()) ? View.GONE : View.VISIBLE);
    }

    //获取二维码
    private void requestShareQrCode() {
        ReqShareQrCode code = new ReqShareQrCode();
        // The request's type and page values are fixed literals; only the user id varies per
        // account.
        code.setType("1");
        code.setUserId(UserUtils.getUserId(mContext));
        code.setPageText("page/index/index");
        HouseApi.getShareQrCode(code, new HttpCallback<ResShareQrCode>() {
            @Override
            public void onSuccess(Response<Bean<ResShareQrCode>> response) {
                dismissLoading();
                if (response.body().isSuccess()) {
                    ResShareQrCode data = response.body().getData();
                    qrCodeUrl = data.getCodeUrl();
                    shareUrl = data.getShareUrl();
                    // The QR image is decoded at 110dp square, converted to pixels for the current
                    // screen density.
                    GlideUtils.loadImageSize(mContext, qrCodeUrl, qrCodeView,
                            GlideUtils.dip2px(mContext, 110.0F), GlideUtils.dip2px(mContext, 110.0F), -1);
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                dismissLoading();
                ToastUtils.showShort("获取二维码失败");
            }
        });
    }


    @Override
    protected void bindListeners() {
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity rather than popping this fragment.
                getActivity().finish();
            }
        });

        findView(R.id.view_make_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnalytics.onEvent(mContext, "ClickMakingBusinessCardButton_MineBusinessCardButton");
                // Clears the stored flag before hiding the overlay and opening the editor, so the
                // guide does not return on the next visit.
                UserUtils.setShowMakeCardGuide(mContext, false);
                findView(R.id.view_make_card).setVisibility(View.GONE);
                startFragment(MakeECardFragment.class);
            }
        });

        findView(R.id.tv_make_e_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(MakeECardFragment.class);
            }
        });

        findView(R.id.tv_share_weChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnalytics.onEvent(mContext, "ClickSharingWechatFriendsButton_MineBusinessCard");
                share(SHARE_TYPE_WECHAT);
            }
        });

        findView(R.id.tv_share_circle_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnalytics.onEvent(mContext, "ClickSharingWechatMomentsButton_MineBusinessCard");
                share(SHARE_TYPE_CIRCLE);
            }
        });

        findView(R.id.tv_share_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnalytics.onEvent(mContext, "ClickSaveButton_MineBusinessCardButton");
                share(SHARE_TYPE_PICTURE);
            }
        });
    }

    /**
     * Reads state left by the two requests: the card name and user id for the WeChat text and
     * path, and shareUrl for the link. A click before the responses arrive shares whatever those
     * fields hold then.
     */
    public void share(int type) {
        if (type == SHARE_TYPE_WECHAT) {
            String shareTitle = "您好，我是选址顾问" + cardDetail.getName() + "，请查收我的名片";
            String shareContent = "您好，我是选址顾问" + cardDetail.getName() + "，请查收我的名片";
            // The mini-program path carries the card owner's id as brokerId, so the opened page
            // can show this user's card.
            String sharePath = "/page/index/index?brokerId=" + cardDetail.getUserId();
            // Only the card area becomes the thumbnail; the Moments and save branches capture the
            // larger content layout instead.
            Bitmap bitmap = ImageLoader.createThumbBitmap(cardLayout);
            UmengInterface.getShare().shareMINApp(getActivity(),
                    shareUrl, bitmap, shareTitle, shareContent, sharePath, "YOUR_MINI_PROGRAM_ID",
                    new PartnerUMShareListener(mContext, shareTitle));
        } else if (type == SHARE_TYPE_CIRCLE) {
            // Skipped silently if the layout has not been bound yet. The same bitmap serves as
            // both the image and its thumbnail.
            if (contentLayout != null) {
                Bitmap bitmap = ImageLoader.createViewBitmap(contentLayout);
                UmengInterface.getShare().shareImageLocal(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE,
                        bitmap, bitmap, new PartnerUMShareListener(mContext, null));
            }
        } else if (type == SHARE_TYPE_PICTURE) {
            // Saving does not happen here. The base class requests the permission and calls
            // onPermissionGranted with this code once it is granted.
            checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to Umeng so its share flow can finish and call the
        // PartnerUMShareListener passed in share().
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // Grants for other request codes are left to the base class.
        if (requestCode != STORAGE_REQUEST_CODE) return;
        if (contentLayout != null) {
            // The name is "IMG_" plus the current time in milliseconds, so each save makes a new
            // file. For example, time 1234 gives IMG_1234.jpg in the public Pictures directory.
            String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
            String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + fileName;
            // saveViewToGallery reports success as a boolean, and that choice alone decides which
            // toast appears.
            if (ImageLoader.saveViewToGallery(contentLayout, filePath, fileName, mContext)) {
                ToastUtils.showShort("图片保存成功到系统相册！");
            } else {
                ToastUtils.showShort("图片保存失败！");
            }
        } else {
            ToastUtils.showShort("图片保存失败！");
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof RefreshEvent2) {
            // Unlike initData, the spinner is shown whether or not the guide is visible, and it
            // closes when the first of the two requests answers.
            showLoading();
            requestShareQrCode();
            requestCardDetail();
        }
    }
}
