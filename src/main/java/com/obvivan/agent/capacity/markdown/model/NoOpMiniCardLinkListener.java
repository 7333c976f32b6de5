/*
 * Mini-card link listener that accepts a click index and does nothing with it.
 */
package com.obvivan.agent.capacity.markdown.model;

public final class NoOpMiniCardLinkListener implements AgentMiniCardLinkListener {
  @Override // com.obvivan.agent.capacity.markdown.model.AgentMiniCardLinkListener
  public void onClick(int i) {
  }
}
