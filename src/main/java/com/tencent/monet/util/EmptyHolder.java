/*
 * Declares a public class with no fields, methods or explicit constructor.
 */
package com.tencent.monet.util;

public class EmptyHolder {
}
