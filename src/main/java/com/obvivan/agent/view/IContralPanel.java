/*
 * Declares no methods, so implementing it adds no behavior.
 */
package com.obvivan.agent.view;

public interface IContralPanel {
}
