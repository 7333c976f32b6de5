/*
 * Public LyncChannel subclass that declares no members of its own.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

import com.aliyun.wuying.aspsdk.aspengine.LyncChannel;

public class AspAdbShell extends LyncChannel {
}
