/*
 * Empty marker interface for page progress handling; it declares no members.
 */
package com.obvivan.agent.capacity.hybrid.progress

interface IAgentPageProgressHandler
