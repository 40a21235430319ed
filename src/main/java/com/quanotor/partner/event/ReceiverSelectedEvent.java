/*
 * Carries a receiver choice: branch id and name, a rental code, an area, a receiver name and the
 * set of selected ids.
 */
package com.quanotor.partner.event;

import java.util.Set;

public class ReceiverSelectedEvent {
    private String branch;
    private String branchName;
    private Integer rental;
    private String area;
    private String receiverName;
    private Set<String> selectedIds;

    /**
     * All values are kept as given. The set is held by reference and is not copied.
     */
    public ReceiverSelectedEvent(String branch, String branchName, Integer rental, String area, String receiverName, Set<String> selectedIds) {
        this.branch = branch;
        this.branchName = branchName;
        this.rental = rental;
        this.area = area;
        this.receiverName = receiverName;
        this.selectedIds = selectedIds;
    }

    public String getBranch() {
        return branch;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getArea() {
        return area;
    }

    public String getReceiverName() {
        return receiverName;
    }

    /**
     * getReceivers and getSelectedIds return the same set object, so a change made through one
     * shows through the other and reaches the sender too.
     */
    public Set<String> getReceivers() {
        return selectedIds;
    }

    public Set<String> getSelectedIds() {
        return selectedIds;
    }
}
