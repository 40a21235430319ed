/*
 * Shows the signed-in user's QR code card and lets the user save it as a picture. On start it
 * shows the loading view and requests the card data for the stored user id, then fills the avatar,
 * QR image, name, phone and description from the response. qrCodeValue links loading to saving: it
 * is set only by a successful response, and saving is refused while it is empty. The title's save
 * button requests storage permission, and the actual save runs in onPermissionGranted, which
 * renders the whole card view to a JPEG in the public Pictures directory.
 */
package com.quanotor.user.qrcode;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqQRCode;
import com.quanotor.partner.common_lib.ResQRCode;
import com.quanotor.partner.corelib.typeface.TextViewFont;
import com.quanotor.partner.util.ImageLoader;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.api.CheckEverydayRequestHelper;
import com.quanotor.partner.log.Logger;
import android.support.v7.widget.CardView;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.io.File;

import retrofit2.Response;

@Route(path = "/QRCodeFragment/QRCodeFragment")
public class QRCodeFragment extends BaseFragment {

    /**
     * Request code passed to requestPermission and matched again in onPermissionGranted, so only
     * this permission grant triggers the save.
     */
    public static final int REQUEST_CODE_STORAGE_PERMISSION = 123;
    /**
     * 名片卡片视图
     */
    private CardView qrCardView;
    private ImageView avatarImage;
    private ImageView qrCodeImage;
    private TextViewFont nameText;
    private TextViewFont phoneText;
    private TextViewFont introductionText;
    /**
     * QR code value from the last successful response. It stays null until then, and
     * onPermissionGranted refuses to save while it is empty.
     */
    private String qrCodeValue;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qr_code;
    }

    @Override
    protected void initViews() {
        qrCardView = (CardView) findViewById(R.id.cv_my_qr_code);
        avatarImage = (ImageView) findViewById(R.id.iv_code_avatar);
        qrCodeImage = (ImageView) findViewById(R.id.iv_qr_code_content);
        nameText = (TextViewFont) findViewById(R.id.tv_code_name);
        phoneText = (TextViewFont) findViewById(R.id.tv_code_phone);
        introductionText = (TextViewFont) findViewById(R.id.tv_code_introduction);
        avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        qrCodeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        nameText.getPaint().setFakeBoldText(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(getResources().getString(R.string.my_qr_code));
        setRightText("保存图片", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_STORAGE_PERMISSION);
            }
        });
        // The first load uses the fragment's own loading view and passes false, so HttpCallback
        // gets a null context. Both callbacks call hideLoading to close it. Retries pass true
        // instead.
        showLoading();
        loadQrCode(false);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
            // This guard stops a save before the card has loaded, for example when the user taps
            // save while the request is still pending or after it failed.
            if (StringUtils.isEmpty(qrCodeValue)) {
                ToastUtils.showShort("网店名片保存失败！");
                return;
            }
            // The timestamp makes each file name unique per save, e.g. IMG_<millis>.jpg, so
            // repeated saves do not overwrite each other.
            String name = "IMG_" + System.currentTimeMillis() + ".jpg";
            String imagePath = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    + File.separator + name;
            Logger.debug("save Image is " + imagePath);
            // The saved image is the whole qrCardView, including avatar and texts, not just the QR
            // image. The boolean result decides which toast is shown.
            if (ImageLoader.saveImage(qrCardView, imagePath, name, context)) {
                ToastUtils.showShort("网店名片保存成功到系统相册！");
            } else {
                ToastUtils.showShort("网店名片保存失败！");
            }
        }
    }

    @Override
    protected void initListeners() {

    }

    private void loadQrCode(boolean showLoading) {
        // The request is tied to getRequestTag() and carries the user id read from UserUtils. With
        // showLoading true the callback is built with the context instead of null.
        CheckEverydayRequestHelper.request(getRequestTag(), new ReqQRCode(UserUtils.getUserId(context)),
                new HttpCallback<ResQRCode>(showLoading ? context : null) {

                    @Override
                    public void onSuccess(Response<Bean<ResQRCode>> response) {
                        hideLoading();
                        // A response whose body is not successful shows the server message and
                        // installs a retry listener instead of filling the views.
                        if (response.body().isSuccess()) {
                            // qrCodeValue is stored before the images load, so saving becomes
                            // possible even if the image load itself falls back to default_image.
                            qrCodeValue = response.body().getData().getQrCode();
                            ImageLoader.load(context, qrCodeValue, qrCodeImage, R.drawable.default_image);
                            ImageLoader.load(context, response.body().getData().getPhotoUrl(), avatarImage,
                                    R.drawable.default_image);
                            nameText.setText(response.body().getData().getRealName());
                            phoneText.setText(response.body().getData().getPhone());
                            introductionText.setText(response.body().getData().getDescription());
                        } else {
                            ToastUtils.showShort(response.body().getMsg());
                            // A retry reloads with showLoading true, so the callback gets the
                            // context.
                            setRetryListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadQrCode(true);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(NonoException e) {
                        hideLoading();
                        // Network errors are only logged, with no toast, and the retry listener is
                        // installed the same way as for a failed body.
                        Logger.info((Object) e.getDisplayMessage());
                        setRetryListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadQrCode(true);
                            }
                        });
                    }
                });
    }


}
