/*
 * Holds the connection settings for one VM session and gives them value semantics: four values
 * come from the constructor, four are fixed, and equality, hashing and the text form cover all
 * eight.
 */
package com.obvivan.agent.capacity.vm.ali.type

internal class AliVmConfigs(
    val ticket: String,
    val resourceUrl: String,
    val resourceId: String,
    val sessionId: String,
) {
    val osType: String = "android"
    val useVpc: Boolean = false
    val user: String = ""
    val uuid: String = ""

    /**
     * The fixed fields are compared too, though they hold the same constant in every instance, so
     * equality in effect rests on the four constructor values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AliVmConfigs) return false

        if (ticket != other.ticket) return false
        if (resourceUrl != other.resourceUrl) return false
        if (resourceId != other.resourceId) return false
        if (osType != other.osType) return false
        if (useVpc != other.useVpc) return false
        if (user != other.user) return false
        if (uuid != other.uuid) return false
        if (sessionId != other.sessionId) return false

        return true
    }

    /**
     * Folds each field's hash in the same order as equals, using multiplier 31, so equal instances
     * always hash alike.
     */
    override fun hashCode(): Int {
        var result = ticket.hashCode()
        result = 31 * result + resourceUrl.hashCode()
        result = 31 * result + resourceId.hashCode()
        result = 31 * result + osType.hashCode()
        result = 31 * result + useVpc.hashCode()
        result = 31 * result + user.hashCode()
        result = 31 * result + uuid.hashCode()
        result = 31 * result + sessionId.hashCode()
        return result
    }

    override fun toString(): String {
        return "AliVmConfigs(ticket=$ticket, resourceUrl=$resourceUrl, resourceId=$resourceId, osType=$osType, useVpc=$useVpc, user=$user, uuid=$uuid, sessionId=$sessionId)"
    }
}
