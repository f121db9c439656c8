/*
 * Recomposes ReaderFontSection from the fourteen values captured at construction, passing them in
 * the same order followed by the Composer that Compose supplies. The values are the title,
 * selection index, enabled and expanded state, labels, font list, callbacks, context and error
 * message.
 */
package eu.kanade.presentation.reader.novel

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

@Suppress("NAME_SHADOWING")
class ReadingTabKtExternalSyntheticLambda101(
    val title: String,
    val selectedIndex: Int,
    val enabled: Boolean,
    val subtitle: String,
    val expanded: Boolean,
    val onToggle: () -> Unit,
    val label: String,
    val description: String,
    val fontOptions: List<Any?>,
    val onSelect: (String?) -> Unit,
    val onRemove: (String?) -> Unit,
    val context: Context,
    val errorMessage: String,
    val onImport: () -> Unit,
    val changed: Int,
    val changed1: Int,
    val defaults: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, ignored: Int) {
        // Only the first flag word gets its lowest bit set. changed1 is converted unchanged and
        // defaults is passed as is, so the three words follow the composer in the same order they
        // were captured.
        val changedFlags = Updater.updateChangedFlags(changed or 1)
        val changedFlags1 = Updater.updateChangedFlags(changed1)
        ReaderFontSection(
            title, selectedIndex, enabled, subtitle, expanded, onToggle, label, description, fontOptions, onSelect,
            onRemove, context, errorMessage, onImport, composer, changedFlags, changedFlags1, defaults,
        )
        return Unit
    }
}
