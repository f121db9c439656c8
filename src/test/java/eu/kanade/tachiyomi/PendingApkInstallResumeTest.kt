/*
 * Each App subclass leaves a pending manga-extension install, its APK file and the
 * install-permission flag in place before App.onCreate runs. After the main looper is drained, the
 * granted case must have started the install activity and emptied the store, while the denied case
 * starts nothing and keeps the entry. PendingApkInstallStore is read fresh on each call, so it
 * shows what the start left behind.
 */
package eu.kanade.tachiyomi

import android.os.Looper
import androidx.core.content.FileProvider
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.tadami.aurora.TestApp
import eu.kanade.tachiyomi.extension.anime.util.AnimeExtensionInstallActivity
import eu.kanade.tachiyomi.extension.installer.ApkExtensionKind
import eu.kanade.tachiyomi.extension.installer.ApkInstallBackend
import eu.kanade.tachiyomi.extension.installer.PendingApkInstallStore
import java.io.File
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** An extension install that waited for the "install unknown apps" permission goes on at the next start. */
@RunWith(RobolectricTestRunner::class)
class PendingApkInstallResumeTest {

    /**
     * A getter, so it returns the App that Robolectric created for the current test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    private fun pending() = PendingApkInstallStore(Injekt.get()).getAll()

    @Test
    @Config(application = GrantedApp::class)
    fun aPendingInstallGoesToItsInstallerOnceAllowed() {
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(AnimeExtensionInstallActivity::class.java.name, started.component?.className)
        // The kind passed to the installer comes from the stored record.
        assertEquals("MANGA", started.getStringExtra("AnimeExtensionInstaller.extra.KIND"))
        // The URI points at the cached APK that the subclass wrote.
        assertTrue(started.data.toString().endsWith("pending_apk_installs/eu.kanade.ext.apk"))
        assertEquals(emptyList<Any>(), pending())
    }

    @Test
    @Config(application = PendingApp::class)
    fun withoutThePermissionTheInstallKeepsWaiting() {
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(listOf("eu.kanade.ext"), pending().map { it.packageName })
    }

    /** Starts with a manga extension APK left waiting by the last run (legacy installer). */
    open class PendingApp : TestApp() {
        open val granted = false

        override fun onCreate() {
            (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
            val apk = File(cacheDir, "pending_apk_installs/eu.kanade.ext.apk").apply { parentFile!!.mkdirs(); writeText("apk") }
            val install = PendingApkInstallStore.PendingInstall(
                "eu.kanade.ext", "eu.kanade.ext", apk.path, ApkExtensionKind.MANGA, ApkInstallBackend.LEGACY,
            )
            // The record is stored as a JSON string in a string set and committed synchronously,
            // so it is on disk before super.onCreate() reads it.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putStringSet("pending_extension_apk_installs", setOf(Json.encodeToString(install))).commit()
            // Read in onCreate, after construction, so GrantedApp's override is already in effect
            // here.
            shadowOf(packageManager).setCanRequestPackageInstalls(granted)
            super.onCreate()
        }
    }

    /**
     * Differs from PendingApp only in granting the install permission.
     */
    class GrantedApp : PendingApp() {
        override val granted = true
    }
}
