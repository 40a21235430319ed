package com.quanotor.partner.corelib.glide;

/**
 * 图片URL提供者
 */
public interface ImageUrlProvider {

    //给定图片宽度，获取对应的图片URL
    String getUrl(int width);
}
