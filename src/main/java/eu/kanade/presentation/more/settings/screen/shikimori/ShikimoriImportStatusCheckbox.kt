/*
 * Draws a checkbox for one import status and toggles that status in the PickSources status filter.
 * The checked value comes from the PickSources snapshot passed in, while the click handler works
 * on the live state inside update.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable

import eu.kanade.presentation.more.settings.screen.shikimori.ShikimoriImportScreenModel.State

import kotlinx.coroutines.flow.update

import tachiyomi.data.shikimori.ShikimoriImportStatus

internal class ShikimoriImportStatusCheckbox(
    private val sources: State.PickSources,
    private val status: ShikimoriImportStatus,
    private val model: ShikimoriImportScreenModel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
            val sources: State.PickSources = sources
            val status: ShikimoriImportStatus = status
            Checkbox(
                checked = status in sources.statusFilter,
                onCheckedChange = { _ ->
                    model.mutableState.update {
                        // Ignores clicks outside PickSources, or when the status does not belong
                        // to the current media type, for example after the type changed while this
                        // instance still holds the old snapshot.
                        if (it is State.PickSources &&
                            status in ShikimoriImportStatus.forMediaType(it.mediaType)
                        ) {
                            // remove returns false when the status was absent, so that branch adds
                            // it instead. For example, with filter {A,B}, clicking A gives {B} and
                            // clicking C gives {A,B,C}. Unchecking the last status yields every
                            // status of the media type, so the stored filter is never empty.
                            it.copy(
                                statusFilter = it.statusFilter
                                    .toMutableSet()
                                    .also { filter ->
                                        if (!filter.remove(status)) filter.add(status)
                                    }
                                    // An empty filter falls back to every status of the media type
                                    .ifEmpty { ShikimoriImportStatus.forMediaType(it.mediaType) }
                                    .toSet(),
                            )
                        } else {
                            it
                        }
                    }
                },
            )
    }
}
