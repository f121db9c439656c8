/*
 * Builds the list of sources that can still be added to the feed and opens the add-source dialog
 * with it.
 */
package eu.kanade.tachiyomi.ui.browse.novel.feed

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal class NovelFeedOpenAddSourceDialog(
    private val receiver: NovelFeedScreenModel,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val sourcePreferences = receiver.sourcePreferences
        val mutableState = receiver.mutableState
        val enabledLanguages = sourcePreferences.enabledLanguages().get()
        val disabledSources = sourcePreferences.disabledNovelSources().get()
        val currentFeedSourceIds = mutableState.value.items?.map { it.source.id }?.toSet() ?: emptySet()
        // Takes the first emission of catalogue sources and drops duplicate ids, disabled sources
        // (matched by id as a string), sources in languages that are not enabled, and sources
        // already in the feed, then sorts the rest; a null items list excludes nothing.
        val available = receiver.sourceManager.getCatalogueSources().first()
            .distinctBy { it.id }
            .filter { it.id.toString() !in disabledSources }
            .filter { it.lang in enabledLanguages }
            .filter { it.id !in currentFeedSourceIds }
            .sortedWith(NovelFeedSourceComparator())
        mutableState.update { it.copy(dialog = NovelFeedScreenModel.Dialog.AddSource(available)) }
    }
}
