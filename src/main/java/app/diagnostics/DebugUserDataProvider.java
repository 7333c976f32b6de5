package app.diagnostics;

import com.apm.insight.AttachUserData;
import com.apm.insight.CrashType;
import com.obvivan.agent.capacity.env.AgentEnvConfig;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class DebugUserDataProvider implements AttachUserData {
    @Override // com.apm.insight.AttachUserData
    public final Map getUserData(CrashType crashType) {
        return MapsKt.mapOf(new Pair("debug", String.valueOf(AgentEnvConfig.isDebugEnv())));
    }
}
