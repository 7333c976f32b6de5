/*
 * Orders android.util.Size values by ascending height alone, so 640x480 sorts before 1280x720.
 */
package com.aliyun.wuying.aspsdk.cpd;

import android.util.Size;

import java.util.Comparator;

class SizeComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        Size size = (Size) o1;
        Size size2 = (Size) o2;

        return size.getHeight() - size2.getHeight();
    }
}
