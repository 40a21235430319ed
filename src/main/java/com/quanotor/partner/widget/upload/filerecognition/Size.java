package com.quanotor.partner.widget.upload.filerecognition;

import android.support.annotation.NonNull;

/**
 * A camera preview or picture size in pixels; sizes order by their area.
 */
public class Size implements Comparable<Size> {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Size && ((Size) o).width == width && ((Size) o).height == height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }

    @Override
    public int compareTo(@NonNull Size other) {
        return Long.compare((long) width * height, (long) other.width * other.height);
    }
}
