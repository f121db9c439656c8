/*
 * Adds a preference screen to the manga adapter by forwarding setupPreferenceScreen to the same
 * ConfigurableSource that is passed to the parent adapter. Settings and content therefore come
 * from one object.
 */
package eu.kanade.tachiyomi.extension.novel.kotlin

import androidx.preference.PreferenceScreen

import eu.kanade.tachiyomi.novelsource.ConfigurableNovelSource
import eu.kanade.tachiyomi.source.ConfigurableSource

private class KotlinConfigurableMangaNovelSourceAdapter(
    source: ConfigurableSource,
    pluginId: String,
) : KotlinMangaNovelSourceAdapter(source, pluginId), ConfigurableNovelSource {
    private val configurableSource = source

    override fun setupPreferenceScreen(screen: PreferenceScreen) {
        configurableSource.setupPreferenceScreen(screen)
    }
}
