/*
 * Starts the matching step of the Shikimori import from the source-picking state. It collects the
 * ids of the selected providers and the entries that pass the status filter. It then switches the
 * state to Matching with zero matched, and launches StartMatchingBlock in the model's scope with
 * the category map and source names. It returns without doing anything unless the state is
 * PickSources, at least one source is selected and at least one entry remains.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import cafe.adriel.voyager.core.model.screenModelScope
import tachiyomi.data.shikimori.ShikimoriImportStatus

internal class StartMatchingAction(private val receiver: ShikimoriImportScreenModel) : () -> Unit {
    override fun invoke() {
        val s = receiver.state.value as? ShikimoriImportScreenModel.State.PickSources ?: return
        val selectedProviderIds = s.sources.filter { it.selected }.map { it.id }
        if (selectedProviderIds.isEmpty()) return
        val filtered = s.entries.filter { entry ->
            // Entries with an unrecognized status are kept; only recognized statuses are filtered.
            val status = ShikimoriImportStatus.fromApi(entry.status)
            status == null || status in s.statusFilter
        }
        if (filtered.isEmpty()) return
        val categoryMap = s.statusCategoryIds
        val entriesTotal = filtered.size
        val sourceNames = s.sources.associate { it.id to it.name }
        val mediaType = s.mediaType
        // The state is switched before the launch, so Matching is already showing when the block
        // starts.
        receiver.mutableState.update {
            ShikimoriImportScreenModel.State.Matching(mediaType = mediaType, matched = 0, total = entriesTotal)
        }
        receiver.screenModelScope.launch(
            block = StartMatchingBlock(receiver, mediaType, selectedProviderIds, filtered, sourceNames, categoryMap),
        )
    }
}
