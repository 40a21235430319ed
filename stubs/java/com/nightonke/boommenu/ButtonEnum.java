// Stand-in for BoomMenu (not served): the kind of buttons a BoomMenuButton shows.
package com.nightonke.boommenu;

public enum ButtonEnum {
    TextOutsideCircle
}
