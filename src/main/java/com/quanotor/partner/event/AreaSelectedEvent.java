package com.quanotor.partner.event;

/** An area picked or dropped in the demand area pickers; the city list hears it as a selection change too. */
public class AreaSelectedEvent extends AreaSelectChangedEvent {
}
