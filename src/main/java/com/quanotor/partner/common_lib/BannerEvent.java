/*
 * Declares a class with no fields or methods; its instances carry no data.
 */
package com.quanotor.partner.common_lib;

public class BannerEvent {
}
