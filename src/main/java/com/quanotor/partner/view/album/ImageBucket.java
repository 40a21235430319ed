package com.quanotor.partner.view.album;

import com.quanotor.partner.album.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of the device's pictures: its name, how many pictures it holds and the pictures.
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList = new ArrayList<>();
}
