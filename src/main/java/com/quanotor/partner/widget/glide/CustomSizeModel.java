/*
 * Supplies the URL to load for a model, given the target width.
 */
package com.quanotor.partner.widget.glide;

public interface CustomSizeModel {

    //根据宽获取新的url
    String requestCustomSizeUrl(int width);

}
