package eu.kanade.tachiyomi.di

import android.app.Application
import android.content.Context
import eu.kanade.domain.sync.SyncPreferences
import eu.kanade.tachiyomi.extension.novel.NovelExtensionUpdateChecker
import eu.kanade.tachiyomi.network.NetworkHelper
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
        addSingleton<Context>(app)

        addSingletonFactory {
            Json {
                ignoreUnknownKeys = true
                // Null properties are left out when encoding; a missing nullable one decodes as null.
                explicitNulls = false
                // A null or unknown value for a non-null property with a default takes the default.
                coerceInputValues = true
            }
        }

        addSingletonFactory { NetworkHelper(app) }

        addSingletonFactory { SyncPreferences(get()) }

        addSingletonFactory { NovelExtensionUpdateChecker() }
    }
}
