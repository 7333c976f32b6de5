/*
 * Declares an empty class with no constructor parameters or members.
 */
package com.obvivan.agent.compose.inspiration

class InspirationDeepResearchParserKt()
