/*
 * Launches MainActivity through ActivityScenario with chosen intents or app states and passes once
 * text showing the launch was handled appears. A release stub starts with each test instance and
 * its URL is put in a system property; tearDown stops the stub and clears the property. Each
 * release test sets the stub's tag and changelog before launching. The rule is an empty compose
 * rule because each scenario starts the activity itself, and waitForText polls substring matches
 * for up to 30 seconds.
 */
package eu.kanade.tachiyomi.ui.main

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.preference.PreferenceManager
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.tadami.aurora.FreshTabsRule
import com.tadami.aurora.TestApp
import com.tadami.aurora.TestNovelExtensionManager
import eu.kanade.tachiyomi.data.notification.NotificationReceiver
import eu.kanade.tachiyomi.extension.novel.NovelExtensionManager
import eu.kanade.tachiyomi.ui.browse.StubSiteNovelSource
import org.junit.After
import org.junit.Rule
import org.junit.Test
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import priverix.domain.extensionrepo.anime.interactor.CreateAnimeExtensionRepo
import stubs.ExtensionRepoStub
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.NovelSiteStub
import stubs.ReleaseStub
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.data.release.ReleaseServiceImpl
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get

/**
 * The root content's launch work: intents from other apps and from the app's notifications and
 * reader, the update check, the changelog after an upgrade.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityLaunchTest {

    /**
     * Outer rule, so whatever it sets up is in place before any scenario launches.
     */
    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createEmptyComposeRule()

    /**
     * Started in the field initializer, so the property is set before any test launches the
     * activity.
     */
    private val releases = ReleaseStub().start().also {
        System.setProperty(ReleaseServiceImpl.BASE_URL_PROPERTY, it.baseUrl)
    }

    @After
    fun tearDown() {
        releases.stop()
        System.clearProperty(ReleaseServiceImpl.BASE_URL_PROPERTY)
    }

    /**
     * Substring matching lets the text sit inside a longer label.
     */
    private fun waitForText(text: String) = composeRule.waitUntil(30_000) {
        composeRule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun textSharedFromAnotherAppOpensTheGlobalSearch() {
        // A stub site with one novel titled "Quiet Sea", the result the shared text should find.
        val site = NovelSiteStub().apply { entries += NovelSiteStub.Entry("sea", "Quiet Sea", "C. Writer", "Waves.", 1) }.start()
        try {
            // The only novel source available is the stub site's, so a hit can come only from it.
            Injekt.addSingleton<NovelExtensionManager>(TestNovelExtensionManager(StubSiteNovelSource(site.baseUrl)))
            // A plain-text ACTION_SEND with "sea" as the text, as another app's share sheet would
            // send it.
            val share = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
                .setAction(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "sea")
            // use closes the scenario even when the wait fails.
            ActivityScenario.launch<MainActivity>(share).use {
                waitForText("Quiet Sea")
            }
        } finally {
            site.stop()
        }
    }

    @Test
    fun theAnimeExtensionsNotificationOpensBrowseOnTheAnimeExtensions() {
        val repo = ExtensionRepoStub().start()
        try {
            // Registers the stub's anime index as an extension repo before the notification is
            // sent.
            runBlocking { CreateAnimeExtensionRepo(Injekt.get()).await("${repo.baseUrl}/anime/index.min.json", null) }
            // Only the anime store offers an extension: its Install row shows on the anime extensions page alone.
            NotificationReceiver.openAnimeExtensionsPendingActivity(ApplicationProvider.getApplicationContext()).send()
            // Robolectric records the activity the pending intent starts, so the launch uses
            // exactly the notification's intent.
            val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
            ActivityScenario.launch<MainActivity>(intent).use { waitForText("Ext install") }
        } finally {
            repo.stop()
        }
    }

    @Test
    fun theMeltdownExitOpensTheTreasury() {
        // The treasury action plus just_unlocked set to true.
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .setAction(MainActivity.ACTION_OPEN_TREASURY)
            .putExtra("just_unlocked", true)
        // The broadcast was just unlocked: its banner shows over the treasury.
        ActivityScenario.launch<MainActivity>(intent).use {
            // First the treasury page, then the banner over it.
            waitForText("Treasury background effects")
            waitForText("Void broadcast")
        }
    }

    @Test
    fun aNewerReleaseFoundAtStartIsOffered() {
        // The stub reports a newer release whose changelog is the text waited for below.
        releases.latestTag = "r9700"
        releases.changelog = "Faster library"
        // The last check is long past, so this start asks the release server.
        Injekt.get<PreferenceStore>().getLong("__APP_STATE_last_app_check", 0).set(0)
        // The changelog text appearing shows the newer release was offered.
        ActivityScenario.launch(MainActivity::class.java).use {
            waitForText("Faster library")
        }
    }

    @Test
    @Config(application = UpgradedApp::class)
    fun anUpgradeShowsTheChangelog() {
        releases.latestTag = "r189"
        releases.changelog = "Smoother reader"
        // Both the changelog and its release date must appear.
        ActivityScenario.launch(MainActivity::class.java).use {
            waitForText("Smoother reader")
            waitForText("2026-12-01")
        }
    }

    /** The app as started after an upgrade from version 100. */
    class UpgradedApp : TestApp() {
        /**
         * commit writes synchronously, before super.onCreate, so the app's startup reads 100 as
         * the last version.
         */
        override fun onCreate() {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("last_version_code", 100).commit()
            super.onCreate()
        }
    }
}
