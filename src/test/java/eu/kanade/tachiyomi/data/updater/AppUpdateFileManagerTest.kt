/*
 * Checks when the update file manager deletes a downloaded update APK. Each test writes the file
 * below, records a downloaded version, and calls cleanup with installed build 9674.
 */
package eu.kanade.tachiyomi.data.updater

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.core.common.preference.AndroidPreferenceStore
import tachiyomi.domain.release.service.AppUpdatePreferences
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppUpdateFileManagerTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val preferences = AppUpdatePreferences(AndroidPreferenceStore(app))
    /**
     * The external cache dir when there is one, otherwise the internal cache dir; the assertions
     * expect the manager to use this same file.
     */
    private val apk = File(app.externalCacheDir ?: app.cacheDir, "update.apk")

    @Test
    fun downloadedApkIsKeptUntilTheInstalledVersionReachesIt() {
        apk.writeText("apk")
        preferences.downloadedAppUpdateVersion().set("v0.57.0")
        // v0.57.0 is newer than the installed build, so both the file and the record stay.
        AppUpdateFileManager(app, preferences).cleanupIfInstalledVersionReached(9674)
        assertTrue(apk.exists())
        assertEquals("v0.57.0", preferences.downloadedAppUpdateVersion().get())

        // The installed 0.56.1 is the downloaded version: the APK goes and the record is cleared.
        preferences.downloadedAppUpdateVersion().set("v0.56.1")
        AppUpdateFileManager(app, preferences).cleanupIfInstalledVersionReached(9674)
        assertFalse(apk.exists())
        assertEquals("", preferences.downloadedAppUpdateVersion().get())
    }

    @Test
    fun anOlderDownloadWithALargerPatchPartIsCleanedUp() {
        apk.writeText("apk")
        preferences.downloadedAppUpdateVersion().set("v0.55.9")
        // Versions compare part by part: 55 is below 56, so this download counts as reached even
        // though its patch 9 is above 1, and the APK is removed.
        AppUpdateFileManager(app, preferences).cleanupIfInstalledVersionReached(9674)
        assertFalse(apk.exists())
        assertEquals("", preferences.downloadedAppUpdateVersion().get())
    }
}
