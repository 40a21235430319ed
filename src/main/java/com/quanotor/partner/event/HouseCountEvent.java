/*
 * Carries a count along with two int values, flag and auditType, all fixed at construction; the
 * class itself gives them no meaning.
 */
package com.quanotor.partner.event;

public class HouseCountEvent {
    private int flag;
    private int auditType;
    private int count;

    public HouseCountEvent(int flag, int auditType, int count) {
        this.flag = flag;
        this.auditType = auditType;
        this.count = count;
    }

    public int getFlag() {
        return flag;
    }

    public int getAuditType() {
        return auditType;
    }

    public int getCount() {
        return count;
    }
}
