package com.quanotor.partner.widget.upload;

import android.os.Handler;

import com.quanotor.partner.common_lib.ResultMd5;
import com.quanotor.partner.util.UploadTask;

/** Uploads the pictures of an MD5 check one by one, reporting each to the grid's handler (see {@link UploadTask}). */
public class UploadMd5Task extends UploadTask {

    public UploadMd5Task(ResultMd5 resultMd5, Handler handler) {
        super(resultMd5, handler);
    }
}
