/*
 * Sets or clears the target category for one import status while sources are being picked; in any
 * other state the call does nothing.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import eu.kanade.presentation.more.settings.screen.shikimori.ShikimoriImportScreenModel.State

import kotlinx.coroutines.flow.update

import tachiyomi.data.shikimori.ShikimoriImportStatus

internal class ShikimoriImportCategoryChange(
    private val model: ShikimoriImportScreenModel,
    private val status: ShikimoriImportStatus,
) : (Long?) -> Unit {
    override fun invoke(it: Long?) {
            model.mutableState.update { state ->
                if (state is State.PickSources) {
                    // A null id removes the status from the map; otherwise the status maps to the
                    // id, replacing any earlier choice. The map is copied first, so the previous
                    // state object stays unchanged and the flow sees a new value.
                    state.copy(
                        statusCategoryIds = state.statusCategoryIds
                            .toMutableMap()
                            .also { mapping ->
                                if (it == null) mapping.remove(status) else mapping[status] = it
                            },
                    )
                } else {
                    state
                }
            }
    }
}
