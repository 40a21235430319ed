// Stand-in for MPAndroidChart 3.1 (not served): the chart's legend (data set labels, drawn at the bottom left when enabled).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
