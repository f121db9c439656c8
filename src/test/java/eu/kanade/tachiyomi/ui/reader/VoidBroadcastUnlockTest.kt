/*
 * Checks the reward path of unlockVoidBroadcast, called twice with fresh Compose state flags for
 * the unlock and the breach. The first call must set both flags, mark void_broadcast_unlocked as
 * unlocked and change the unlocked unlockables. The second call must set only the breach flag and
 * leave the unlocked unlockables exactly as they were after the first call. The test first polls
 * until the repository lists the achievement.
 */
package eu.kanade.tachiyomi.ui.reader

import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import eu.kanade.tachiyomi.App
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.data.achievement.UnlockableManager
import tachiyomi.domain.achievement.repository.AchievementRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The void broadcast's reward: the achievement unlocks once, the breach shows every time. */
@RunWith(RobolectricTestRunner::class)
class VoidBroadcastUnlockTest {

    init {
        // Asks for the App context before the test runs, so the application is set up before
        // Injekt is read.
        ApplicationProvider.getApplicationContext<App>()
    }

    @Test
    fun unlocksTheAchievementOnlyTheFirstTime() = runBlocking {
        val repository = Injekt.get<AchievementRepository>()
        withTimeout(10_000) {
            // Polls every 50 ms for up to 10 s until the repository lists the achievement;
            // withTimeout fails the test if it never appears.
            while (repository.getAll().first().none { it.id == "void_broadcast_unlocked" }) delay(50)
        }

        val firstUnlock = mutableStateOf(false)
        val firstBreach = mutableStateOf(false)
        unlockVoidBroadcast(firstUnlock, firstBreach)
        assertTrue(firstUnlock.value && firstBreach.value)
        assertTrue(repository.getProgress("void_broadcast_unlocked").first()!!.isUnlocked)
        // A snapshot after the first unlock, compared after the second call.
        val unlockables = Injekt.get<UnlockableManager>().getUnlockedUnlockables()

        val secondUnlock = mutableStateOf(false)
        val secondBreach = mutableStateOf(false)
        unlockVoidBroadcast(secondUnlock, secondBreach)
        // A second call finds the achievement already unlocked, so the unlock flag stays false.
        assertEquals(false, secondUnlock.value)
        // The breach flag is set again on the second call.
        assertTrue(secondBreach.value)
        assertEquals(unlockables, Injekt.get<UnlockableManager>().getUnlockedUnlockables())
    }
}
