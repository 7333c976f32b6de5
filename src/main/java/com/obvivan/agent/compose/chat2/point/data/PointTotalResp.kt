/*
 * Deserializes a wallet balance response and exposes the display balance of the wallet typed
 * "earned", with or without a leading plus sign. Each getter picks the first wallet whose type
 * equals the earned constant, falling back to "0".
 */
package com.obvivan.agent.compose.chat2.point.data

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PointTotalResp(
    val wallets: List<Wallet> = emptyList()
) : AgentBaseRespData() {

    /** 获取自动获得的赠送搭子币余额（wallet 为 earned） */
    val totalPoints: String
        get() {
            // If several earned wallets exist, only the first counts; an empty list yields "0".
            return wallets.firstOrNull { it.wallet == Wallet.WALLET_TYPE_EARNED }?.balanceView ?: "0"
        }

    /** 自动获得赠送搭子币余额(wallet 为 earned，去除 +) */
    val totalPointsWithoutPlus: String
        get() {
            val balanceView = wallets.firstOrNull { it.wallet == Wallet.WALLET_TYPE_EARNED }?.balanceView ?: "0"
            // Only a leading "+" is dropped, so "+99" becomes "99" while "9+9" is returned
            // unchanged.
            return if (balanceView.startsWith("+")) {
                balanceView.removePrefix("+")
            } else {
                balanceView
            }
        }

    /** 是否包含 + */
    fun isHavePlus():Boolean{
        // Matches a "+" anywhere in the balance text, not only at the start.
        return totalPoints.contains("+")
    }

    @Serializable
    data class Wallet(
        val wallet: String = "",
        val balance: Int = 0,
        @SerialName("balance_view")
        val balanceView: String = "0",
        @SerialName("pending_amount")
        val pendingAmount: Long = 0,
        @SerialName("updated_at")
        val updatedAt: String = ""
    ) {
        companion object {
            /** 默认搭子币余额 */
            const val POINTS_TOTAL_DEFAULT = 0
            /** 自动获得 */
            const val WALLET_TYPE_EARNED = "earned"
        }
    }

}
