package com.obvivan.agent.compose.chat2.point.data

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PointDetailsItem(
    val id:Long = 0,
    @SerialName("asset_type")    val assetType: String = "",
    @SerialName("wallet_type")   val walletType: String = "",
    @SerialName("mutation_type") val mutationType: String = "",
    val amount:Int = 0,
    val source:String = "",
    val metadata:PointDetailsMetaData = PointDetailsMetaData(),
    @SerialName("entitlement_id") val entitlementId:String = "",
    @SerialName("occurred_at") val occurredAt:String = ""
):AgentBaseRespData(){
    // Parses the ISO date-time in occurredAt and formats it for display
    fun getTime():String{
        // An empty occurredAt (its default), or one with no offset or zone, is shown as it is.
        val zdt = try {
            ZonedDateTime.parse(occurredAt, DateTimeFormatter.ISO_DATE_TIME)
        } catch (e: DateTimeParseException) {
            return occurredAt
        }
        // Keeps the string's own offset rather than the device zone; month and day are unpadded,
        // hours are 24-hour and zero-padded.
        val formatted = zdt.format(DateTimeFormatter.ofPattern("yyyy年M月d日 HH:mm"))
        return formatted
    }
}
