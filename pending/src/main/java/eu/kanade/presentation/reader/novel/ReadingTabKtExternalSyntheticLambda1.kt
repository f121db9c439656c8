/*
 * Restarts one of two theme-tile composables with the values it captured. When Compose invokes it
 * with a Composer, classId 0 selects ThemeTile and any other value selects
 * NovelReaderThemePreviewTile, and both get the same theme, selection state and click handler.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import eu.kanade.presentation.more.settings.screen.NovelReaderThemePreviewTile
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderColorTheme

@Suppress("NAME_SHADOWING")
class ReadingTabKtExternalSyntheticLambda1(
    val theme: NovelReaderColorTheme,
    val selected: Boolean,
    val onClick: () -> Unit,
    val changed: Int,
    val classId: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, ignored: Int) {
        when (classId) {
            0 -> {
                // The stored changed flags have their lowest bit set before
                // Updater.updateChangedFlags converts them, and the Int passed to invoke is
                // ignored.
                val changedFlags = Updater.updateChangedFlags(changed or 1)
                ThemeTile(theme, selected, onClick, composer, changedFlags)
                return Unit
            }
            else -> {
                val changedFlags = Updater.updateChangedFlags(changed or 1)
                NovelReaderThemePreviewTile(theme, selected, onClick, composer, changedFlags)
                return Unit
            }
        }
    }
}
