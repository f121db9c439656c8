/*
 * Adds one rounded, clickable row to a lazy list for each appearance mode, and tints the row that
 * matches the current settings. Tapping a row sends that mode to the shared reading-tab update
 * helper. The helper receives the override flag, the source id, a copy function for the per-source
 * override and the global appearanceMode preference.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderAppearanceMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings

internal fun LazyListScope.appearanceModeItems(
    settings: NovelReaderSettings,
    overrideEnabled: Boolean,
    preferences: NovelReaderPreferences,
    sourceId: Long,
) {
    // There is one row per enum constant, in declaration order, so a new constant gets its own row
    // with no other change here.
    items(NovelReaderAppearanceMode.entries) { mode ->
        val selected = settings.appearanceMode == mode
        Surface(
            modifier = Modifier.clickable {
                // The click does not set the highlight itself; it only writes the mode through the
                // helper.
                updateReadingTabSetting(
                    overrideEnabled,
                    preferences,
                    sourceId,
                    mode,
                    { override, value -> override.copy(appearanceMode = value) },
                    preferences::appearanceMode,
                )
            },
            shape = RoundedCornerShape(12.dp),
            color = if (selected) {
                MaterialTheme.colorScheme.primaryContainer
            } else {
                MaterialTheme.colorScheme.surfaceVariant
            },
        ) {
            // The label is the raw constant name, not a localized string.
            Text(text = mode.name)
        }
    }
}
