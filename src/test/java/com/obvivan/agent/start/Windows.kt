package com.obvivan.agent.start

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode

/** What the screen shows, read the way a device's accessibility layer would: every window, every node. */
object Windows {
    /** Root views of every shown window (activities, dialogs, popups), bottom first. */
    fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (field.get(instance) as List<View>).filter { it.isShown }
    }

    /** The view and all its descendants. */
    fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** Every Compose semantics node of every window. */
    fun semantics(): List<SemanticsNode> = rooted().map { it.second }

    /** Every Compose semantics node of every window, with the Compose root it is in. */
    fun rooted(): List<Pair<RootForTest, SemanticsNode>> =
        roots().flatMap { views(it) }.filterIsInstance<RootForTest>()
            // Compose lays out changed nodes in the draw pass, which the host here does not run.
            .onEach { it.measureAndLayoutForTest() }
            .flatMap { root -> nodes(root.semanticsOwner.unmergedRootSemanticsNode).map { root to it } }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }
}
