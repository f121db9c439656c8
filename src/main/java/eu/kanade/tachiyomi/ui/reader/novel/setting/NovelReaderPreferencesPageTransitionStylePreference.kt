package eu.kanade.tachiyomi.ui.reader.novel.setting

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import tachiyomi.core.common.preference.Preference

/**
 * Wrapper over the page transition style preference. Normalizes legacy values on read, on
 * write and in [changes], so any code reading the preference sees the modern value directly,
 * and rewrites the stored value when a legacy value is read.
 */
class NovelReaderPreferencesPageTransitionStylePreference(
    private val preference: Preference<NovelPageTransitionStyle>,
) : Preference<NovelPageTransitionStyle> by preference {

    override fun changes(): Flow<NovelPageTransitionStyle> =
        preference.changes().map { normalizeLegacyPageTransitionStyle(it) }

    override fun get(): NovelPageTransitionStyle {
        val raw = preference.get()
        val normalized = normalizeLegacyPageTransitionStyle(raw)
        // It writes only when normalization changed the value, so ordinary reads never store
        // anything, and a legacy value is replaced the first time it is read.
        if (normalized != raw) preference.set(normalized)
        return normalized
    }

    override fun set(value: NovelPageTransitionStyle) {
        preference.set(normalizeLegacyPageTransitionStyle(value))
    }

    override fun stateIn(scope: CoroutineScope): StateFlow<NovelPageTransitionStyle> =
        changes().stateIn(scope, SharingStarted.Eagerly, get())
}
