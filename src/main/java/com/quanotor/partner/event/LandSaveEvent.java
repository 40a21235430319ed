package com.quanotor.partner.event;

public class LandSaveEvent {
}
