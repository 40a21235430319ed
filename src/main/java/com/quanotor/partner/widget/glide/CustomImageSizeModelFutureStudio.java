package com.quanotor.partner.widget.glide;

import android.content.Context;

import com.ixvivel.im_sdk.util.MessageUtils;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.data.RegionManager;

/**
 * 为图片地址拼接清晰度参数
 * 格式为 url + 分隔符 + x-oss-process=style/hd 或 x-oss-process=style/sd
 */

public class CustomImageSizeModelFutureStudio implements CustomSizeModel {

    /*
    * 分隔符
    * */
    public static String SPLIT = "?";
    /**
     * 高清照片
     */
    public static String HIGH_PROPORTION = "x-oss-process=style/hd";
    /**
     * 低清照片
     */
    public static String LOW_PROPORTION = "x-oss-process=style/sd";

    private String mUrl;
    private Context mContext;

    public CustomImageSizeModelFutureStudio(Context context, String url) {
        mUrl = url;
        this.mContext = context;
    }

    @Override
    public String requestCustomSizeUrl(int width) {
        //设置分隔符
        if (RegionManager.getInstance().getConfig() != null && RegionManager.getInstance().getConfig().getImage() != null) {
            // Overwrites the shared static separator before any URL is built.
            SPLIT = RegionManager.getInstance().getConfig().getImage().getSplitV185();
        }

        //如果当前wifi下，返回高清图片
        if (MessageUtils.isWifiConnected(mContext) && (mUrl.contains("http://img.cdn") || mUrl.contains("https://img.cdn"))) {
            // For example, with SPLIT "?" a URL u becomes u?x-oss-process=style/hd.
            return mUrl + SPLIT + HIGH_PROPORTION;

        } else if (mUrl.contains("http://img.cdn") || mUrl.contains("https://img.cdn")) {
            //设置分隔符
            if (RegionManager.getInstance().getConfig() != null && RegionManager.getInstance().getConfig().getImage() != null) {
                SPLIT = RegionManager.getInstance().getConfig().getImage().getSplitV185();
                //如果服务器端配置了，按图片质量设置返回高清或低清图片
                if (RegionManager.getInstance().getConfig().getImage().isEnable()) {
                    // isImageQuality true picks the hd style and false the sd style.
                    boolean isHD = BaseApplication.instance.isImageQuality();
                    return mUrl + SPLIT + (isHD ? HIGH_PROPORTION : LOW_PROPORTION);
                }

            }
        }


        // Reached for URLs without the img.cdn prefix, or off Wi-Fi when the config is missing or
        // not enabled.
        return mUrl;
    }
}
