package com.quanotor.partner.listener;

import android.content.Intent;

/** Told of an activity result that a host page received for one of its views. */
public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
