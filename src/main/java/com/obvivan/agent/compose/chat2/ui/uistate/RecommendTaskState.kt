package com.obvivan.agent.compose.chat2.ui.uistate

sealed interface RecommendTaskState {
    data object Loading : RecommendTaskState
    
    data object Idle : RecommendTaskState
    
    data object Failed : RecommendTaskState
    
    /**
     * taskList may be empty, which is still Success rather than Failed.
     */
    data class Success(val taskList: List<TabChatTaskRecommendModel>) : RecommendTaskState
}
