package com.quanotor.module_base.base;

/** Marks a fragment that a module hands to the host screens. */
public interface ModuleFragmentProvider {
}
