/*
 * Publishes the language codes of the available novel plugins, recomputed whenever the
 * enabled-language preference or the plugin list emits.
 */
package eu.kanade.domain.extension.novel.interactor

import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.tachiyomi.extension.novel.NovelExtensionManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class GetNovelExtensionLanguages(
    private val preferences: SourcePreferences,
    private val extensionManager: NovelExtensionManager,
) {
    fun subscribe(): Flow<List<String>> {
        // combine emits only after both flows have a value; blank codes are dropped and false
        // sorts before true, so enabled {en} turns [fr, en, de] into [en, de, fr].
        return combine(
            preferences.enabledLanguages().changes(),
            extensionManager.availablePluginsFlow,
        ) { enabledLanguages, availablePlugins ->
            availablePlugins
                .map { it.lang }
                .filter { it.isNotBlank() }
                .distinct()
                .sortedWith(
                    compareBy<String> { it !in enabledLanguages }
                        .thenBy { it },
                )
        }
    }
}
