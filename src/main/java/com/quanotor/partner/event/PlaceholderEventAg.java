/*
 * An empty class with no fields or methods, so instances carry only their type.
 */
package com.quanotor.partner.event;

public class PlaceholderEventAg {
}
