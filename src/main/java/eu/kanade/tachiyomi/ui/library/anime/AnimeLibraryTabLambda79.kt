/*
 * Four callbacks on one AnimeLibraryScreenModel, chosen by classId. Kinds 0 and 1 flip an item's
 * pinned flag by launching setPinned through launchIO in the screen model's scope. Kind 2 picks a
 * column-count preference from a Boolean and returns it as state. Any other kind stores an Int as
 * the active category index.
 */
package eu.kanade.tachiyomi.ui.library.anime

import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.core.preference.asState
import kotlinx.coroutines.CoroutineScope
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.domain.library.anime.LibraryAnime
import tachiyomi.domain.library.service.LibraryPreferences

class AnimeLibraryTabLambda79(
    val screenModel: AnimeLibraryScreenModel,
    val classId: Int,
) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        val i = this.classId
        val animeLibraryScreenModel = this.screenModel
        when (i) {
            0 -> {
                val item = obj as AnimeLibraryItem
                val libraryAnime: LibraryAnime = item.libraryAnime
                // The new value is the negation of the value read now, so an entry whose pinned is
                // true is sent false, and one that is false is sent true.
                val pinned = !libraryAnime.pinned
                // The work runs in screenModelScope on the IO dispatcher, so it is tied to the
                // screen model's lifetime rather than the composition's.
                animeLibraryScreenModel.screenModelScope.launchIO(
                    `AnimeLibraryScreenModel$setPinned$1`(animeLibraryScreenModel, libraryAnime, pinned, null)
                        as suspend CoroutineScope.() -> Unit,
                )
                return Unit
            }
            1 -> {
                val it = obj as AnimeLibraryItem
                val libraryAnime2: LibraryAnime = it.libraryAnime
                val pinned2 = !libraryAnime2.pinned
                animeLibraryScreenModel.screenModelScope.launchIO(
                    `AnimeLibraryScreenModel$setPinned$1`(animeLibraryScreenModel, libraryAnime2, pinned2, null)
                        as suspend CoroutineScope.() -> Unit,
                )
                return Unit
            }
            2 -> {
                // true selects the landscape key and false the portrait key.
                val booleanValue = obj as Boolean
                val libraryPreferences: LibraryPreferences = animeLibraryScreenModel.libraryPreferences
                // Both keys default to 3 columns when unset, and asState wraps the chosen
                // preference as state in screenModelScope.
                return (
                    if (booleanValue) {
                        libraryPreferences.preferenceStore.getInt("pref_animelib_columns_landscape_key", 3)
                    } else {
                        libraryPreferences.preferenceStore.getInt("pref_animelib_columns_portrait_key", 3)
                    }
                    ).asState(animeLibraryScreenModel.screenModelScope)
            }
            else -> {
                // The index is stored without any range check; an argument that is not an Int
                // throws ClassCastException before the write.
                val intValue = obj as Int
                animeLibraryScreenModel.activeCategoryIndex = intValue
                return Unit
            }
        }
    }
}
