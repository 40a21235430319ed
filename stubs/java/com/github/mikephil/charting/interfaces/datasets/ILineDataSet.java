// Stand-in for MPAndroidChart 3.1 (not served): type of the data sets a LineData holds.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
