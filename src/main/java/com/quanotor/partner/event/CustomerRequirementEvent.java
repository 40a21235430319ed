/*
 * Exposes a boxed Long id and a String name through read-only getters.
 */
package com.quanotor.partner.event;

public class CustomerRequirementEvent {
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
