/*
 * A parcelable deep-research parser holding optional inspiration data; Parcelize generates its
 * parcel code from the constructor property.
 */
package com.obvivan.agent.compose.inspiration

import com.obvivan.agent.compose.deepresearch.biz.datapaser.DeepResearchDataParser
import com.obvivan.agent.compose.inspiration.data.InspirationDeepResearchData
import kotlinx.parcelize.Parcelize

@Parcelize
class InspirationDeepResearchParser(val data: InspirationDeepResearchData?) : DeepResearchDataParser()
