/*
 * Collects a branch's brokers in a list that starts empty and grows or shrinks through addBroker
 * and removeBroker.
 */
package com.quanotor.partner.event;

import com.quanotor.partner.common_lib.ResThisBranchBrokerListBean;
import java.util.ArrayList;
import java.util.List;

public class MultipleBrokerSelectEvent {
    private List<ResThisBranchBrokerListBean> brokers = new ArrayList<>();

    public MultipleBrokerSelectEvent() {
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show in the event.
     */
    public List<ResThisBranchBrokerListBean> getBrokers() {
        return brokers;
    }

    public void addBroker(ResThisBranchBrokerListBean broker) {
        brokers.add(broker);
    }

    /**
     * Removes only the first equal entry, so a broker added twice needs two removals.
     */
    public void removeBroker(ResThisBranchBrokerListBean broker) {
        brokers.remove(broker);
    }
}
