/*
 * Turns a string into an android.net.Uri by delegating to NavUriUtils.parse.
 */
@file:JvmName("NavUriKt")

package androidx.navigation

import android.net.Uri

fun NavUri(uriString: String): Uri = NavUriUtils.parse(uriString)
