/*
 * Adds a preference screen to the catalogue adapter. Catalogue calls go to the CatalogueSource,
 * and setupPreferenceScreen is forwarded to a ConfigurableSource passed in separately, so the
 * caller must supply both.
 */
package eu.kanade.tachiyomi.extension.novel.kotlin

import androidx.preference.PreferenceScreen

import eu.kanade.tachiyomi.novelsource.ConfigurableNovelSource
import eu.kanade.tachiyomi.source.CatalogueSource
import eu.kanade.tachiyomi.source.ConfigurableSource

private class KotlinConfigurableCatalogueNovelSourceAdapter(
    source: CatalogueSource,
    configurableSource: ConfigurableSource,
    pluginId: String,
) : KotlinCatalogueNovelSourceAdapter(source, pluginId), ConfigurableNovelSource {
    private val configurableSource = configurableSource

    override fun setupPreferenceScreen(screen: PreferenceScreen) {
        configurableSource.setupPreferenceScreen(screen)
    }
}
