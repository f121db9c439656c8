package eu.kanade.tachiyomi.extension.novel.runtime

import androidx.preference.PreferenceScreen

import eu.kanade.tachiyomi.novelsource.ConfigurableNovelSource
import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import eu.kanade.tachiyomi.source.novel.NovelImageRequestSource
import eu.kanade.tachiyomi.source.novel.NovelPluginImageSource
import eu.kanade.tachiyomi.source.novel.NovelSiteSource
import eu.kanade.tachiyomi.source.novel.NovelWebUrlSource

/**
 * Configurable JS source that adds settings UI capability.
 *
 * This class wraps NovelJsSource with:
 * - Settings UI setup (setupPreferenceScreen)
 * - Source preferences storage (sourcePreferences)
 *
 * @param delegate The underlying NovelJsSource to delegate to
 */
class NovelConfigurableJsSource(
    private val delegate: NovelJsSource,
) : ConfigurableNovelSource,
    NovelCatalogueSource by delegate,
    NovelSiteSource by delegate,
    NovelWebUrlSource by delegate,
    NovelPluginImageSource by delegate,
    NovelImageRequestSource by delegate,
    NovelPluginCapabilitySource by delegate,
    NovelPluginSettingsSource by delegate,
    NovelPluginIdentitySource by delegate {

    /**
     * ConfigurableNovelSource is the one interface not delegated with "by", so screen setup is
     * forwarded explicitly to the same delegate that serves every other interface.
     */
    override fun setupPreferenceScreen(screen: PreferenceScreen) {
        delegate.setupPreferenceScreen(screen)
    }

    override fun toString(): String = delegate.toString()
}
