/*
 * Adds, shows, replaces or removes one fragment through a FragmentManager. The fragment's class,
 * arguments, container and tag are configured by chained setters before showFragment or
 * removeFragment is called. An existing fragment is looked up by the tag, which defaults to the
 * target class name, and every transaction is committed allowing state loss.
 */
package com.quanotor.partner.http.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

public class FragmentSwitcher {
    private FragmentManager fragmentManager;
    private Class<?> target;
    private Bundle arguments;
    /**
     * The container ID defaults to 0 when setContainerId is never called.
     */
    private int containerId;
    private String tag;
    public FragmentSwitcher(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public FragmentSwitcher setArguments(Bundle arguments) {
        this.arguments = arguments;
        return this;
    }

    public FragmentSwitcher setContainerId(int containerId) {
        this.containerId = containerId;
        return this;
    }

    public FragmentSwitcher setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public FragmentSwitcher setTarget(Class<?> clz) {
        this.target = clz;
        return this;
    }

    public void removeFragment(){
        // An empty or null tag falls back to the target's class name. target must therefore be set
        // whenever no tag is given.
        String tag = TextUtils.isEmpty(this.tag) ? this.target.getName() : this.tag;
        Fragment fragment = this.fragmentManager.findFragmentByTag(tag);
        if(fragment != null) {
            // Dialog fragments are dismissed. Other fragments are removed only while visible, so a
            // hidden one stays attached.
            if(fragment instanceof DialogFragment) {
                ((DialogFragment)fragment).dismissAllowingStateLoss();
            } else if(fragment.isVisible()) {
                this.fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showFragment(boolean replace) {
        // Example: with no tag and a target of a.b.HomeFragment, the lookup tag is
        // "a.b.HomeFragment".
        String tag = TextUtils.isEmpty(this.tag) ? this.target.getName() : this.tag;
        Fragment fragment = this.fragmentManager.findFragmentByTag(tag);
        if(fragment != null) {
            if(fragment instanceof DialogFragment) {
                // A dialog that is already showing is left alone unless replace is set. In every
                // other case it is dismissed and a new instance is shown.
                if(fragment.isVisible() && !replace) {
                    return;
                }

                ((DialogFragment)fragment).dismissAllowingStateLoss();
            } else if (!replace) {
                //不替换但显示这个fragment，当这个fragment是不可见的时候，添加显示
                if (!fragment.isVisible()) {
                    // Without replace, an existing non-dialog fragment is reused and only
                    // unhidden, so its arguments are not updated.
                    this.fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
                }
                return;
            }
        }

        try {
            // newInstance needs a public no-argument constructor. The cast fails if target is not
            // a Fragment.
            Fragment butterflyFragment = (Fragment)this.target.newInstance();
            butterflyFragment.setArguments(this.arguments);
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            // add stacks the new fragment in the container. replace removes whatever the container
            // holds first.
            if(!replace) {
                transaction.add(this.containerId, butterflyFragment, tag);
            } else {
                transaction.replace(this.containerId, butterflyFragment, tag);
            }

            // Allowing state loss lets the commit run after onSaveInstanceState, but the change
            // may be lost if the activity is later restored.
            transaction.commitAllowingStateLoss();
        } catch (InstantiationException e) {
            // A failure to instantiate is only printed, so nothing is shown.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }
}
