/*
 * Orders legacy Camera.Size values by height, ascending, ignoring width. Both arguments must be
 * Camera.Size.
 */
package com.aliyun.wuying.aspsdk.cpd;

import android.hardware.Camera;

import java.util.Comparator;

class CameraSizeComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        Camera.Size size = (Camera.Size) o1;
        Camera.Size size2 = (Camera.Size) o2;

        return size.height - size2.height;
    }
}
