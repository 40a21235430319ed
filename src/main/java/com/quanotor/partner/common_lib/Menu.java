/*
 * Read-only menu node with a code, a name, checked and unchecked icon URLs, a URL and jump
 * parameters. Child menus of the same type sit in list, so the structure is a tree of any depth.
 */
package com.quanotor.partner.common_lib;

import com.quanotor.partner.arouterlibrary.ArouterParams;
import java.io.Serializable;
import java.util.List;

public class Menu implements Serializable {
    private String menuCode;
    /**
     * To walk the tree, recurse through getList on each child. Nothing in the class creates this
     * list, so a node whose list was never filled returns null.
     */
    private List<Menu> list;
    private String menuName;
    /**
     * Java serialization of a Menu succeeds only if this ArouterParams value is itself
     * serializable.
     */
    private ArouterParams jumpInfo;
    private String checkedIconUrl;
    private String unCheckedIconUrl;
    private String menuUrl;

    public String getMenuCode() {
        return menuCode;
    }

    public List<Menu> getList() {
        return list;
    }

    public String getMenuName() {
        return menuName;
    }

    public ArouterParams getJumpInfo() {
        return jumpInfo;
    }

    public String getCheckedIconUrl() {
        return checkedIconUrl;
    }

    public String getUnCheckedIconUrl() {
        return unCheckedIconUrl;
    }

    public String getMenuUrl() {
        return menuUrl;
    }
}
