// Stand-in for BoomMenu (not served): how many buttons the opened menu places (SC_n_1: n buttons).
package com.nightonke.boommenu.BoomButtons;

public enum ButtonPlaceEnum {
    SC_1, SC_2_1, SC_3_1, SC_4_1, SC_5_1, SC_6_1, SC_7_1, SC_8_1, SC_9_1;

    public int buttonNumber() {
        return ordinal() + 1;
    }
}
