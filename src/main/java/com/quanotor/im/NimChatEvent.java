/*
 * Declares an empty event class with no fields or methods.
 */
package com.quanotor.im;

public class NimChatEvent {
}
