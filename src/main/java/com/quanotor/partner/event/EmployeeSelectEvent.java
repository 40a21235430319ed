/*
 * Carries an employee picked from a list: an int select type, an id and an optional name.
 * getUserId and getUserName are second names that return the same id and name fields.
 */
package com.quanotor.partner.event;

public class EmployeeSelectEvent {
    private int selectType;
    private String id;
    private String name;

    /**
     * Leaves name null, so getName and getUserName both return null.
     */
    public EmployeeSelectEvent(int selectType, String id) {
        this.selectType = selectType;
        this.id = id;
    }

    public EmployeeSelectEvent(int selectType, String id, String name) {
        this.selectType = selectType;
        this.id = id;
        this.name = name;
    }

    public int getSelectType() {
        return selectType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return id;
    }

    public String getUserName() {
        return name;
    }
}
