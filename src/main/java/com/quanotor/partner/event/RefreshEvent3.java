/*
 * A data-free marker; only its type is passed along.
 */
package com.quanotor.partner.event;

public class RefreshEvent3 {
}
