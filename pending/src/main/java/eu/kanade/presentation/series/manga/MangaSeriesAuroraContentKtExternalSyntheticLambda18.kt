/*
 * Repeats a RenameSeriesDialog call with the stored title and callbacks when Compose re-runs its
 * scope. classId 0 calls the manga dialog, and any other value calls the novel dialog.
 */
package eu.kanade.presentation.series.manga

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

// Recomposition entry point for the manga or novel RenameSeriesDialog.
class MangaSeriesAuroraContentKtExternalSyntheticLambda18(
    private val currentTitle: String,
    private val onDismiss: Function0<Unit>,
    private val onRename: Function1<Any?, Unit>,
    private val changedFlags: Int,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        p2 as Int
        if (classId == 0) {
            // The stored flags are passed on with their lowest bit set.
            val updatedFlags = Updater.updateChangedFlags(changedFlags or 1)
            // Because of type erasure, the cast of onRename to a String callback is not checked at
            // runtime. A callback of the wrong type fails only when the dialog invokes it.
            eu.kanade.presentation.series.manga.RenameSeriesDialog(
                currentTitle, onDismiss, onRename as Function1<String, Unit>, composer, updatedFlags
            )
        } else {
            val updatedFlags = Updater.updateChangedFlags(changedFlags or 1)
            eu.kanade.presentation.series.novel.RenameSeriesDialog(
                currentTitle, onDismiss, onRename as Function1<String, Unit>, composer, updatedFlags
            )
        }
        return Unit
    }
}
