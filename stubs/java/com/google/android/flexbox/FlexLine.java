// Stand-in for flexbox (served only for AndroidX): one laid-out line of a FlexboxLayout.
package com.google.android.flexbox;

public class FlexLine {
    int itemCount, mainSize, crossSize;

    public int getItemCount() { return itemCount; }
}
