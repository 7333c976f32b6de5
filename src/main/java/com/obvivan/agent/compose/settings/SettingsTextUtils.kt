package com.obvivan.agent.compose.settings

/**
 * The letter shown in the avatar circle: the first character of the name, or "" for an empty name.
 */
fun String.firstLetter(): String = take(1)
