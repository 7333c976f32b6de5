/*
 * Maps lowercased labels to destinations, so "Foo" and "foo" share one entry. Adding a label again
 * overwrites it, and a missing or null destination reads back as an empty string.
 */
package com.obvivan.agent.capacity.markdown.model

internal class ReferenceLinkHandlerImpl : ReferenceLinkHandler {

    private val definitions = mutableMapOf<String, String?>()

    override fun addReference(label: String, destination: String?) {
        definitions[label.lowercase()] = destination
    }

    override fun getReference(label: String): String {
        return definitions[label.lowercase()].orEmpty()
    }
}
