/*
 * Applies a listing result by storing the update count in the "novelext_updates_count" preference,
 * then writing the items, count and languages into the screen state.
 */
package eu.kanade.tachiyomi.ui.browse.novel.extension

import kotlinx.coroutines.flow.update

internal class NovelExtensionsScreenModelStateUpdater(
    private val model: NovelExtensionsScreenModel,
) {

    suspend operator fun invoke(
        result: Triple<List<NovelExtensionItem>, Int, List<String>>,
    ) {
        val (items, updatesCount, langs) = result
        model.sourcePreferences.preferenceStore.getInt("novelext_updates_count", 0).set(updatesCount)

        // Collapsed languages are intersected with the new list, so a language that is no longer
        // listed drops out.
        model.mutableState.update {
            it.copy(
                isLoading = false,
                items = items,
                updates = updatesCount,
                languages = langs,
                collapsedLanguages = it.collapsedLanguages.intersect(langs.toSet()),
            )
        }
    }
}
