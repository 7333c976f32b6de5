/*
 * Serves as a Koin definition lambda: after casting its two arguments to Scope and
 * ParametersHolder, it returns the stored AgentApplication for every kind.
 */
package app.koin2

import com.obvivan.agent.application.AgentApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ApplicationProvider(val application: AgentApplication, val kind: Int) :
    (Any?, Any?) -> Any? {

    override fun invoke(scopeArg: Any?, paramsArg: Any?): Any {
        val scope = scopeArg as Scope
        val params = paramsArg as ParametersHolder
        return when (kind) {
            else -> application
        }
    }
}
