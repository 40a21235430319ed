package com.quanotor.partner.task;

import android.app.Activity;
import android.view.View;

import com.quanotor.partner.util.ImageSaveTask;

/** Saves a picture into the gallery (ImageSaveTask under the name some screens use). */
public class SaveImageTask extends ImageSaveTask {

    public SaveImageTask(Activity activity, View saveButton, boolean special) {
        super(activity, saveButton, special);
    }
}
