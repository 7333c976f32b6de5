/*
 * Specialises DataChannel for the channel whose getter reports EDSAgent. Registration goes through
 * engine.setEDSAgentChannel instead of addDataChannel, and no listener is handed over from Java.
 * The inherited channelName field still holds the default name from DataChannel's constructor, so
 * only getChannelName reports EDSAgent.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import com.aliyun.wuying.aspsdk.utils.LogUtil;

public abstract class EDSAgentChannel extends DataChannel {

    @Override
    public final boolean addChannel() {
        LogUtil.logInfo("ASPEngineJ", "Set edsagent channel to engine");
        // The engine field is read once into a local, and that local is both checked and used.
        EngineDji engine = this.engine;
        if (engine == null) {
            LogUtil.logError("ASPEngineJ", "Failed to add dc due to dc not setup!");
            return false;
        } else {
            // setEDSAgentChannel takes no arguments, so neither the name nor the listener field
            // goes to the engine here.
            return engine.setEDSAgentChannel();
        }
    }

    @Override
    public final String getChannelName() {
        return "EDSAgent";
    }

    @Override
    public final void setEngine(EngineDji engine) {
        LogUtil.logInfo("ASPEngineJ", "Setup edsagent channel");
        // The parent method is what stores the engine; without this call, addChannel would always
        // fail.
        super.setEngine(engine);
    }

    public class EDSAgentChannelListener implements IDataChannelListenerDji {
        public EDSAgentChannelListener() {
        }
    }

}
