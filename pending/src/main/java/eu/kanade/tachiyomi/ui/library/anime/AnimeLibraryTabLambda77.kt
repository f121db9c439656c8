/*
 * Runs one of three callbacks from the anime library tab's content, chosen by classId. The
 * four-argument constructor takes its kind from the caller along with a screen model and a
 * Context; invoke treats kinds 0 and 1 as callbacks that take a LibraryAnime and start work
 * through launchIO. The three-argument constructor fixes kind 2, which takes a page index and, if
 * the index is valid and not already shown, launches a coroutine with the pager state. The two
 * Any? fields hold different types depending on the kind, so the casts in invoke succeed only when
 * classId matches what the constructor stored.
 */
package eu.kanade.tachiyomi.ui.library.anime

import android.content.Context
import androidx.compose.foundation.pager.DefaultPagerState
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.domain.library.anime.LibraryAnime

class AnimeLibraryTabLambda77 : Function1<Any?, Any?> {

    /**
     * Every branch launches into this scope and then returns Unit at once, so the launched work
     * runs after invoke has returned.
     */
    val scope: CoroutineScope

    /**
     * Holds a Context for kinds 0 and 1 and a DefaultPagerState for kind 2.
     */
    val pagerStateOrContext: Any?

    val tabsOrModel: Any?

    val classId: Int

    /**
     * Any classId other than 0 or 1 sends invoke to the pager branch, which would then fail
     * casting the model to ImmutableList.
     */
    constructor(scope: CoroutineScope, model: AnimeLibraryScreenModel, context: Context, i: Int) {
        this.classId = i
        this.scope = scope
        this.tabsOrModel = model
        this.pagerStateOrContext = context
    }

    constructor(list: ImmutableList<*>, defaultPagerState: DefaultPagerState, coroutineScope: CoroutineScope) {
        this.classId = 2
        this.tabsOrModel = list
        this.pagerStateOrContext = defaultPagerState
        this.scope = coroutineScope
    }

    // The launched blocks are the coroutine bodies generated for AnimeLibraryTab.Content
    override fun invoke(obj: Any?): Any? {
        // The argument's expected type depends on the kind: LibraryAnime for 0 and 1, Int for
        // every other value.
        when (this.classId) {
            0 -> {
                val animeLibraryScreenModel = this.tabsOrModel as AnimeLibraryScreenModel
                val context = this.pagerStateOrContext as Context
                val libraryAnime = obj as LibraryAnime
                // launchIO runs the body on the IO dispatcher, so the screen model call happens
                // off the main thread.
                this.scope.launchIO(
                    `AnimeLibraryTab$Content$12$7$1$1`(animeLibraryScreenModel, libraryAnime, context, null)
                        as suspend CoroutineScope.() -> Unit,
                )
                return Unit
            }
            1 -> {
                val animeLibraryScreenModel2 = this.tabsOrModel as AnimeLibraryScreenModel
                val context2 = this.pagerStateOrContext as Context
                val libraryAnime2 = obj as LibraryAnime
                this.scope.launchIO(
                    `AnimeLibraryTab$Content$animeTab$1$3$5$1$1`(animeLibraryScreenModel2, libraryAnime2, context2, null)
                        as suspend CoroutineScope.() -> Unit,
                )
                return Unit
            }
            else -> {
                val immutableList = this.tabsOrModel as ImmutableList<*>
                val pagerState = this.pagerStateOrContext as DefaultPagerState
                val intValue = obj as Int
                // This guard skips redundant or invalid page changes: with 3 tabs and the pager on
                // page 1, index 2 launches, index 1 does nothing because it is already current,
                // and 3 or -1 are ignored as out of range.
                if (intValue >= 0 && intValue < immutableList.size && pagerState.currentPage != intValue) {
                    this.scope.launch(
                        block = `AnimeLibraryTab$Content$12$2$1$1$1`(pagerState, intValue, null)
                            as suspend CoroutineScope.() -> Unit,
                    )
                }
                return Unit
            }
        }
    }
}
