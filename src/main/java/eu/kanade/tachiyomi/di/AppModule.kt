package eu.kanade.tachiyomi.di

import android.app.Application
import android.content.Context
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import eu.kanade.domain.sync.SyncPreferences
import eu.kanade.tachiyomi.extension.novel.NovelExtensionUpdateChecker
import kotlinx.serialization.json.Json
import tachiyomi.data.achievement.UnlockableManager
import tachiyomi.data.achievement.database.AchievementsDatabase
import tachiyomi.data.achievement.handler.PointsManager
import tachiyomi.data.achievement.loader.AchievementLoader
import tachiyomi.data.achievement.localization.AchievementTextResolver
import tachiyomi.data.achievement.localization.DefinitionTextResolver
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

        addSingletonFactory { SyncPreferences(get()) }

        addSingletonFactory { NovelExtensionUpdateChecker() }

        // The achievements keep their own database file, apart from the library databases.
        addSingletonFactory {
            AchievementsDatabase(
                AndroidSqliteDriver(tachiyomi.db.achievement.AchievementsDatabase.Schema, app, "achievements.db"),
            )
        }
        addSingletonFactory<AchievementTextResolver> { DefinitionTextResolver() }
        addSingletonFactory { AchievementLoader(app, get(), get(), get()) }
        addSingletonFactory { PointsManager(get()) }
        // Unlock state is stored in this preferences file, so renaming it leaves previously stored
        // unlocks behind.
        addSingletonFactory {
            UnlockableManager(app.getSharedPreferences("achievement_unlockables", Context.MODE_PRIVATE), get())
        }
    }
}
