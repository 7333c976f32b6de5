/*
 * Reference link listener whose click handler ignores the given index.
 */
package com.obvivan.agent.capacity.markdown.model;

public final class NoOpRefLinkListener implements AgentRefLinkListener {
  @Override // com.obvivan.agent.capacity.markdown.model.AgentRefLinkListener
  public void onClick(int i) {
  }
}
