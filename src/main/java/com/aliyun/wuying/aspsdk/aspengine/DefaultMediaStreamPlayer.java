/*
 * Public MediaStreamPlayer subclass that adds no fields or methods of its own.
 */
package com.aliyun.wuying.aspsdk.aspengine;

public class DefaultMediaStreamPlayer extends MediaStreamPlayer {
}
