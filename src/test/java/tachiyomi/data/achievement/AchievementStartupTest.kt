/*
 * Runs the app's achievement start-up against a fresh Injekt scope that holds an in-memory
 * achievements database and the bindings the app module makes. initializeAchievements must store
 * the full bundled definition set. SessionManagerProvider must reach the session manager through
 * Injekt: a SessionStarted event goes on the bus at start, and one session duration is recorded in
 * the feature collector at end. All bindings are registered before these calls, since the calls
 * resolve their dependencies from the scope.
 */
package tachiyomi.data.achievement

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import eu.kanade.tachiyomi.SessionManagerProvider
import eu.kanade.tachiyomi.initializeAchievements
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.data.achievement.database.AchievementsDatabase
import tachiyomi.data.achievement.handler.AchievementEventBus
import tachiyomi.data.achievement.handler.FeatureUsageCollector
import tachiyomi.data.achievement.handler.SessionManager
import tachiyomi.data.achievement.loader.AchievementLoader
import tachiyomi.data.achievement.localization.AchievementTextResolver
import tachiyomi.data.achievement.localization.DefinitionTextResolver
import tachiyomi.domain.achievement.model.AchievementEvent
import tachiyomi.domain.achievement.repository.AchievementRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.InjektScope
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.addSingletonFactory
import uy.kohesive.injekt.api.get
import uy.kohesive.injekt.registry.default.DefaultRegistrar

/** The start-up glue of the first commit, over the registrations the app module makes. */
@RunWith(RobolectricTestRunner::class)
class AchievementStartupTest {

    @Test
    fun startupLoadsDefinitionsAndSessionsReachTheBus() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val driver = AndroidSqliteDriver(tachiyomi.db.achievement.AchievementsDatabase.Schema, app, null)
        // Replacing the global scope drops bindings left by other tests, so every lookup below
        // resolves to the ones registered here.
        Injekt = InjektScope(DefaultRegistrar())
        Injekt.addSingleton(AchievementsDatabase(driver))
        Injekt.addSingleton(Json { ignoreUnknownKeys = true })
        // Factories are resolved on first get, so the order of these registrations does not matter
        // as long as all of them come before initializeAchievements.
        Injekt.addSingletonFactory<AchievementRepository> { AchievementRepositoryImpl(Injekt.get()) }
        Injekt.addSingletonFactory<AchievementTextResolver> { DefinitionTextResolver() }
        Injekt.addSingletonFactory { AchievementLoader(app, Injekt.get(), Injekt.get(), Injekt.get()) }
        Injekt.addSingletonFactory { AchievementEventBus() }
        Injekt.addSingletonFactory { FeatureUsageCollector() }
        Injekt.addSingletonFactory { SessionManager(Injekt.get(), Injekt.get()) }

        initializeAchievements()
        // The test expects 22 stored definitions after start-up.
        assertEquals(22, Injekt.get<AchievementRepository>().getAll().first().size)

        // Each call makes a new provider; the start and the end meet only through the singleton
        // session manager and collector held in Injekt.
        SessionManagerProvider().onSessionStart()
        assertTrue(Injekt.get<AchievementEventBus>().events.replayCache.single() is AchievementEvent.SessionStarted)
        SessionManagerProvider().onSessionEnd()
        assertEquals(1, Injekt.get<FeatureUsageCollector>().sessionDurations.size)
        driver.close()
    }
}
