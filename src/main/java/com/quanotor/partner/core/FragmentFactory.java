/*
 * Turns a top-level menu code into a new tab fragment through one shared instance that holds no
 * state. Each call builds a fresh fragment, so the caller owns what it gets back.
 */
package com.quanotor.partner.core;

import android.support.v4.app.Fragment;

import com.quanotor.manager.ManageFragment;
import com.quanotor.partner.fragment.homepage.HomeFragment;
import com.quanotor.partner.message.MessageFragment;
import com.quanotor.prism.PartnerPrismFragment;
import com.quanotor.user.mine.MineFragment;

/**
 * The main screen's tab for each top-level menu code the server sends.
 */
public class FragmentFactory {
    private static final FragmentFactory INSTANCE = new FragmentFactory();

    public static FragmentFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The five known codes each give their own fragment. Any other code gives an empty plain
     * Fragment instead of null, and a null code throws NullPointerException from the string
     * switch.
     */
    public Fragment createFragment(String menuCode) {
        switch (menuCode) {
            case "M001":
                return new HomeFragment();
            case "M002":
                return new MessageFragment();
            case "M004":
                return new ManageFragment();
            case "M003":
                return new PartnerPrismFragment();
            case "M005":
                return new MineFragment();
            default:
                return new Fragment();
        }
    }
}
