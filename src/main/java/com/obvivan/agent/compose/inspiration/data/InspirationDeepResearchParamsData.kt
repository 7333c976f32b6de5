package com.obvivan.agent.compose.inspiration.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * 灵感广场，深度研究数据
 * ------------------------------------------------------------------------------------
 *  "params": {
 *     "query": "深入研究「常见的都市传说，你知道多少？」",
 *     "prefix": "真可怕！",
 *     "chatMode": "deep-research"
 *   }
 * ------------------------------------------------------------------------------------
 *
 * @property query String? 研究的问题
 * @property prefix String? 前缀提示
 * @property chatMode String?
 */
@Serializable
@Parcelize
data class InspirationDeepResearchParamsData(
    val query: String? = "",       // 研究的问题
    val prefix: String? = "",      // 前缀提示
    val chatMode: String? = ""     // 聊天模式
) : Parcelable
