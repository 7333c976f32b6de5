package com.obvivan.agent.capacity.markdown.model

/**
 * Labels are matched case-insensitively, and a stored null destination reads back the same as a
 * missing label.
 */
internal interface ReferenceLinkHandler {

    /**
     * Stores the destination for a reference label.
     *
     * @param label The reference label; matched case-insensitively.
     * @param destination The destination stored for the label.
     */
    fun addReference(label: String, destination: String?)

    /**
     * Retrieves the destination stored for the provided label.
     *
     * @param label The label of the reference to retrieve.
     * @return The stored destination, or an empty string if there is none.
     */
    fun getReference(label: String): String
}
