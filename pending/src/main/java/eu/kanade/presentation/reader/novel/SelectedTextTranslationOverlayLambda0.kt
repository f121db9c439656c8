/*
 * Stores every argument of SelectedTextTranslationOverlay so that the same overlay call can be
 * replayed later with whatever Composer is handed in. The composer keeps this object and invokes
 * it when the overlay needs to run again, so each replay sees the state, callbacks and modifier
 * captured at construction.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel

// Restart callback that recomposes the overlay with forced changed flags.
internal class SelectedTextTranslationOverlayLambda0(
    private val state: NovelReaderScreenModel.State.Success,
    private val onDismiss: () -> Unit,
    private val onSearch: () -> Unit,
    private val onTranslate: () -> Unit,
    private val modifier: Modifier,
    private val onTabChange: () -> Unit,
    private val onCopy: () -> Unit,
    private val onClose: () -> Unit,
    private val onWordSelected: (String) -> Unit,
    changed: Int,
    private val classId: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Both classId branches make the identical call, so the value picked at construction does
        // not change what is drawn.
        when (classId) {
            0 -> {
                // The changed flags come from a fixed value run through
                // Updater.updateChangedFlags, not from the changed argument of invoke.
                SelectedTextTranslationOverlay(
                    state,
                    onDismiss,
                    onSearch,
                    onTranslate,
                    modifier,
                    onTabChange,
                    onCopy,
                    onClose,
                    onWordSelected,
                    composer,
                    Updater.updateChangedFlags(9)
                )
            }
            else -> {
                SelectedTextTranslationOverlay(
                    state,
                    onDismiss,
                    onSearch,
                    onTranslate,
                    modifier,
                    onTabChange,
                    onCopy,
                    onClose,
                    onWordSelected,
                    composer,
                    Updater.updateChangedFlags(9)
                )
            }
        }
    }
}
