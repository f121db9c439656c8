/*
 * Renders the achievement browser and the unlock banner under Robolectric against a real
 * SQLDelight database. Setup builds the database and loads the achievement definitions through
 * AchievementLoader. It then writes progress for two achievements and swaps Injekt for a fresh
 * scope that holds only the repository. The test opens a detail, closes it and switches to the
 * secret tab. Finally it checks that an unlock sent while the reader flag is set is held back
 * until setInReaderOrPlayer is called.
 */
package eu.kanade.presentation.achievement

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.achievement.components.AchievementUnlockBanner
import eu.kanade.presentation.achievement.screen.AchievementScreenVoyager
import eu.kanade.presentation.theme.AuroraTheme
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.data.achievement.AchievementRepositoryImpl
import tachiyomi.data.achievement.database.AchievementsDatabase
import tachiyomi.data.achievement.loader.AchievementLoader
import tachiyomi.data.achievement.localization.DefinitionTextResolver
import tachiyomi.data.achievement.handler.AchievementHandler
import tachiyomi.domain.achievement.model.Achievement
import tachiyomi.domain.achievement.model.AchievementCategory
import tachiyomi.domain.achievement.model.AchievementProgress
import tachiyomi.domain.achievement.model.AchievementType
import tachiyomi.domain.achievement.repository.AchievementRepository
import tachiyomi.i18n.aniyomi.AYMR
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.InjektScope
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.registry.default.DefaultRegistrar
import eu.kanade.presentation.achievement.components.AchievementBannerManager

@RunWith(RobolectricTestRunner::class)
class AchievementScreenTest {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * Created in setUp and closed in tearDown, so each test gets its own database.
     */
    private lateinit var driver: AndroidSqliteDriver

    @Before
    fun setUp() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // A null database name gives an in-memory database, so nothing persists between tests.
        driver = AndroidSqliteDriver(tachiyomi.db.achievement.AchievementsDatabase.Schema, context, null)
        val repository = AchievementRepositoryImpl(AchievementsDatabase(driver))
        // Definitions load first, so the achievements that the progress rows below refer to
        // already exist.
        AchievementLoader(context, repository, Json, DefinitionTextResolver()).loadAchievements()
        repository.insertOrUpdateProgress(AchievementProgress.createStandard("first_chapter", 1, 1, true, 1L))
        // 1 of 100 and not unlocked; the detail view is expected to show this as "1 / 100 · 85
        // XP".
        repository.insertOrUpdateProgress(AchievementProgress.createStandard("page_turner", 1, 100, false, 1L))
        // The new scope replaces the global Injekt. The screen then finds the repository
        // registered next and nothing left over from other tests.
        Injekt = InjektScope(DefaultRegistrar())
        Injekt.addSingleton<AchievementRepository>(repository)
    }

    @After
    fun tearDown() = driver.close()

    @Test
    fun browserShowsTabsDetailsAndBanner() {
        compose.setContent {
            AuroraTheme {
                Column {
                    // The banner sits above the navigator in one Column, so the same compose rule
                    // can find the banner's text and the screen's.
                    AchievementUnlockBanner(androidx.compose.ui.Modifier)
                    Navigator(AchievementScreenVoyager)
                }
            }
        }
        compose.onNodeWithText("First chapter").assertIsDisplayed()
        compose.onNodeWithText("Page turner").performClick()
        compose.onNodeWithText("1 / 100 · 85 XP").assertIsDisplayed()
        // The close label is read from the app's string resources, so the click works in whatever
        // language those resources give.
        compose.onNodeWithText(compose.activity.getString(AYMR.strings.achievement_action_close.resourceId)).performClick()

        // Secrets stay concealed on their own tab.
        compose.onNodeWithText(compose.activity.getString(AYMR.strings.achievement_category_secret.resourceId)).performClick()
        // Several nodes can read "???", so only the first one is checked.
        compose.onAllNodesWithText("???")[0].assertIsDisplayed()

        // An unlock while reading is queued, then shown once the reader is left.
        val nightOwl = Achievement("night_owl", AchievementType.TIME, AchievementCategory.BOTH, points = 10, title = "Night owl")
        // The flag is set before the callback fires, on the UI thread, so the unlock arrives while
        // the app counts as being in a reader or player.
        compose.runOnUiThread {
            AchievementBannerManager.isInReaderOrPlayer = true
            // An anonymous callback with no overrides uses the interface's own
            // onAchievementUnlocked. The assertions below show it routing the unlock through
            // AchievementBannerManager.
            object : AchievementHandler.AchievementUnlockCallback {}.onAchievementUnlocked(nightOwl)
        }
        // No banner yet: the unlock is held while the flag is set.
        compose.onNodeWithText("+10 XP").assertDoesNotExist()
        compose.runOnUiThread { AchievementBannerManager.setInReaderOrPlayer() }
        compose.onNodeWithText("+10 XP").assertIsDisplayed()
        // Showing the banner also empties the pending queue.
        assertTrue(AchievementBannerManager.pendingAchievements.isEmpty())
    }
}
