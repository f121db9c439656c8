/*
 * Checks what App sets up at start under Robolectric: singletons bound to this App, the recorded
 * version code, the Coil loader's cache sizes, the incognito notification and its receiver,
 * removal of an installed update's APK, and the hardware bitmap threshold. Preference changes take
 * effect through main-looper work, so idle() drains that looper before each check. Tests that need
 * state in place before start use an App subclass that writes it before super.onCreate().
 */
package eu.kanade.tachiyomi

import android.app.ActivityManager
import android.app.NotificationManager
import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.tadami.aurora.TestApp
import coil3.SingletonImageLoader
import eu.kanade.domain.base.BasePreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tachiyomi.domain.release.service.AppUpdatePreferences
import tachiyomi.core.common.util.system.ImageUtil
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * Declared after app, so the application and its Injekt graph already exist when this
     * resolves.
     */
    private val preferences = Injekt.get<BasePreferences>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns the notification posted under id -701, or null when none is showing.
     */
    private fun incognitoNotification() =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(-701)

    @Test
    fun eachStartHasItsOwnSingletons() {
        // Robolectric starts a new App per test in one JVM: the preferences must belong to it.
        assertSame(app, preferences.context)
    }

    @Test
    fun startRecordsVersionAndBuildsCoilLoaderFromAppCaches() {
        assertEquals(189, preferences.lastVersionCode().get())

        val loader = SingletonImageLoader.get(app)
        val memoryClass = app.getSystemService(ActivityManager::class.java)!!.memoryClass
        // A quarter of the memory class in bytes; a memoryClass of 256 gives 0.25 × 256 × 1048576
        // = 67108864. The disk cache is 128 × 1048576 bytes.
        assertEquals((0.25 * memoryClass * 1048576L).toLong(), loader.memoryCache!!.maxSize)
        assertEquals(134217728L, loader.diskCache!!.maxSize)
        assertTrue(loader.diskCache!!.directory.toString().endsWith("coil_cache"))
    }

    @Test
    fun incognitoShowsNotificationWhoseActionTurnsItOff() {
        // Drains the start-up work first, so the null check is not passed just because that work
        // has not run yet.
        idle()
        assertNull(incognitoNotification())

        preferences.incognitoMode().set(true)
        idle()
        val notification = incognitoNotification()
        assertNotNull(notification)
        assertEquals("Incognito mode", notification.extras.getString("android.title"))
        // The receiver is registered only while incognito mode is on.
        assertTrue(app.disableIncognitoReceiver.registered)

        // Tapping the notification sends its broadcast to the app's receiver.
        notification.contentIntent.send()
        idle()
        assertFalse(preferences.incognitoMode().get())
        assertNull(incognitoNotification())
        assertFalse(app.disableIncognitoReceiver.registered)
    }

    @Test
    @Config(application = InstalledUpdateApp::class)
    fun aDownloadedUpdateIsDeletedOnceItsVersionIsInstalled() {
        val apk = File(app.externalCacheDir ?: app.cacheDir, "update.apk")
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 seconds, since the deletion can finish after the test body has
        // started.
        while (apk.exists() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertFalse(apk.exists())
        // The recorded update version is cleared along with the file.
        assertEquals("", Injekt.get<AppUpdatePreferences>().downloadedAppUpdateVersion().get())
    }

    /** The app started after its downloaded update (0.56.1, this version) was installed. */
    class InstalledUpdateApp : TestApp() {
        override fun onCreate() {
            // The APK and its version are written before super.onCreate(), so the start-up code
            // finds them.
            File(externalCacheDir ?: cacheDir, "update.apk").writeText("apk")
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("downloaded_app_update_version", "v0.56.1").commit()
            super.onCreate()
        }
    }

    @Test
    fun hardwareBitmapThresholdFollowsPreference() {
        // The new value reaches ImageUtil only once the main looper has run.
        preferences.hardwareBitmapThreshold().set(8192)
        idle()
        assertEquals(8192, ImageUtil.hardwareBitmapThreshold)
    }
}
