package com.quanotor.module_base.util;

import android.app.Activity;
import android.os.Bundle;

import com.quanotor.partner.http.base.Navigator;

/** Fluent start of an activity ({@link Navigator}): target, extras, and whether the current activity finishes. */
public class ActivityNavigator extends Navigator {

    public ActivityNavigator(Activity activity) {
        super(activity);
    }

    public ActivityNavigator target(Class<?> target) {
        setTarget(target);
        return this;
    }

    public ActivityNavigator extras(Bundle extras) {
        setBundle(extras);
        return this;
    }

    /** true: the current activity finishes once the target is started. */
    public ActivityNavigator setFlag(boolean finishCurrent) {
        setFinishOnNavigate(finishCurrent);
        return this;
    }
}
