package com.obvivan.agent.compose.chat2.ui.uistate

sealed interface RecommendTaskState {
    data object Loading : RecommendTaskState
    
    data object Idle : RecommendTaskState
    
    data object Failed : RecommendTaskState
    
    /**
     * items may be empty, which is still Success rather than Failed.
     */
    data class Success(val items: List<String>) : RecommendTaskState
}
