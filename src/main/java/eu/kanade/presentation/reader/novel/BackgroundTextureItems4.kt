/*
 * Builds one clickable row per background texture inside a lazy list, and highlights the row whose
 * texture equals settings.backgroundTexture. A tap hands the texture to updateReadingTabSetting
 * along with the override flag, the source id, and two targets: an override copy that sets
 * backgroundTexture and the backgroundTexture preference.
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
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderBackgroundTexture
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings

internal fun LazyListScope.backgroundTextureItems(
    settings: NovelReaderSettings,
    overrideEnabled: Boolean,
    preferences: NovelReaderPreferences,
    sourceId: Long,
) {
    // Rows follow the enum's entries order, and each constant yields exactly one row.
    items(NovelReaderBackgroundTexture.entries) { texture ->
        val selected = settings.backgroundTexture == texture
        Surface(
            modifier = Modifier.clickable {
                updateReadingTabSetting(
                    overrideEnabled,
                    preferences,
                    sourceId,
                    texture,
                    { override, value -> override.copy(backgroundTexture = value) },
                    preferences::backgroundTexture,
                )
            },
            shape = RoundedCornerShape(12.dp),
            color = if (selected) {
                MaterialTheme.colorScheme.primaryContainer
            } else {
                MaterialTheme.colorScheme.surfaceVariant
            },
        ) {
            // The enum constant name is shown unchanged as the label.
            Text(text = texture.name)
        }
    }
}
