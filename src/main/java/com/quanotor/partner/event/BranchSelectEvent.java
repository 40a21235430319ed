/*
 * Carries a type number, an id and a name, all fixed at construction.
 */
package com.quanotor.partner.event;

public class BranchSelectEvent {
    private int type;
    private String id;
    private String name;

    public BranchSelectEvent(int type, String id, String name) {
        this.type = type;
        this.id = id;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The getDepartment getters return the same three fields as getType, getId and getName, for
     * callers that use either set of names.
     */
    public int getDepartmentType() {
        return type;
    }

    public String getDepartmentId() {
        return id;
    }

    public String getDepartmentName() {
        return name;
    }
}
