// Stand-in for flexbox (served only for AndroidX): whether items wrap onto new lines.
package com.google.android.flexbox;

public @interface FlexWrap {
    int NOWRAP = 0;
    int WRAP = 1;
}
