/*
 * Maps integer connection state codes to named states with readable descriptions. fromState turns
 * a raw code back into its constant and falls back to Disconnected for any code not listed.
 */
package com.tencent.tcr;

/** @hide */
public enum ConnectionState {
    Disconnected(0, "Disconnected"),
    Connecting(1, "Connecting/Reconnecting"),
    Connected(2, "Connected");

    private final int state;

    private final String description;

    ConnectionState(int state, String description) {
        this.state = state;
        this.description = description;
    }

    /**
     * Scans the three constants in order. For example, a code of 7 matches none of them and yields
     * Disconnected.
     */
    public static ConnectionState fromState(int stateValue) {
        for (ConnectionState state : values()) {
            if (state.state == stateValue) {
                return state;
            }
        }
        return ConnectionState.Disconnected;
    }

    public String getDescription() {
        return description;
    }

    public int getState() {
        return state;
    }

}
