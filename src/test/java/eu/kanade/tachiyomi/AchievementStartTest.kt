package eu.kanade.tachiyomi

import androidx.test.core.app.ApplicationProvider
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tachiyomi.data.achievement.handler.AchievementEventBus
import tachiyomi.data.achievement.handler.FeatureUsageCollector
import tachiyomi.domain.achievement.model.AchievementEvent
import tachiyomi.domain.achievement.repository.AchievementRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The achievements engine as the App joins it at start. */
@RunWith(RobolectricTestRunner::class)
class AchievementStartTest {

    init {
        ApplicationProvider.getApplicationContext<App>()
    }

    @Test
    fun startLoadsDefinitionsIntoTheAchievementsDatabase() = runBlocking {
        val repository = Injekt.get<AchievementRepository>()
        // The loader runs in the background; every definition of the assets file arrives.
        withTimeout(10_000) {
            while (repository.getAll().first().size < 22) delay(50)
        }
        assertTrue(repository.getAll().first().any { it.id == "first_chapter" })
    }

    @Test
    fun foregroundAndBackgroundMakeOneSession() {
        val collector = Injekt.get<FeatureUsageCollector>()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(1, collector.sessionStartTimes.size)
        assertTrue(Injekt.get<AchievementEventBus>().events.replayCache.single() is AchievementEvent.SessionStarted)

        controller.pause().stop()
        assertEquals(1, collector.sessionDurations.size)
        assertTrue(Injekt.get<AchievementEventBus>().events.replayCache.single() is AchievementEvent.SessionEnded)
        // A live activity would keep its screens (the home tabs are objects) for the tests after this one.
        controller.destroy()
    }
}
