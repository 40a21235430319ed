/*
 * Adds nothing to RefreshEvent2, so it differs from it only by type.
 */
package com.quanotor.partner.event;

public class ECardRefreshEvent extends RefreshEvent2 {
}
