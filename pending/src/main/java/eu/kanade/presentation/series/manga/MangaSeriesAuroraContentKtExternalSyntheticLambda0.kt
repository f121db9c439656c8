/*
 * Holds every argument of MangaSeriesAuroraContent so that the call can be repeated when Compose
 * re-runs this scope. invoke receives the Composer and an Int, derives the changed flags and makes
 * the same call with the stored values. classId picks a branch, but both branches pass the same
 * arguments to the same function.
 */
package eu.kanade.presentation.series.manga

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import eu.kanade.tachiyomi.ui.series.manga.MangaSeriesScreenModel

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

// Recomposition entry point that re-invokes MangaSeriesAuroraContent with the captured arguments.
class MangaSeriesAuroraContentKtExternalSyntheticLambda0(
    private val state: MangaSeriesScreenModel.State,
    private val onBackClick: Function0<Unit>,
    private val onTitleClick: Function1<Any?, Unit>,
    private val onCoverClick: Function2<Any?, Any?, Unit>,
    private val onFilterClick: Function1<Any?, Unit>,
    private val onShareClick: Function0<Unit>,
    private val items: java.util.ArrayList<Any?>,
    private val onChipClick: Function2<Any?, Any?, Unit>,
    private val onRefreshClick: Function0<Unit>,
    private val onSelectClick: Function1<Any?, Unit>,
    private val onDeleteClick: Function1<Any?, Unit>,
    unused: Int,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {
    /**
     * p1 must be a Composer and p2 an Int. A value of any other type throws ClassCastException at
     * the cast, and the Int is not read after the cast.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        if (classId == 0) {
            val composer = p1 as Composer
            p2 as Int
            // The flags come from a fixed constant rather than from p2, so every re-run passes
            // identical flags.
            val changedFlags = Updater.updateChangedFlags(196609)
            MangaSeriesAuroraContent(state, onBackClick, onTitleClick, onCoverClick, onFilterClick, onShareClick, items, onChipClick, onRefreshClick, onSelectClick, onDeleteClick, composer, changedFlags)
        } else {
            val composer = p1 as Composer
            p2 as Int
            val changedFlags = Updater.updateChangedFlags(196609)
            MangaSeriesAuroraContent(state, onBackClick, onTitleClick, onCoverClick, onFilterClick, onShareClick, items, onChipClick, onRefreshClick, onSelectClick, onDeleteClick, composer, changedFlags)
        }
        return Unit
    }
}
