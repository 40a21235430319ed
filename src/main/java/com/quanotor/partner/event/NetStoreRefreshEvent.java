package com.quanotor.partner.event;

public class NetStoreRefreshEvent {
}
