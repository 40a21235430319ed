/*
 * Declares an empty serializable class; its instances carry no fields or data.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class Data implements Serializable{
}
