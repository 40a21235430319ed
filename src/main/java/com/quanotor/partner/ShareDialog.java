/*
 * Shows a listing's share card as a full-screen dialog made by its Builder, which gathers the
 * texts and image URLs and the share listener. The constructor fills the card views once and wires
 * the buttons. The two WeChat buttons capture the card view as a bitmap at tap time, hand it to
 * the listener and close the dialog. Save-picture hands over the card view itself and leaves the
 * dialog open, while cancel and the shade only close it.
 */
package com.quanotor.partner;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotor.partner.util.ImageLoader;

/**
 * The share card of a listing (title, area, price, region, logo, the mini program's QR code and
 * the broker's name) with its three ways out: WeChat friend, WeChat moments, save as picture.
 */
public class ShareDialog extends Dialog {
    /**
     * Kept so the button handlers read the listener, share URL and texts at tap time rather than
     * at construction.
     */
    private final Builder builder;
    /**
     * Only this sub-view is captured for the WeChat shares and passed to savePicture, not the
     * whole layout.
     */
    private final View cardView;

    private ShareDialog(Builder builder) {
        super(builder.activity);
        this.builder = builder;
        View view = LayoutInflater.from(builder.activity).inflate(R.layout.view_customer_share, null);
        setContentView(view);
        // The layout, shade included, fills the screen, so a tap outside the card lands on the
        // shade and closes the dialog.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cardView = view.findViewById(R.id.rl_card_view);
        ((TextView) view.findViewById(R.id.tv_share_title)).setText(builder.title);
        ((TextView) view.findViewById(R.id.tv_area)).setText(builder.area);
        ((TextView) view.findViewById(R.id.tv_price)).setText(builder.price);
        ((TextView) view.findViewById(R.id.tv_region)).setText(builder.region);
        ((TextView) view.findViewById(R.id.tv_mini_program)).setText(builder.userName);
        // The logo shows a placeholder drawable; the QR code is loaded by the plain load call.
        ImageLoader.loadWithPlaceholder(builder.activity, builder.logo, (ImageView) view.findViewById(R.id.img_share_logo), R.drawable.placeholder_share);
        ImageLoader.load(builder.activity, builder.qrCodeUrl, (ImageView) view.findViewById(R.id.img_qr_code), false);
        // One listener shared by the cancel text and the shade.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        view.findViewById(R.id.tv_cancel).setOnClickListener(close);
        view.findViewById(R.id.view_shade).setOnClickListener(close);
        view.findViewById(R.id.tv_share_weChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ShareDialog.this.builder.listener != null) {
                    // The description joins area and price with a space, e.g. area "50" and price
                    // "8" give "50 8"; images still loading at tap time are captured as they look
                    // then.
                    ShareDialog.this.builder.listener.shareWeixin(ShareDialog.this.builder.shareUrl, ImageLoader.captureView(cardView),
                            ShareDialog.this.builder.title, ShareDialog.this.builder.area + " " + ShareDialog.this.builder.price);
                }
                // Closes the dialog even when no listener is set.
                dismiss();
            }
        });
        view.findViewById(R.id.tv_share_circle_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ShareDialog.this.builder.listener != null) {
                    // Moments get only the card image and the title, no link or description.
                    ShareDialog.this.builder.listener.shareWeixinCircle(ImageLoader.captureView(cardView), ShareDialog.this.builder.title);
                }
                dismiss();
            }
        });
        view.findViewById(R.id.tv_share_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ShareDialog.this.builder.listener != null) {
                    // The dialog is not dismissed here, so the card stays on screen for the
                    // listener to save.
                    ShareDialog.this.builder.listener.savePicture(cardView);
                }
            }
        });
    }

    /** The ways out of the card; the card view is what savePicture saves. */
    public interface OnShareListener {
        void shareWeixin(String shareUrl, Bitmap card, String title, String description);

        void shareWeixinCircle(Bitmap card, String title);

        void savePicture(View card);
    }

    public static class Builder {
        private final Activity activity;
        /**
         * Defaults of "" keep unset fields as empty text and keep "null" out of the WeChat
         * description; a setter given null stores null as is.
         */
        private String title = "", area = "", price = "", region = "", shareUrl = "", qrCodeUrl = "", userName = "", logo = "";
        private OnShareListener listener;
        /**
         * Cached so build gives back one dialog for this builder.
         */
        private ShareDialog dialog;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setArea(String area) {
            this.area = area;
            return this;
        }

        public Builder setPrice(String price) {
            this.price = price;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }

        public Builder setQrCodeUrl(String qrCodeUrl) {
            this.qrCodeUrl = qrCodeUrl;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setLogo(String logo) {
            this.logo = logo;
            return this;
        }

        public Builder setLogoUrl(String logo) {
            return setLogo(logo);
        }

        public Builder setOnShareListener(OnShareListener listener) {
            this.listener = listener;
            return this;
        }

        /** The dialog of these values; built once, later calls give the same dialog. */
        public ShareDialog build() {
            // The texts and images are set only on this first call; a setter called later still
            // changes the listener or share URL the buttons read, but not what the card shows.
            if (dialog == null) {
                dialog = new ShareDialog(this);
            }
            return dialog;
        }
    }
}
