// Stand-in for NewbieGuide 2.4 (not served): told the index of the guide page now shown.
package com.app.hubert.guide.listener;

public interface OnPageChangedListener {
    void onPageChanged(int page);
}
