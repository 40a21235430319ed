/*
 * No fields; receivers learn only that the event occurred.
 */
package com.quanotor.partner.event;

public class CollectionChangedEvent {
}
