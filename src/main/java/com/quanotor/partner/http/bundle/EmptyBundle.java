/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.quanotor.partner.http.bundle;

public class EmptyBundle {
}
