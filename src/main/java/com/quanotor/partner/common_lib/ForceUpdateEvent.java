/*
 * An empty class with no fields or methods, so only its type distinguishes one instance from
 * another.
 */
package com.quanotor.partner.common_lib;

public class ForceUpdateEvent {
}
