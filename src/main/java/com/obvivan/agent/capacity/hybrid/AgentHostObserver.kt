/*
 * Declares a hybrid host observer class whose companion object is empty.
 */
package com.obvivan.agent.capacity.hybrid

/**
 * 混合开发-host观察者
 */
class AgentHostObserver {

    companion object {


    }


}
