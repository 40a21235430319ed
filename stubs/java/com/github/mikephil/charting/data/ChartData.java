// Stand-in for MPAndroidChart 3.1 (not served): the data sets of a chart and their combined range.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the data sets and caches their combined x and y range, which notifyDataChanged recomputes.
 * Sets with no entries are skipped. set(i) casts each element to DataSet, so every element must be
 * one.
 */
public abstract class ChartData<T> {
    protected final List<T> mDataSets;
    private float yMin, yMax, xMin, xMax;

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
        notifyDataChanged();
    }

    @SafeVarargs
    public ChartData(T... dataSets) {
        this(new ArrayList<>(Arrays.asList(dataSets)));
    }

    /** The data set at {@code index} with its entries and style. */
    public DataSet<?> set(int index) {
        return (DataSet<?>) mDataSets.get(index);
    }

    public void notifyDataChanged() {
        yMin = xMin = Float.MAX_VALUE;
        yMax = xMax = -Float.MAX_VALUE;
        for (int i = 0; i < mDataSets.size(); i++) {
            DataSet<?> s = set(i);
            s.calcMinMax();
            if (s.getEntryCount() == 0) continue;
            yMin = Math.min(yMin, s.yMin);
            yMax = Math.max(yMax, s.yMax);
            xMin = Math.min(xMin, s.xMin);
            xMax = Math.max(xMax, s.xMax);
        }
    }

    public int getDataSetCount() { return mDataSets.size(); }

    public T getDataSetByIndex(int index) { return mDataSets.get(index); }

    public List<T> getDataSets() { return mDataSets; }

    public int getEntryCount() {
        int count = 0;
        for (int i = 0; i < mDataSets.size(); i++) count += set(i).getEntryCount();
        return count;
    }

    public float getYMin() { return yMin; }

    public float getYMax() { return yMax; }

    public float getXMin() { return xMin; }

    public float getXMax() { return xMax; }

    public void setValueTextSize(float size) {
        for (int i = 0; i < mDataSets.size(); i++) set(i).setValueTextSize(size);
    }

    public void setValueTextColor(int color) {
        for (int i = 0; i < mDataSets.size(); i++) set(i).setValueTextColor(color);
    }

    public void setDrawValues(boolean enabled) {
        for (int i = 0; i < mDataSets.size(); i++) set(i).setDrawValues(enabled);
    }
}
