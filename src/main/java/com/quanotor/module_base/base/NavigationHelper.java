package com.quanotor.module_base.base;

import android.app.Activity;
import android.os.Bundle;

import com.quanotor.partner.http.base.Navigator;

/** Fluent start of an activity from a view's host ({@link Navigator}): to(target), with(extras), start / startForResult. */
public class NavigationHelper extends Navigator {

    public NavigationHelper(Activity activity) {
        super(activity);
    }

    public NavigationHelper to(Class<?> target) {
        setTarget(target);
        return this;
    }

    public NavigationHelper with(Bundle extras) {
        setBundle(extras);
        return this;
    }
}
