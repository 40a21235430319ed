package com.quanotor.partner.widget.glide;

import android.widget.TextView;

import com.quanotor.partner.corelib.glide.FolderSizeTask;

/** Shows the size of the image cache folders in the view (FolderSizeTask under the name the older settings screen uses). */
public class GetDiskCacheSizeTask extends FolderSizeTask {

    public GetDiskCacheSizeTask(TextView sizeView) {
        super(sizeView);
    }
}
