/*
 * Runs one of five no-argument actions on an AnimeScreenModel, picked by classId. Branches 0 to 2
 * only start coroutines in screenModelScope and return at once. Branch 3 closes the open dialog
 * and may chain into the track dialog, and the last branch opens dubbing selection. Edits to
 * mutableState go through update and leave a Loading state unchanged.
 */
package eu.kanade.tachiyomi.ui.entries.anime

import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.ui.more.NewUpdateScreenLambda0
import eu.kanade.tachiyomi.ui.player.PlaybackSelectionPreferences
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tachiyomi.core.common.util.lang.launchIO

class AnimeScreenLambda18(
    private val model: AnimeScreenModel,
    private val classId: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (classId) {
            0 -> {
                // The callback is built before the null check, so with no success state nothing is
                // launched and it goes unused.
                val onRemoved = NewUpdateScreenLambda0(9)
                val successState = model.successState
                if (successState != null) {
                    model.screenModelScope.launchIO(
                        AnimeScreenModel_toggleFavorite_2(successState, model, false, onRemoved),
                    )
                }
                return Unit
            }

            1 -> {
                model.screenModelScope.launchIO(AnimeScreenModel_resetAnimeMetadata_1(model))
                return Unit
            }

            2 -> {
                // Started with plain launch rather than launchIO, unlike branches 0 and 1.
                model.screenModelScope.launch(block = AnimeScreenModel_toggleFavorite_1_1(model))
                return Unit
            }

            3 -> {
                // Close the current dialog
                model.mutableState.update { state ->
                    when (state) {
                        AnimeScreenModel.State.Loading -> state
                        is AnimeScreenModel.State.Success -> state.copy(dialog = null)
                    }
                }

                // The track dialog opens only when autoOpenTrack is on and the dialog came from a
                // category change. Clearing the flag first keeps a later dismissal from reopening
                // it.
                if (model.autoOpenTrack && model.isFromChangeCategory) {
                    model.isFromChangeCategory = false
                    model.showTrackDialog()
                }

                return Unit
            }

            else -> {
                val animeId = model.animeId
                val preferenceStore = model.preferenceStore
                val successState = model.successState
                if (successState != null) {
                    val dubbings = successState.availablePlaybackDubbings
                    // The joined, de-duplicated, sorted list only tests whether any source offers
                    // a dubbing, and the dialog still receives the original dubbings object. For
                    // example, cdn [B, A] and kodik [A] give [A, B], so the dialog opens, while
                    // three empty lists leave the state alone.
                    val merged = (dubbings.cdn + dubbings.kodik + dubbings.parlorate).distinct().sorted()
                    // Saved choices are read from keys ending in animeId, one key per source for
                    // dubbing and one for quality. Quality falls back to "best" when unset.
                    if (merged.isNotEmpty()) {
                        // Open the dubbing selection with the saved per-anime choices
                        model.mutableState.update { state ->
                            when (state) {
                                AnimeScreenModel.State.Loading -> state
                                is AnimeScreenModel.State.Success -> state.copy(
                                    dialog = AnimeScreenModel.Dialog.SelectDubbing(
                                        dubbings,
                                        PlaybackSelectionPreferences(
                                            model.preferredPlayer,
                                            preferenceStore.getString("anime_dubbing_pref_cdn_$animeId", "").get(),
                                            preferenceStore.getString("anime_dubbing_pref_kodik_$animeId", "").get(),
                                            preferenceStore.getString("anime_dubbing_pref_parlorate_$animeId", "").get(),
                                            preferenceStore.getString("anime_quality_pref_cdn_$animeId", "best").get(),
                                            preferenceStore.getString("anime_quality_pref_kodik_$animeId", "best").get(),
                                            preferenceStore.getString("anime_quality_pref_parlorate_$animeId", "best").get(),
                                        ),
                                    ),
                                )
                            }
                        }
                    }
                }
                return Unit
            }
        }
    }
}
