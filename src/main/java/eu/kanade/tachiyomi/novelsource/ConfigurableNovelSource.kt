package eu.kanade.tachiyomi.novelsource

import androidx.preference.PreferenceScreen

/** A novel source with settings of its own, which it adds to its preferences screen. */
interface ConfigurableNovelSource {
    fun setupPreferenceScreen(screen: PreferenceScreen)
}
