package com.aliyun.wuying.aspsdk.utils;

/**
 * Image Utils
 */
public class ImageUtils {
}
