// Stand-in for BoomMenu (not served): how many dots the menu button shows (DOT_n_1: n dots).
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum {
    DOT_1, DOT_2_1, DOT_3_1, DOT_4_1, DOT_5_1, DOT_6_1, DOT_7_1, DOT_8_1, DOT_9_1;

    public int pieceNumber() {
        return ordinal() + 1;
    }
}
