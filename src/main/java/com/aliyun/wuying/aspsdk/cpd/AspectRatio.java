/*
 * Immutable width:height pair that can be compared, hashed and sent through a Parcel. Reading from
 * a Parcel reduces the pair by its greatest common divisor and returns a shared instance from a
 * two-level cache keyed by width, then height, so equal ratios read back as the same object. The
 * constructor does no reduction, so new AspectRatio(4, 6) does not equal a parcel-read 2:3.
 */
package com.aliyun.wuying.aspsdk.cpd;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SparseArrayCompat;

public class AspectRatio
        implements Comparable<AspectRatio>, Parcelable {

    public final int width;
    public final int height;

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // Simple cache to avoid allocating too many instances
    public static final SparseArrayCompat<SparseArrayCompat<AspectRatio>> cache =
            new SparseArrayCompat<>(16);

    public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {

        @Override
        public final AspectRatio createFromParcel(Parcel source) {
            int width = source.readInt();
            int height = source.readInt();
            // Reduce the ratio by the greatest common divisor
            int gcd = width;
            int remainder = height;
            while (remainder != 0) {
                int t = gcd % remainder;
                gcd = remainder;
                remainder = t;
            }
            width /= gcd;
            height /= gcd;
            // A missing width row or height cell is created and stored before the new ratio is
            // returned.
            SparseArrayCompat<AspectRatio> arrayWidth = cache.get(width);
            if (arrayWidth == null) {
                AspectRatio ratio = new AspectRatio(width, height);
                arrayWidth = new SparseArrayCompat<>();
                arrayWidth.put(height, ratio);
                cache.put(width, arrayWidth);
                return ratio;
            } else {
                AspectRatio ratio = arrayWidth.get(height);
                if (ratio == null) {
                    ratio = new AspectRatio(width, height);
                    arrayWidth.put(height, ratio);
                }
                return ratio;
            }
        }

        @Override
        public final AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };

    @Override
    public final String toString() {
        return width + ":" + height;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof AspectRatio) {
            final AspectRatio that = (AspectRatio) o;
            return this.width == that.width && this.height == that.height;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int v = width;
        // Swaps the width's high and low 16 bits before XOR with the height, so 16:9 gives (16 <<
        // 16) ^ 9 = 1048585.
        v = (v << 16) | (v >>> 16);
        return v ^ height;
    }

    @Override
    public final int compareTo(AspectRatio another) {
        // Unequal pairs are ordered by their float quotients, so 16:9 (about 1.778) compares above
        // 4:3 (about 1.333).
        if (equals(another)) {
            return 0;
        } else if (width / (float) height - another.width / (float) another.height > 0) {
            return 1;
        } else {
            return -1;
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Writes width, then height, the order createFromParcel reads them back in.
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
