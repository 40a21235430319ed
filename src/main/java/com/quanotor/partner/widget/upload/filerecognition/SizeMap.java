package com.quanotor.partner.widget.upload.filerecognition;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The sizes a camera supports, grouped by their aspect ratio, smallest first.
 */
public class SizeMap {
    private final Map<AspectRatio, SortedSet<Size>> sizes = new HashMap<>();

    public void add(Size size) {
        AspectRatio ratio = AspectRatio.of(size.getWidth(), size.getHeight());
        SortedSet<Size> set = sizes.get(ratio);
        if (set == null) {
            set = new TreeSet<>();
            sizes.put(ratio, set);
        }
        set.add(size);
    }

    /**
     * The sizes of the ratio; empty when the camera has none.
     */
    public SortedSet<Size> sizes(AspectRatio ratio) {
        SortedSet<Size> set = sizes.get(ratio);
        return set == null ? new TreeSet<Size>() : set;
    }

    public void clear() {
        sizes.clear();
    }
}
