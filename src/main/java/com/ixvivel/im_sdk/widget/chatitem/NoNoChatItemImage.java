/*
 * Shows an image message as a thumbnail and opens ImagePagerActivity with the image body on tap.
 * Binding picks a thumbnail path by direction and download state. loadImage then checks
 * BitmapCache, decodes from disk on an AsyncTask on a miss, and caches the result under the
 * thumbnail path. Received thumbnails still downloading get the default image and an ack callback
 * whose completion refreshes the adapter, so bindContent runs again once the file exists.
 */
package com.ixvivel.im_sdk.widget.chatitem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.ixvivel.im_sdk.ImManager;
import com.ixvivel.im_sdk.model.BitmapCache;
import com.ixvivel.im_sdk.util.ChatImageUtils;
import com.ixvivel.im_sdk.util.MessageUtils;
import com.ixvivel.im_sdk.widget.ImagePagerActivity;
import com.quanotor.partner.R;

import java.io.File;

public class NoNoChatItemImage extends NoNoChatItemFile {

    protected ImageView imageView;
    protected EMImageMessageBody imageBody;

    public NoNoChatItemImage(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void inflateLayout() {
        inflater.inflate(
                message.direct() == EMMessage.Direct.RECEIVE
                        ?
                        R.layout.nono_chat_image_received
                        :
                        R.layout.nono_chat_image_sent,
                this);
    }

    @Override
    protected void findContentViews() {
        imageView = (ImageView) findViewById(R.id.iv_chat_content);
    }

    @Override
    protected void bindContent() {
        // Kept in a field because onContentClick and the background decode both read it.
        imageBody = (EMImageMessageBody) message.getBody();

        if (message.direct() == EMMessage.Direct.RECEIVE) {// 接收的消息
            // 先显示默认图片

            // 缩略图还在下载中
            if (imageBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.DOWNLOADING ||
                    imageBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING) {
                imageView.setImageResource(R.drawable.nono_default_image);
                // 需要增加ack监听，直至收到消息附件后再绑定图片
                attachAckCallback();
            } else {
                imageView.setImageResource(R.drawable.nono_default_image);
                // 显示接收的图片
                String thumbPath = imageBody.thumbnailLocalPath();
                // When the SDK's thumbnail path has no file, the path derived from the local
                // full-size URL is tried instead.
                if (!new File(thumbPath).exists()) {
                    thumbPath = ChatImageUtils.getThumbnailPath(imageBody.getLocalUrl());
                }
                loadImage(
                        thumbPath,
                        imageView,
                        imageBody.getLocalUrl(),
                        message);
            }
        } else {// 自己发送的消息不必去下载
            // Sent images use the thumbnail path derived from the local file, and loadImage may
            // fall back to that full-size file itself.
            String filePath = imageBody.getLocalUrl();
            String thumbPath = ChatImageUtils.getThumbnailPath(imageBody.getLocalUrl());
            loadImage(thumbPath, imageView, filePath, message);
            updateSendStatus();
        }
    }

    @Override
    protected void refreshAdapter() {
        super.refreshAdapter();
    }

    @Override
    protected void onContentClick() {
        // Taps in group chats also report an analytics event through the core library callback.
        if(message.getChatType() == EMMessage.ChatType.GroupChat) {
            ImManager.getInstance().getCorelibCallback().onEvent(context, "GroupChat_click_image");
        }

        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("chatType", message.getChatType());
        intent.putExtra("image_body", imageBody);
        // A received one-to-one image is marked read when opened. Any exception from the ack is
        // printed and ignored, so the viewer still opens.
        if (message != null && message.direct() == EMMessage.Direct.RECEIVE && !message.isAcked()
                && message.getChatType() == EMMessage.ChatType.Chat) {
            try {
                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        context.startActivity(intent);
    }

    /**
     * load image into image view
     *
     * @param thumbernailPath 缩略图路径
     * @param iv              目标ImageView
     * @return always true
     */
    private boolean loadImage(final String thumbernailPath, final ImageView iv, final String localFullSizePath,
                              final EMMessage message) {
        // 先从内存加载
        Bitmap bitmap = BitmapCache.getInstance().get(thumbernailPath);
        // The cache key is the thumbnail path, so each path maps to one bitmap, scaled or not.
        if (bitmap != null) {
            // 内存缓存中有图片
            iv.setImageBitmap(bitmap);
            return true;
        } else {
            new AsyncTask<Object, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Object... args) {
                    Bitmap thumbnailBitmap = null;
                    // 优先从磁盘缓存加载
                    if (new File(thumbernailPath).exists()) {
                        thumbnailBitmap = ChatImageUtils.decodeSampledBitmap(thumbernailPath, 300, 300);
                    } else if (new File(imageBody.thumbnailLocalPath()).exists()) {
                        thumbnailBitmap = ChatImageUtils.decodeSampledBitmap(imageBody.thumbnailLocalPath(), 300,
                                300);
                    } else if (message.direct() == EMMessage.Direct.SEND && localFullSizePath != null && new File(localFullSizePath).exists()) {
                        // 读取原图路径
                        thumbnailBitmap = ChatImageUtils.decodeSampledBitmap(localFullSizePath, 300, 300);
                    }
                    return thumbnailBitmap;
                }

                protected void onPostExecute(Bitmap thumbnailBitmap) {
                    if (thumbnailBitmap != null) {
                        int screenX = 250;
                        int screenY = 250;
                        int realHeight = 0;
                        int realWidth = 0;
                        realHeight = thumbnailBitmap.getHeight();
                        realWidth = thumbnailBitmap.getWidth();
                        // Only images under 250 px on both sides are enlarged, by the larger of
                        // the two ratios, so the shorter side reaches 250 and the other side may
                        // exceed it. For example, 100x50 gives ratios 2.5 and 5, so the scale is 5
                        // and the result is 500x250.
                        if (realWidth < screenX && realHeight < screenY) {
                            // 小图按较大的比例放大
                            float wScale = (float) screenX / realWidth;
                            float hScale = (float) screenY / realHeight;
                            float realScale = wScale > hScale ? wScale : hScale;
                            Bitmap scaledBitmap = Bitmap
                                    .createScaledBitmap(thumbnailBitmap, (int) (realWidth * realScale),
                                            (int) (realScale * realHeight), true);
                            iv.setImageBitmap(scaledBitmap);
                            BitmapCache.getInstance().put(thumbernailPath,
                                    scaledBitmap);
                        } else {
                            iv.setImageBitmap(thumbnailBitmap);
                            BitmapCache.getInstance().put(thumbernailPath,
                                    thumbnailBitmap);
                        }
                    } else {
                        // 如果本地图片已经被删除了 先从服务器上下载
                        if (message.status() == EMMessage.Status.FAIL) {
                            if (MessageUtils.isNetworkAvailable(activity)) {
                                new Thread(new Runnable() {
                                    public void run() {
                                        EMClient.getInstance().chatManager().downloadThumbnail(message);
                                    }
                                }).start();
                            }
                        }
                    }
                }
            }.execute();
        }
        return true;
    }
}
