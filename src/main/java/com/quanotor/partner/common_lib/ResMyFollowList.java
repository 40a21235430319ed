/*
 * Empty Serializable class with no fields or methods of its own.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResMyFollowList implements Serializable {
}
