/*
 * Each method only forwards its argument to the matching ModulePopup method, so setModules must
 * still be called before setSelectedModule.
 */
package com.quanotor.partner.widget.popwindow;

import android.content.Context;

import java.util.List;

/** The help module's name for {@link ModulePopup}: setModules, setSelectedModule, setModuleSelectListener. */
public class ModulePopupWindow extends ModulePopup {

    public ModulePopupWindow(Context context) {
        super(context);
    }

    public void setModules(List<ModuleItem> modules) {
        setItems(modules);
    }

    public void setSelectedModule(ModuleItem current) {
        setSelectedItem(current);
    }

    public void setModuleSelectListener(ModuleSelectListener listener) {
        setOnModuleSelectListener(listener);
    }
}
