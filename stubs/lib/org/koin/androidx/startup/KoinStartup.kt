// Stand-in for Koin's koin-androidx-startup (not served by the Maven registry): the application
// implements KoinStartup, and KoinInitializer, run by androidx.startup's InitializationProvider
// before Application.onCreate, starts Koin with the configuration the application gives.
package org.koin.androidx.startup

import android.content.Context
import androidx.startup.Initializer
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.dsl.KoinConfiguration

interface KoinStartup {
    fun onKoinStartup(): KoinConfiguration
}

class KoinInitializer : Initializer<Koin> {
    override fun create(context: Context): Koin {
        val startup = context.applicationContext as KoinStartup
        return startKoin(startup.onKoinStartup()).koin
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
