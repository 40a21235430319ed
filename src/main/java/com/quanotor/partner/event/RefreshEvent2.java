/*
 * Has no fields; receivers react to the class alone.
 */
package com.quanotor.partner.event;

public class RefreshEvent2 {
}
