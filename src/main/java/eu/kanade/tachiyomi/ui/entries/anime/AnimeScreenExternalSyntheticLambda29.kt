/*
 * Handles a single argument with three captured values whose types depend on classId. Case 0
 * handles an edit-cover menu action. Case 1 starts an anime update with submitted text. Every
 * other classId merges newly arrived suggestions into a shared list and sends the whole list on.
 */
package eu.kanade.tachiyomi.ui.entries.anime

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import eu.kanade.domain.entries.anime.interactor.UpdateAnime
import eu.kanade.presentation.entries.EditCoverAction
import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import kotlinx.coroutines.CoroutineScope
import cafe.adriel.voyager.core.model.screenModelScope
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.domain.entries.anime.model.Anime

/**
 * Shared single-argument lambdas with three captured values; [classId] selects which one runs.
 */
class AnimeScreenExternalSyntheticLambda29(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val classId: Int,
) : Function1<Any?, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (classId) {
            0 -> {
                val launcher = first as ManagedActivityResultLauncher<String, *>
                val model = second as AnimeImageScreenModel
                val context = third as Context
                val action = p1 as EditCoverAction
                // Ordinal 0 opens the picker for any image type. Ordinal 1 deletes the custom
                // image. Any other ordinal throws NoWhenBranchMatchedException.
                when (action.ordinal) {
                    0 -> launcher.launch("image/*")
                    1 -> {
                        val anime = model.state.value
                        // The delete is skipped while the model has no anime loaded.
                        if (anime != null) {
                            val id = anime.id
                            model.screenModelScope.launchIO(
                                AnimeImageScreenModelDeleteCustomImage1(model, id, context, null),
                            )
                        }
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            // p1 is the text passed on to the update coroutine, together with the success state.
            // The scope is the one captured at construction.
            1 -> {
                val scope = first as CoroutineScope
                val updateAnime = second as UpdateAnime
                val success = third as AnimeScreenModel.State.Success
                val text = p1 as String
                scope.launchIO(AnimeScreenContent10111(updateAnime, success, text, null))
            }
            else -> {
                val suggestions = first as MutableList<SuggestionItem>
                val model = second as AnimeScreenModel
                val anime = third as Anime
                val newSuggestions = p1 as List<SuggestionItem>
                // The lock guards the shared list against merges that overlap. Deduping is by
                // providerUrl against what is already stored. For example, with stored URLs {a,
                // b}, new items a and c add only c. Two new items with the same fresh URL are both
                // added, because the check uses only the URLs present before the merge.
                synchronized(suggestions) {
                    // Only add suggestions whose provider URL is not already present
                    val existingUrls = suggestions.map { it.providerUrl }.toSet()
                    suggestions.addAll(newSuggestions.filter { !existingUrls.contains(it.providerUrl) })
                }
                // Called outside the lock with the full accumulated list, not just the new items.
                model.emitProgressiveSuggestions(suggestions, anime)
            }
        }
    }
}
