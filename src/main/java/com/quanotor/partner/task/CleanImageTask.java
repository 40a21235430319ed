package com.quanotor.partner.task;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanotor.partner.widget.glide.CleanDiskCacheSizeTask;

/** Clears Glide's image cache and then shows what is left (CleanDiskCacheSizeTask under the settings screen's name). */
public class CleanImageTask extends CleanDiskCacheSizeTask {

    public CleanImageTask(Context context, TextView resultView, ProgressBar progressBar) {
        super(context, resultView, progressBar);
    }
}
