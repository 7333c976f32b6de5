/*
 * Declares an abstract Parcelable parser base with a shared constant string KEY.
 */
package com.obvivan.agent.compose.deepresearch.biz.datapaser

import android.os.Parcelable

abstract class DeepResearchDataParser : Parcelable {



    companion object {
        const val KEY = "deep_search_parser"
    }
}
