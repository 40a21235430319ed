package com.quanotor.partner.event;

import java.util.Set;

public class BranchSelectedEvent {
    private String branch;
    private String branchName;
    private Integer rental;
    private String area;
    private String receiverText;
    private Set<String> receivers;

    public BranchSelectedEvent(String branch, String branchName, Integer rental, String area, String receiverText, Set<String> receivers) {
        this.branch = branch;
        this.branchName = branchName;
        this.rental = rental;
        this.area = area;
        this.receiverText = receiverText;
        this.receivers = receivers;
    }

    public String getBranch() {
        return branch;
    }

    public String getBranchName() {
        return branchName;
    }

    public Integer getRental() {
        return rental;
    }

    public String getArea() {
        return area;
    }

    public String getReceiverText() {
        return receiverText;
    }

    public Set<String> getReceivers() {
        return receivers;
    }
}
