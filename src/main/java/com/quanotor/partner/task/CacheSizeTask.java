package com.quanotor.partner.task;

import android.widget.TextView;

import com.quanotor.partner.corelib.glide.FolderSizeTask;

/** Shows the size of the image cache folders in the view (FolderSizeTask under the name the settings screen uses). */
public class CacheSizeTask extends FolderSizeTask {

    public CacheSizeTask(TextView sizeView) {
        super(sizeView);
    }
}
