/*
 * Plain data holder for one storage volume's label, path and removability.
 */
package com.aliyun.wuying.aspsdk.cpd;

public class AspDisk {
    public String label;
    public String path;
    public boolean removable;
}
