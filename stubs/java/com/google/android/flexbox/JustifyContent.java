// Stand-in for flexbox (served only for AndroidX): main-axis alignment values (this stand-in packs items at the start).
package com.google.android.flexbox;

public @interface JustifyContent {
    int FLEX_START = 0;
}
