package com.quanotor.partner.http.base;

/**
 * Implemented by screens that provide a navigator and a fragment switcher.
 */
public interface NavigationHost {
    /**
     * nav() starts activities and swit() switches fragments.
     */
    Navigator nav();
    FragmentSwitcher swit();
}
