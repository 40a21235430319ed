/*
 * Serializable request type with no fields or behaviour of its own.
 */
package com.quanotor.im.bean;

import java.io.Serializable;

public class ReqItemInfo implements Serializable {
}
