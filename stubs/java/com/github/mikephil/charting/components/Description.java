// Stand-in for MPAndroidChart 3.1 (not served): the chart's description (this stand-in draws no description text).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
