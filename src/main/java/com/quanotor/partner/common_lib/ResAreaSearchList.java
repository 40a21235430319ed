/*
 * Declares a serializable type with no fields or methods of its own.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResAreaSearchList implements Serializable {
}
