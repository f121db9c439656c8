/*
 * Checks that PreferenceModule, AppModule and DomainModule, once imported into Injekt, resolve
 * what they register and share one preference store. One test resolves several preference holders,
 * writes a theme through UiPreferences and reads it back through the registered PreferenceStore
 * and the default SharedPreferences. Another wraps the registrar to record every registered type
 * and then resolves each one. A third exercises migrationBooleanPreference's carry-over of a
 * legacy key. Because Injekt is a process-wide global, each test gets its own scope.
 */
package eu.kanade.tachiyomi.di

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import eu.kanade.domain.DomainModule
import eu.kanade.domain.base.BasePreferences
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.domain.sync.SyncPreferences
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.domain.ui.model.AppTheme
import eu.kanade.tachiyomi.data.updater.AppUpdateFileManager
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.domain.release.service.AppUpdatePreferences
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.InjektScope
import uy.kohesive.injekt.api.TypeReference
import uy.kohesive.injekt.registry.default.DefaultRegistrar
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
class PreferenceModuleTest {

    // Robolectric gives each test a new Application: start each from an empty registry.
    @Before
    fun resetInjekt() {
        // An InjektScope over a new DefaultRegistrar replaces the global scope object, so whatever
        // a test imports lands only in this registrar.
        Injekt = InjektScope(DefaultRegistrar())
    }

    @Test
    fun modulesInstallAndResolveOverOneStore() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Injekt.importModule(PreferenceModule(app))
        Injekt.importModule(AppModule(app))
        Injekt.importModule(DomainModule())

        val ui = Injekt.get<UiPreferences>()
        // assertSame passes only if UiPreferences is kept as one instance; a plain factory
        // registration would build a new object on each get.
        assertSame(ui, Injekt.get<UiPreferences>())
        // The results are discarded: each get throws if its type is missing or cannot be built, so
        // resolving it is the whole check.
        Injekt.get<BasePreferences>()
        Injekt.get<LibraryPreferences>()
        Injekt.get<SyncPreferences>()
        Injekt.get<AppUpdatePreferences>()
        Injekt.get<AppUpdateFileManager>()
        Injekt.get<NovelReaderPreferences>()

        // The theme is written under its enum constant's name, so reading the same key as a string
        // from the store shows that UiPreferences and the registered PreferenceStore share
        // storage.
        ui.appTheme().set(AppTheme.VOID_RED)
        assertEquals("VOID_RED", Injekt.get<PreferenceStore>().getString("pref_app_theme").get())
        // The store is the app's default SharedPreferences file.
        assertEquals(
            "VOID_RED",
            androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("pref_app_theme", null),
        )
    }

    /** Every type the three modules register (as App installs them at start) resolves. */
    @Test
    fun everyRegistrationResolves() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val registered = mutableListOf<java.lang.reflect.Type>()
        // This replaces the scope @Before set up, so every registration the three imports make
        // passes through the overrides below.
        Injekt = InjektScope(
            object : DefaultRegistrar() {
                // Each override records the type and then delegates, so all three registration
                // kinds still behave as normal while the list fills.
                override fun <T : Any> addSingleton(forType: TypeReference<T>, singleInstance: T) {
                    registered += forType.type
                    super.addSingleton(forType, singleInstance)
                }

                override fun <R : Any> addSingletonFactory(forType: TypeReference<R>, factoryCall: () -> R) {
                    registered += forType.type
                    super.addSingletonFactory(forType, factoryCall)
                }

                override fun <R : Any> addFactory(forType: TypeReference<R>, factoryCall: () -> R) {
                    registered += forType.type
                    super.addFactory(forType, factoryCall)
                }
            },
        )
        Injekt.importModule(PreferenceModule(app))
        Injekt.importModule(AppModule(app))
        Injekt.importModule(DomainModule())

        // Each failure becomes a "type: exception" string instead of failing at once, so one run
        // reports every type that cannot be resolved.
        val unresolved = registered.mapNotNull { type -> runCatching { Injekt.getInstance<Any>(type) }.exceptionOrNull()?.let { "$type: $it" } }
        assertEquals(emptyList<String>(), unresolved)
        // Without this check, a registrar whose overrides recorded nothing would leave both lists
        // empty and the test would pass.
        assertTrue(registered.isNotEmpty())
    }

    @Test
    fun migrationSwitchCarriesOverItsLegacyValueOnce() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Injekt.importModule(PreferenceModule(app))
        val source = Injekt.get<SourcePreferences>()
        val store = Injekt.get<PreferenceStore>()
        // The legacy key already holds true before the migrating preference is first asked for.
        store.getBoolean("migration_hide_unmatched", false).set(true)

        val pref = source.migrationBooleanPreference("migration_hide_not_found", "migration_hide_unmatched", false)

        // The new key reads the carried-over true, and the legacy key is no longer set, so it
        // cannot be carried over a second time.
        assertTrue(pref.get())
        assertFalse(store.getBoolean("migration_hide_unmatched", false).isSet())
        pref.set(false)
        // A second call over the same keys returns the stored false rather than reapplying the
        // legacy value.
        assertFalse(source.migrationBooleanPreference("migration_hide_not_found", "migration_hide_unmatched", false).get())
    }
}
