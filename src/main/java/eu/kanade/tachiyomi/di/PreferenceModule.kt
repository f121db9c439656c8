/*
 * Registers one lazy singleton factory per preferences type with Injekt, all built over a single
 * AndroidPreferenceStore made from the Application. Registering constructs nothing. Each lambda
 * runs on the first Injekt lookup of its type, and that result is reused afterwards, so the order
 * of the calls below does not set construction order. Each get() inside a lambda takes its type
 * from the constructor parameter it fills, and it is resolved from the same registry when that
 * lambda first runs.
 */
package eu.kanade.tachiyomi.di

import android.app.Application
import eu.kanade.domain.base.BasePreferences
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.domain.track.service.TrackPreferences
import eu.kanade.domain.tutorial.TutorialPreferences
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.domain.ui.UserProfilePreferences
import eu.kanade.tachiyomi.core.security.SecurityPreferences
import eu.kanade.tachiyomi.ui.player.settings.AudioPreferences
import eu.kanade.tachiyomi.ui.player.settings.GesturePreferences
import eu.kanade.tachiyomi.ui.player.settings.PlayerPreferences
import eu.kanade.tachiyomi.ui.player.settings.SubtitlePreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.setting.ReaderPreferences
import talnerio.core.common.torrent.TorrentPreferences
import tachiyomi.core.common.preference.AndroidPreferenceStore
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.domain.backup.service.BackupPreferences
import tachiyomi.domain.download.service.DownloadPreferences
import tachiyomi.domain.library.service.LibraryPreferences
import uy.kohesive.injekt.api.InjektModule
import uy.kohesive.injekt.api.InjektRegistrar
import uy.kohesive.injekt.api.addSingletonFactory
import uy.kohesive.injekt.api.get

/**
 * Registers the app's [PreferenceStore] (the default SharedPreferences file) and every
 * preferences class over it, each one a singleton built on first use.
 */
class PreferenceModule(@JvmField val app: Application) : InjektModule {

    override fun InjektRegistrar.registerInjectables() {
        // The explicit type argument keys this factory under the PreferenceStore interface.
        // Without it, the key would be AndroidPreferenceStore, and lookups of PreferenceStore made
        // by the other factories would not find it.
        addSingletonFactory<PreferenceStore> {
            AndroidPreferenceStore(app)
        }
        addSingletonFactory {
            // BasePreferences is the only class here that also receives the Application.
            BasePreferences(app, get())
        }
        addSingletonFactory {
            SourcePreferences(get())
        }
        addSingletonFactory {
            UiPreferences(get())
        }
        addSingletonFactory {
            UserProfilePreferences(get())
        }
        addSingletonFactory {
            TutorialPreferences(get())
        }
        addSingletonFactory {
            SecurityPreferences(get())
        }
        addSingletonFactory {
            LibraryPreferences(get())
        }
        addSingletonFactory {
            DownloadPreferences(get())
        }
        addSingletonFactory {
            BackupPreferences(get())
        }
        addSingletonFactory {
            TrackPreferences(get())
        }
        addSingletonFactory {
            ReaderPreferences(get())
        }
        addSingletonFactory {
            NovelReaderPreferences(get())
        }
        addSingletonFactory {
            PlayerPreferences(get())
        }
        addSingletonFactory {
            SubtitlePreferences(get())
        }
        addSingletonFactory {
            GesturePreferences(get())
        }
        addSingletonFactory {
            AudioPreferences(get())
        }
        addSingletonFactory {
            TorrentPreferences(get())
        }
    }
}
