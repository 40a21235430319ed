/*
 * Starts another activity from a stored Activity. The target class, extras and a finish-afterwards
 * flag are configured through chained setters, and then start or startForResult is called. The
 * settings stay on the object between navigations.
 */
package com.quanotor.partner.http.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Des:界面跳转
 *
 */

public class Navigator {
    private Class<?> target;
    private Bundle bundle;
    private boolean finishOnNavigate;
    private Activity activity;

    public Navigator(Activity activity) {
        this.activity = activity;
    }

    @Deprecated
    public Navigator setTargetLegacy(Class<?> clz) {
        this.target = clz;
        return this;
    }

    public Navigator target(Class<?> clz) {
        return setTarget(clz);
    }

    public Navigator extras(Bundle bundle) {
        return setBundle(bundle);
    }

    public Navigator setTarget(Class<?> clz) {
        this.target = clz;
        return this;
    }

    public Navigator setBundle(Bundle bundle) {
        // A null bundle is ignored, so any previously set extras remain in effect.
        if(bundle != null) {
            this.bundle = bundle;
        }

        return this;
    }

    public Navigator setFinishOnNavigate(boolean fillOnNavigate) {
        this.finishOnNavigate = fillOnNavigate;
        return this;
    }

    public void start() {
        // Request code 0 is passed but unused, because forResult is false.
        this.navigate(false, 0);
    }

    public void startForResult(int requestCode) {
        this.navigate(true, requestCode);
    }

    public void navigate(boolean forResult, int requestCode) {
        // If either the activity or the target is missing, nothing starts and only an error is
        // logged.
        if(this.activity != null && this.target != null) {
            Intent intent = new Intent(this.activity, this.target);
            if(this.bundle != null) {
                intent.putExtras(this.bundle);
            }

            if(forResult) {
                this.activity.startActivityForResult(intent, requestCode);
            } else {
                this.activity.startActivity(intent);
            }

            // The activity is finished only after the new one has been started, so the result
            // still goes to it if it is awaited.
            if(this.finishOnNavigate) {
                this.activity.finish();
            }
        } else {
            Log.e("Navigator Fail", "Activity or Target is NULL!");
        }

    }
}
