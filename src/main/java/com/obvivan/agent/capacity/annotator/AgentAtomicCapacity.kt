/*
 * Declares a marker annotation with no parameters, kept at runtime, for classes, functions,
 * constructors and other annotations.
 */
package com.obvivan.agent.capacity.annotator

/**
 * 标注原子能力基础模块
 *
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.CONSTRUCTOR,
    AnnotationTarget.ANNOTATION_CLASS
)
annotation class AgentAtomicCapacity
