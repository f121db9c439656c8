/*
 * Renders one theme preview tile per preset in a lazy list and marks the tile whose preset equals
 * selectedTheme. Each tile's click handler is a NovelReaderThemePresetRowSelect kept in the
 * composer's remembered slots and replaced only when onSelect or the preset changes.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import eu.kanade.presentation.util.runComposable
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderColorTheme
import kotlin.Unit
import kotlin.jvm.functions.Function4

class NovelReaderThemePresetRowItemContent(
    val items: List<NovelReaderColorTheme>,
    val selectedTheme: NovelReaderColorTheme?,
    val onSelect: (NovelReaderColorTheme) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // The change bits are completed as in the font row: scope adds 4 or 2 under mask 6, and
        // index adds 32 or 16 under mask 0x30, unless the caller already set them.
        val changed1 = changed or if (changed and 6 == 0) {
            if (composer.changed(scope)) 4 else 2
        } else {
            changed
        }
        val changed2 = changed1 or if (changed and 0x30 == 0) {
            if (composer.changed(index)) 32 else 16
        } else {
            changed1
        }
        val composer1 = composer
        if (!composer1.shouldExecute(changed2 and 0x93 != 0x92, changed2 and 1)) {
            composer1.skipToGroupEnd()
        } else {
            val preset = items[index]

            composer1.startReplaceGroup(-93805719)
            // Uses the theme's equals; a null selectedTheme marks no tile, since the list's
            // elements are non-null.
            val compareEquals = selectedTheme == preset
            val obj2 = onSelect
            val changedArg = composer1.changed(obj2) or composer1.changedInstance(preset)
            var func = composer1.rememberedValue()
            if (changedArg || func == Composer.Empty) {
                // A fresh handler object is stored only on first composition or after onSelect or
                // the preset changed, so the tile otherwise receives the same instance.
                func = NovelReaderThemePresetRowSelect(obj2, preset)
                composer1.updateRememberedValue(func)
            }

            runComposable(composer1, 0) {
                NovelReaderThemePreviewTile(
                    preset,
                    compareEquals,
                    func as () -> Unit,
                )
            }
            composer1.endReplaceGroup()
        }
    }
}
