/*
 * Deletes one custom reader background when invoked as a plain () -> Unit callback. It first
 * removes the stored item. If removal fails, it shows a toast and changes nothing else. If the
 * deleted item was the one in use, it asks resolveCustomBackgroundDeletion what comes next and
 * writes the next custom id, its path, and either the CUSTOM source or a fallback preset plus the
 * PRESET source. Every successful removal ends by incrementing backgroundCatalogVersion.
 */
package eu.kanade.presentation.reader.novel

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderBackgroundSource
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings

internal class ReadingTabDeleteCustomBackgroundAction(
    private val context: Context,
    private val customItem: NovelReaderCustomBackgroundItem,
    private val importFailedMessage: String,
    private val settings: NovelReaderSettings,
    private val preferences: NovelReaderPreferences,
    private val overrideEnabled: Boolean,
    private val sourceId: Long,
    private val backgroundCatalogVersion: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // getOrDefault(false) treats a failed Result the same as an item that was not removed, so
        // both take the toast-and-return path.
        val removed = context.removeNovelReaderCustomBackgroundItem(customItem.id).getOrDefault(false)
        if (!removed) {
            Toast.makeText(context, importFailedMessage, Toast.LENGTH_SHORT).show()
            return
        }

        // When customBackgroundId is blank, customBackgroundPath stands in as the identifier, so a
        // selection recorded only by path still matches.
        val currentCustomId = settings.customBackgroundId.ifBlank { settings.customBackgroundPath }
        // Settings change only when the deleted item is the current selection; deleting any other
        // item just bumps the catalog version.
        if (currentCustomId == customItem.id) {
            // This read happens after the successful removal, so the next id is chosen from the
            // items listed now.
            val remainingItems = context.readNovelReaderCustomBackgroundItems()
            val remainingCustomIds = remainingItems.map { it.id }
            // A blank preset id becomes "linen_paper", so the resolver never receives a blank
            // current preset.
            val currentPresetId = settings.backgroundPresetId.ifBlank { "linen_paper" }
            val resolution = resolveCustomBackgroundDeletion(
                currentCustomId,
                customItem.id,
                remainingCustomIds,
                currentPresetId,
            )
            // The id is written before the path, and both come from the same resolution, so they
            // name the same item; the path is empty when no remaining item has that id.
            val nextCustomId = resolution.nextCustomId
            updateReadingTabSetting(
                overrideEnabled,
                preferences,
                sourceId,
                nextCustomId,
                { override, value -> override.copy(customBackgroundId = value) },
                preferences::customBackgroundId,
            )
            // The stored path follows whichever custom background is selected next
            updateReadingTabSetting(
                overrideEnabled,
                preferences,
                sourceId,
                remainingItems
                    .firstOrNull { it.id == resolution.nextCustomId }
                    ?.absolutePath
                    .orEmpty(),
                { override, value -> override.copy(customBackgroundPath = value) },
                preferences::customBackgroundPath,
            )
            // When the source must change, the preset id is written first, so the fallback preset
            // is already stored when the source switches to PRESET.
            if (resolution.keepCustomSource) {
                updateReadingTabSetting(
                    overrideEnabled,
                    preferences,
                    sourceId,
                    NovelReaderBackgroundSource.CUSTOM,
                    { override, value -> override.copy(backgroundSource = value) },
                    preferences::backgroundSource,
                )
            } else {
                updateReadingTabSetting(
                    overrideEnabled,
                    preferences,
                    sourceId,
                    resolution.fallbackPresetId,
                    { override, value -> override.copy(backgroundPresetId = value) },
                    preferences::backgroundPresetId,
                )
                updateReadingTabSetting(
                    overrideEnabled,
                    preferences,
                    sourceId,
                    NovelReaderBackgroundSource.PRESET,
                    { override, value -> override.copy(backgroundSource = value) },
                    preferences::backgroundSource,
                )
            }
        }
        // This runs for every successful removal, whether or not the item was selected, giving
        // observers of this state a new value; a failed removal returns earlier and leaves it
        // unchanged.
        backgroundCatalogVersion.intValue = backgroundCatalogVersion.intValue + 1
    }
}
