/*
 * Packs four library-tab callbacks into one function type: each public constructor stores a kind
 * number and five captured values in fixed slots, and invoke casts those slots back according to
 * kind. Kind 0 sends a search query to the current section, kind 1 launches work for selected
 * novels and closes a dialog, kind 2 launches work for a clicked novel item, and any other kind
 * returns a category's item count. The slots are positional, so the order in which each
 * constructor passes its values must match the casts in invoke.
 */
package eu.kanade.tachiyomi.ui.library.anime

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.library.novel.NovelLibraryItem
import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryScreenModel
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tachiyomi.domain.category.model.Category

/**
 * Callbacks of the library tab sharing one class; [kind] selects which callback
 * the captured values belong to.
 */
@Suppress("LongParameterList")
class AnimeLibraryTabCallbacks private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?
) : (Any?) -> Any? {

    /** Runs a search query in the library of the current section. */
    constructor(
        section: AnimeLibraryTab.Section?,
        animeModel: AnimeLibraryScreenModel,
        mangaModel: MangaLibraryScreenModel,
        novelModel: NovelLibraryScreenModel?,
        novelSearchQueryState: MutableState<String?>
    ) : this(0, section, animeModel, mangaModel, novelModel, novelSearchQueryState)

    /** Launches the work for a selected set of novels and hides the dialog. */
    constructor(
        scope: CoroutineScope,
        novelModel: NovelLibraryScreenModel?,
        context: Context,
        snackbarHostState: SnackbarHostState,
        dialogState: MutableState<Boolean>
    ) : this(1, scope, context, snackbarHostState, novelModel, dialogState)

    /** Launches the work for a clicked novel item. */
    constructor(
        scope: CoroutineScope,
        navigator: Navigator,
        snackbarHostState: SnackbarHostState,
        context: Context,
        novelModel: NovelLibraryScreenModel?
    ) : this(2, scope, navigator, snackbarHostState, novelModel, context)

    /** Returns the number of items of a category in the current section. */
    constructor(
        section: AnimeLibraryTab.Section?,
        novelState: NovelLibraryScreenModel.State,
        animeState: MutableState<*>,
        mangaState: MutableState<*>,
        showCountState: State<Boolean>
    ) : this(3, section, novelState, mangaState, showCountState, animeState)

    /**
     * The argument's type depends on kind: a query string, a set of selected ids, a
     * NovelLibraryItem or a Category, and a wrong type throws ClassCastException. Kinds 0 to 2
     * return Unit, and the count branch returns an Int or null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                val section = first as AnimeLibraryTab.Section?
                val animeModel = second as AnimeLibraryScreenModel
                val mangaModel = third as MangaLibraryScreenModel
                val novelModel = fourth as NovelLibraryScreenModel?
                val novelSearchQueryState = fifth as MutableState<String?>
                // A null query is passed on unchanged to search.
                val query = value as String?
                when (section) {
                    AnimeLibraryTab.Section.Anime -> animeModel.search(query)
                    AnimeLibraryTab.Section.Manga -> mangaModel.search(query)
                    // The novel query is also kept in a state holder, which is updated even when
                    // the novel model is null.
                    AnimeLibraryTab.Section.Novel -> {
                        novelSearchQueryState.value = query
                        novelModel?.search(query)
                    }
                    // With no section known, the query is dropped.
                    null -> Unit
                }
                Unit
            }
            // The slots here follow the delegating constructor's order (scope, context, snackbar,
            // model, dialog), not its parameter order.
            1 -> {
                val scope = first as CoroutineScope
                val context = second as Context
                val snackbarHostState = third as SnackbarHostState
                val novelModel = fourth as NovelLibraryScreenModel?
                val dialogState = fifth as MutableState<Boolean>
                val selection = value as Set<*>
                scope.launch(
                    block = novelSelectionCoroutine(novelModel, selection, context, snackbarHostState)
                )
                // The dialog closes right after launch returns, before the launched work
                // completes.
                dialogState.value = false
                Unit
            }
            2 -> {
                val scope = first as CoroutineScope
                val navigator = second as Navigator
                val snackbarHostState = third as SnackbarHostState
                val novelModel = fourth as NovelLibraryScreenModel?
                val context = fifth as Context
                val item = value as NovelLibraryItem
                scope.launch(
                    block = novelItemCoroutine(navigator, snackbarHostState, context, novelModel, item)
                )
                Unit
            }
            else -> {
                val section = first as AnimeLibraryTab.Section?
                val novelState = second as NovelLibraryScreenModel.State
                // The constructor takes MutableState values, which are read here as plain State
                // because only value is needed; the slots hold manga, show-count and anime state
                // in that order.
                val mangaState = third as State<*>
                val showCountState = fourth as State<*>
                val animeState = fifth as State<*>
                val category = value as Category
                when (section) {
                    AnimeLibraryTab.Section.Anime ->
                        (animeState.value as AnimeLibraryScreenModel.State).getAnimeCountForCategory(category)
                    AnimeLibraryTab.Section.Manga ->
                        (mangaState.value as MangaLibraryScreenModel.State).getMangaCountForCategory(category)
                    AnimeLibraryTab.Section.Novel -> {
                        // Without counts shown, a count is only given while searching
                        if (!(showCountState.value as Boolean) && novelState.searchQuery.isNullOrEmpty()) {
                            // Example: with counts hidden and searchQuery null, this branch
                            // returns null.
                            null
                        } else {
                            // Example: with counts hidden and a search query set, the result is
                            // the size of that category's list; a category missing from library
                            // gives 0 instead of null.
                            novelState.library[category]?.size ?: 0
                        }
                    }
                    // No section gives no count.
                    null -> null
                }
            }
        }
    }
}
