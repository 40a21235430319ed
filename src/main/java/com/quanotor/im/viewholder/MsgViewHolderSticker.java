/*
 * Shows a sticker message as an image loaded from the app's assets, using the category and item of
 * its StickerAttachment, and turns off the chat bubble behind it.
 */
package com.quanotor.im.viewholder;

import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotor.im.R;
import com.quanotor.im.business.session.viewholder.MsgViewHolderBase;
import com.quanotor.im.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.quanotor.im.extension.StickerAttachment;

import java.io.IOException;
import java.io.InputStream;

/**
 * A sticker, read from assets/sticker/&lt;category&gt;/&lt;item&gt;.png; a sticker the app does not
 * ship shows as its name.
 */
public class MsgViewHolderSticker extends MsgViewHolderBase {

    private ImageView mImage;
    private TextView mName;

    public MsgViewHolderSticker(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_nim_sticker;
    }

    @Override
    protected void inflateContentView() {
        mImage = (ImageView) view.findViewById(R.id.iv_sticker);
        mName = (TextView) view.findViewById(R.id.tv_sticker_name);
    }

    @Override
    protected void bindContentView() {
        StickerAttachment attachment = (StickerAttachment) message.getAttachment();
        // Example: category c and item x give the path sticker/c/x.png.
        String path = "sticker/" + attachment.getCategory() + "/" + attachment.getItem() + ".png";
        // The stream is closed after decoding, and an IOException, such as one for a missing
        // asset, goes to the catch.
        try (InputStream in = context.getAssets().open(path)) {
            mImage.setImageBitmap(BitmapFactory.decodeStream(in));
            // Cleared so that a recycled row which showed a name before now shows only the image.
            mName.setText(null);
        } catch (IOException e) {
            mImage.setImageDrawable(null);
            // On failure the image is cleared and the item name shows in square brackets instead.
            mName.setText("[" + attachment.getItem() + "]");
        }
    }

    @Override
    protected int leftBackground() {
        // Returning 0 makes the base class clear the container background, so no bubble is drawn.
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
