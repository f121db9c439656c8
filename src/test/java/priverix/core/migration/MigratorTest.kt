/*
 * Runs Migrator.migrate against a PreferenceStore taken from an Injekt scope that is rebuilt
 * before each test, after seeding last_version_code and other keys. The stored last version
 * decides which version-keyed migrations run: 100 and 40 in the upgrade tests, and unset in the
 * fresh-install test, where nothing runs but 200 is still recorded.
 */
package priverix.core.migration

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import eu.kanade.tachiyomi.di.AppModule
import eu.kanade.tachiyomi.di.PreferenceModule
import eu.kanade.tachiyomi.data.track.TrackerManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.core.common.preference.PreferenceStore
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.InjektScope
import uy.kohesive.injekt.registry.default.DefaultRegistrar
import uy.kohesive.injekt.api.get
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MigratorTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var store: PreferenceStore

    @Before
    fun setUp() {
        // A new InjektScope replaces the global one, so singletons such as the store and the
        // tracker manager are not shared between tests.
        Injekt = InjektScope(DefaultRegistrar())
        Injekt.importModule(PreferenceModule(app))
        Injekt.importModule(AppModule(app))
        store = Injekt.get()
    }

    @Test
    fun upgradeRunsTheMigrationsBetweenTheVersions() = runBlocking {
        store.getInt("last_version_code", 0).set(100)
        store.getStringSet("extension_repos").set(setOf("owner/name"))
        val oldCache = File(app.cacheDir, "chapter_disk_cache").apply { mkdirs() }

        // migrate reports true in all three tests, the fresh install included.
        assertTrue(Migrator.migrate(store, newVersion = 200))

        // 114 rewrote the repos and 187 set its flag; 15 is older than the last version and did not run.
        assertEquals(setOf("https://raw.githubusercontent.com/owner/name/repo"), store.getStringSet("extension_repos").get())
        assertTrue(store.getBoolean("force_missed_migrations_187_done", false).get())
        assertTrue(oldCache.exists())
        assertEquals(200, store.getInt("last_version_code", 0).get())
    }

    @Test
    fun upgradeFromBefore54LogsOutOfMyAnimeListOnly() = runBlocking {
        val trackers = Injekt.get<TrackerManager>()
        trackers.myAnimeList.saveCredentials("user", "token")
        trackers.aniList.saveCredentials("user", "token")
        // 40 is below the 54 named by the test, so the migration tied to that version runs.
        store.getInt("last_version_code", 0).set(40)

        assertTrue(Migrator.migrate(store, newVersion = 200))

        assertFalse(trackers.myAnimeList.isLoggedIn)
        assertTrue(trackers.aniList.isLoggedIn)
    }

    @Test
    fun freshInstallRunsNothing() = runBlocking {
        // last_version_code is never written, so it reads as its default 0.
        store.getStringSet("extension_repos").set(setOf("owner/name"))

        assertTrue(Migrator.migrate(store, newVersion = 200))

        assertEquals(setOf("owner/name"), store.getStringSet("extension_repos").get())
        // isSet tells a key that was never written from one written as false, so this shows the
        // 187 migration did not touch its flag at all.
        assertFalse(store.getBoolean("force_missed_migrations_187_done", false).isSet())
        assertEquals(200, store.getInt("last_version_code", 0).get())
    }
}
