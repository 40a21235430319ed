/*
 * Represents a width-to-height ratio kept in lowest terms, so that 1920x1080 and 16x9 both become
 * 16:9. Instances are interned: of() reduces the pair by its greatest common divisor, then looks
 * it up in a two-level sparse cache keyed first by width and then by height. As a result, each
 * reduced pair maps to one shared object, and parse(), inverse() and parcel restore all return
 * cached instances. The type also compares ratios by their float value, tests camera sizes for a
 * match, and travels through a Parcel as two ints.
 */
package com.quanotor.partner.widget.upload.filerecognition;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;

public class AspectRatio implements Parcelable, Comparable {

    private final int width;
    private final int height;
    /**
     * Outer key is the reduced width and inner key is the reduced height. It is a static,
     * unsynchronised map shared by every caller.
     */
    private static final SparseArrayCompat<SparseArrayCompat<AspectRatio>> cache = new SparseArrayCompat<>(16);

    @Override
    public int compareTo(@NonNull Object o) {
        return compareRatio((AspectRatio) o);
    }

    public static AspectRatio of(int width, int height) {
        // Reducing before the lookup is what makes equal ratios share one entry. For example,
        // of(1440, 1080) has gcd 360 and resolves to the same 4:3 object as of(4, 3).
        int gcd = gcd(width, height);
        width /= gcd;
        height /= gcd;
        SparseArrayCompat<AspectRatio> arrayOfRatios = cache.get(width);
        if (arrayOfRatios == null) {
            AspectRatio ratio = new AspectRatio(width, height);
            arrayOfRatios = new SparseArrayCompat<>();
            arrayOfRatios.put(height, ratio);
            cache.put(width, arrayOfRatios);
            return ratio;
        } else {
            AspectRatio ratio = arrayOfRatios.get(height);
            if (ratio == null) {
                ratio = new AspectRatio(width, height);
                arrayOfRatios.put(height, ratio);
            }
            return ratio;
        }
    }

    public static final Creator<AspectRatio> CREATOR
            = new Creator<AspectRatio>() {

        @Override
        public AspectRatio createFromParcel(Parcel source) {
            // Reads width and then height, the same order writeToParcel writes them. Going through
            // of() re-reduces the pair and returns the cached instance.
            return of(source.readInt(), source.readInt());
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };

    /**
     * Expects the form "W:H", such as "16:9". With no colon, or if either side fails
     * Integer.parseInt (as "3:2" does after the first colon in "4:3:2"), it throws
     * IllegalArgumentException.
     */
    public static AspectRatio parse(String ratio) {
        int position = ratio.indexOf(':');
        if (position == -1) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + ratio);
        }
        try {
            int width = Integer.parseInt(ratio.substring(0, position));
            int height = Integer.parseInt(ratio.substring(position + 1));
            return AspectRatio.of(width, height);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + ratio, e);
        }
    }

    private AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Reduces the size the same way of() does and compares the result with the stored reduced
     * fields. For example, 1440x1080 has gcd 360, giving 4:3, so it matches AspectRatio.of(4, 3).
     */
    public boolean matches(Size size) {
        int gcd = gcd(size.getWidth(), size.getHeight());
        int x = size.getWidth() / gcd;
        int y = size.getHeight() / gcd;
        return width == x && height == y;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof AspectRatio) {
            AspectRatio ratio = (AspectRatio) o;
            return width == ratio.width && height == ratio.height;
        }
        return false;
    }

    @Override
    public String toString() {
        return width + ":" + height;
    }

    public float getRatio() {
        return width * 1.0f / height;
    }

    @Override
    public int hashCode() {
        // width rotated by half an int, xor height
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    /**
     * 比较宽高比大小
     */
    public int compareRatio(@NonNull AspectRatio ratio) {
        // Any pair that is not equal returns ±1 from the sign of the float difference. A
        // difference of zero or less yields -1, so the result is never 0 for unequal pairs.
        if (equals(ratio)) {
            return 0;
        }
        float cost = getRatio() - ratio.getRatio();
        if (cost > 0) {
            return 1;
        }
        return -1;
    }

    /**
     * 宽高调换
     */
    public AspectRatio inverse() {
        // Swaps the two sides through of(), so 4:3 becomes the cached 3:4 instance.
        return of(height, width);
    }

    /**
     * Euclid's algorithm. For example, gcd(1920, 1080) steps through (1080, 840), (840, 240),
     * (240, 120) and (120, 0), and returns 120.
     */
    private static int gcd(int a, int b) {
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
