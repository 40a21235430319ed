package com.quanotor.partner.event;

public class RequirementSelectEvent {
    private Long id;
    private String name;

    public RequirementSelectEvent(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
