/*
 * Declares a public class that has no members, state or behaviour.
 */
package com.obvivan.agent.capacity.markdown.utils

class LatexBitmap
