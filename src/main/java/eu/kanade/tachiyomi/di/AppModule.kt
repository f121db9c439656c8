package eu.kanade.tachiyomi.di

import android.app.Application
import eu.kanade.domain.sync.SyncPreferences
import kotlinx.serialization.json.Json
import uy.kohesive.injekt.api.InjektModule
import uy.kohesive.injekt.api.InjektRegistrar
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.addSingletonFactory
import uy.kohesive.injekt.api.get

/**
 * Registers the app-level singletons. Install after [PreferenceModule]: factories here read
 * preferences from it.
 */
class AppModule(val app: Application) : InjektModule {

    override fun InjektRegistrar.registerInjectables() {
        addSingleton(app)

        addSingletonFactory {
            Json {
                ignoreUnknownKeys = true
            }
        }

        addSingletonFactory { SyncPreferences(get()) }
    }
}
