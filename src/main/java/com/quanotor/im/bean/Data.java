/*
 * Empty serializable type with no fields or behaviour of its own.
 */
package com.quanotor.im.bean;

import java.io.Serializable;

public class Data implements Serializable {
}
