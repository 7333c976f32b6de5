/*
 * Two top-level lazy holders; each builds its CoroutineScope on first value access, on the IO or
 * the Main dispatcher.
 */
package com.obvivan.agent.ext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

val lazyFirst = lazy { CoroutineScope(Dispatchers.IO) }

val lazySecond = lazy { CoroutineScope(Dispatchers.Main) }
