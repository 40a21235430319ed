// Stand-in for flexbox (served only for AndroidX): main-axis direction values (this stand-in lays out rows).
package com.google.android.flexbox;

public @interface FlexDirection {
    int ROW = 0;
}
