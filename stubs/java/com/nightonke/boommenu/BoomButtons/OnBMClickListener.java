// Stand-in for BoomMenu (not served): told which button of the opened menu was clicked.
package com.nightonke.boommenu.BoomButtons;

public interface OnBMClickListener {
    void onBoomButtonClick(int index);
}
