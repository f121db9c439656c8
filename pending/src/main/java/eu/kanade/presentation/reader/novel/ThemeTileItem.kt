/*
 * Renders one colour theme tile for each index of a lazy list and marks a tile as selected when
 * its theme equals selectedTheme. Each tile's click handler is remembered, keyed on the override
 * flag, the preferences, the source id and the theme.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderColorTheme
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences

class ThemeTileItem(
    private val items: List<NovelReaderColorTheme>,
    private val selectedTheme: NovelReaderColorTheme,
    private val overrideEnabled: Boolean,
    private val preferences: NovelReaderPreferences,
    private val sourceId: Long,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if the list passes an index outside items.
        val item = items[index]
        ThemeTile(
            theme = item,
            selected = selectedTheme == item,
            onClick = remember(overrideEnabled, preferences, sourceId, item) {
                ThemeClickAction(
                    theme = item,
                    preferences = preferences,
                    overrideEnabled = overrideEnabled,
                    sourceId = sourceId,
                )
            },
        )
    }
}
