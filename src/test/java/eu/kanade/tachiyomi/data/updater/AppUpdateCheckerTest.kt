/*
 * Tests the app update check against a local release stub. setUp points the release service at the
 * stub through a system property, then loads the app's preference, app and domain Injekt modules,
 * giving the checker its real collaborators. Each test sets the stub's latest tag and calls
 * checkForUpdate. It then inspects the result, the notifications reported by Robolectric's shadow
 * NotificationManager, and the ignored-version preference. The last test also renders the update
 * screen with the Compose rule and clicks its ignore button.
 */
package eu.kanade.tachiyomi.data.updater

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import eu.kanade.domain.DomainModule
import eu.kanade.tachiyomi.di.AppModule
import eu.kanade.tachiyomi.di.PreferenceModule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.more.NewUpdateScreen
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ReleaseStub
import tachiyomi.data.release.ReleaseServiceImpl
import tachiyomi.domain.release.interactor.GetApplicationRelease
import tachiyomi.domain.release.service.AppUpdatePreferences
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.InjektScope
import uy.kohesive.injekt.api.get
import uy.kohesive.injekt.registry.default.DefaultRegistrar

@RunWith(RobolectricTestRunner::class)
class AppUpdateCheckerTest {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * Started when JUnit creates the test instance, before setUp runs, so its base URL is ready
     * for the property; tearDown stops it.
     */
    private val stub = ReleaseStub().start()
    private lateinit var app: Application

    @Before
    fun setUp() {
        // Set before the modules are imported; tearDown clears it again.
        System.setProperty(ReleaseServiceImpl.BASE_URL_PROPERTY, stub.baseUrl)
        app = ApplicationProvider.getApplicationContext()
        Injekt = InjektScope(DefaultRegistrar())
        Injekt.importModule(PreferenceModule(app))
        Injekt.importModule(AppModule(app))
        Injekt.importModule(DomainModule())
    }

    @After
    fun tearDown() {
        stub.stop()
        System.clearProperty(ReleaseServiceImpl.BASE_URL_PROPERTY)
    }

    /**
     * Lists the notifications currently posted; tests call cancelAll before a check that should
     * stay silent.
     */
    private fun notifications() =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Test
    fun newerReleaseIsOfferedAndIgnoredVersionIsNot() = runBlocking {
        stub.latestTag = "r9700"
        stub.changelog = "Fixes"
        // forceCheck skips the waiting period, so the release is fetched right away.
        val result = AppUpdateChecker().checkForUpdate(app, forceCheck = true)
        assertTrue(result is GetApplicationRelease.Result.NewUpdate)
        val release = (result as GetApplicationRelease.Result.NewUpdate).release
        assertEquals("Fixes", release.info)
        // The download link ends in the APK name built from the tag, here app-r9700.apk.
        assertTrue(release.downloadLink.endsWith("app-r9700.apk"))
        assertEquals(1, notifications().size)

        (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        val ignored = Injekt.get<AppUpdatePreferences>().ignoredAppUpdateVersion()
        // With r9700 ignored, the same release posts no notification.
        ignored.set("r9700")
        AppUpdateChecker().checkForUpdate(app, forceCheck = true)
        assertEquals(0, notifications().size)

        // A newer release than the ignored one is offered again and clears the ignored version.
        stub.latestTag = "r9701"
        AppUpdateChecker().checkForUpdate(app, forceCheck = true)
        assertEquals(1, notifications().size)
        assertEquals("", ignored.get())
    }

    @Test
    fun sameOrOlderReleaseAndUnforcedRecheckAreNoUpdate() = runBlocking {
        stub.latestTag = "r9674"
        // r9674 is not newer than the installed app, so even a forced check finds nothing.
        assertEquals(GetApplicationRelease.Result.NoNewUpdate, AppUpdateChecker().checkForUpdate(app, forceCheck = true))
        // Checked moments ago: an automatic check waits three days, even for a newer release.
        stub.latestTag = "r9800"
        assertEquals(GetApplicationRelease.Result.NoNewUpdate, AppUpdateChecker().checkForUpdate(app))
        // A forced check disregards the recent check and offers r9800.
        assertTrue(AppUpdateChecker().checkForUpdate(app, forceCheck = true) is GetApplicationRelease.Result.NewUpdate)
    }

    @Test
    fun ignoringTheOfferedVersionOnTheUpdateScreenSilencesTheCheck() = runBlocking {
        stub.latestTag = "r9700"
        val release = (AppUpdateChecker().checkForUpdate(app, forceCheck = true) as GetApplicationRelease.Result.NewUpdate).release
        // The screen is shown inside a Navigator, taking the version, changelog and both links
        // from the release just found.
        compose.setContent {
            Navigator(NewUpdateScreen(release.version, release.info, release.releaseLink, release.downloadLink))
        }
        // The button is found by its visible text; waitForIdle lets the click's preference write
        // finish before the assertion.
        compose.onNodeWithText("Update check ignore version").performClick()
        compose.waitForIdle()
        assertEquals("r9700", Injekt.get<AppUpdatePreferences>().ignoredAppUpdateVersion().get())

        (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        // The forced check now finds r9700 ignored and posts nothing.
        AppUpdateChecker().checkForUpdate(app, forceCheck = true)
        assertEquals(0, notifications().size)
    }
}
