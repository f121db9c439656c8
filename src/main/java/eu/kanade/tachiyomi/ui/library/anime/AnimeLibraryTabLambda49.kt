/*
 * Holds a screen model and a mutable state and runs one of two actions chosen by an id set in the
 * constructor: pinning the current selection or building a display mode state. The two
 * constructors differ only in parameter order and the id they set.
 */
package eu.kanade.tachiyomi.ui.library.anime

import androidx.compose.runtime.MutableState
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.core.preference.asState
import tachiyomi.domain.library.service.LibraryPreferences

/**
 * Class id 0 pins or unpins every selected library entry; class id 1 returns the display mode
 * preference state, picking the anime one when the held state is true.
 */
class AnimeLibraryTabLambda49 : Function1<Any?, Any?> {
    val model: AnimeLibraryScreenModel
    val libraryDisplayMode: MutableState<*>
    val classId: Int

    constructor(state: MutableState<*>, model: AnimeLibraryScreenModel) {
        this.classId = 0
        this.libraryDisplayMode = state
        this.model = model
    }

    constructor(
        model: AnimeLibraryScreenModel,
        state: MutableState<*>,
    ) {
        this.classId = 1
        this.model = model
        this.libraryDisplayMode = state
    }

    override fun invoke(p1: Any?): Any {
        when (this.classId) {
            0 -> {
                val pinned = p1 as Boolean
                // The selection is read at call time, so an empty selection changes nothing.
                for (anime in (libraryDisplayMode.value as AnimeLibraryScreenModel.State).selection) {
                    model.setPinned(anime, pinned)
                }
                return Unit
            }
            else -> {
                // In this mode the held state must contain a Boolean rather than library state.
                val animeMode = libraryDisplayMode.value as Boolean
                val libraryPreferences: LibraryPreferences = model.libraryPreferences
                // Each call creates a new state bound to the model's scope.
                return (if (animeMode) libraryPreferences.animeDisplayMode() else libraryPreferences.displayMode())
                    .asState(model.screenModelScope)
            }
        }
    }
}
