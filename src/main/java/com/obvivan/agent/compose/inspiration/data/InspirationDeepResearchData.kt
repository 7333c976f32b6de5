package com.obvivan.agent.compose.inspiration.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Default for method, used only when the JSON omits the key. With default Json settings, an
 * explicit null stays null and an unchanged default is left out when encoding.
 */
private const val METHOD_SET_QUERY = "setQuery"

/**
 * 灵感广场，深度研究数据
 * ------------------------------------------------------------------------------------
 * {
 *   "method": "setQuery",
 *   "params": {
 *     "query": "深入研究「常见的都市传说，你知道多少？」",
 *     "prefix": "真可怕！",
 *     "chatMode": "deep-research"
 *   }
 * }
 * ------------------------------------------------------------------------------------
 *
 * @property method String? 行为，默认为 setQuery
 * @property params InspirationDeepResearchParamsData?
 */
@Serializable
@Parcelize
data class InspirationDeepResearchData(
    private val method: String? = METHOD_SET_QUERY,           // 行为，默认为 setQuery
    val params: InspirationDeepResearchParamsData? = null
) : Parcelable
