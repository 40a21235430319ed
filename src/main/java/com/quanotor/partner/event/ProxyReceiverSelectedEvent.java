package com.quanotor.partner.event;

/**
 * A collaborative project chosen as the receiver of a recommendation.
 */
public class ProxyReceiverSelectedEvent extends SelectProjectEvent {

    public ProxyReceiverSelectedEvent(String projectId, String projectName) {
        super(projectId, projectName);
    }
}
