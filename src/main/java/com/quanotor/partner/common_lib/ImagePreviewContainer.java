/*
 * Serializable holder for the factory image list shown in an image preview.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图片预览保存图片数据的对象类。
 */

public class ImagePreviewContainer implements Serializable{

    private ArrayList<FactoryImages> banners;

    public ImagePreviewContainer(ArrayList<FactoryImages> banners) {
        this.banners = banners;
    }

    public ArrayList<FactoryImages> getBanners() {
        // A null list produces a new empty list that is not stored, so items added to that list
        // never reach this object.
        if (banners == null){
            return new ArrayList<FactoryImages>();
        }
        return banners;
    }

    public void setBanners(ArrayList<FactoryImages> banners) {
        this.banners = banners;
    }
}
