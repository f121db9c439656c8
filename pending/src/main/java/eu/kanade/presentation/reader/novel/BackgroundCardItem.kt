/*
 * Renders one background card for each index of a lazy list, choosing between a preset card and a
 * custom-image card. Selection is worked out from the reader settings and the selected custom id.
 * Each click, rename, replace and import handler is built inside remember, so the same handler
 * object is kept across recompositions until one of its keys changes. The rename target and input,
 * the pending replace id and the background catalog version are MutableState holders that are
 * handed to the custom-card handlers.
 */
package eu.kanade.presentation.reader.novel

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderBackgroundSource
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings

/**
 * Used as the per-index content lambda of a lazy list; Compose passes the LazyItemScope receiver
 * in as the first argument of invoke.
 */
class BackgroundCardItem(
    private val items: List<NovelReaderBackgroundCard>,
    private val settings: NovelReaderSettings,
    private val selectedCustomId: String?,
    private val overrideEnabled: Boolean,
    private val preferences: NovelReaderPreferences,
    private val sourceId: Long,
    private val replaceBackgroundPicker: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val context: Context,
    private val importFailedMessage: String,
    private val renameTarget: MutableState<NovelReaderCustomBackgroundItem?>,
    private val renameInput: MutableState<String>,
    private val pendingReplaceCustomId: MutableState<String?>,
    private val backgroundCatalogVersion: MutableIntState,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index comes from the lazy list, so it must lie within items or this throws.
        val item = items[index]
        // Preset cards match the preset id, custom cards the selected custom id
        val selected = item.preset?.let {
            // For a preset card the let block always yields a Boolean, so the elvis fallback runs
            // only for cards without a preset. For example, a preset card whose id matches
            // backgroundPresetId is still unselected while the source is CUSTOM.
            settings.backgroundSource == NovelReaderBackgroundSource.PRESET &&
                settings.backgroundPresetId == item.id
        } ?: (
            settings.backgroundSource == NovelReaderBackgroundSource.CUSTOM &&
                selectedCustomId == item.id
            )
        // let returns the non-null Unit from Surface, so the run branch is reached only when
        // preset is null.
        item.preset?.let {
            Surface(
                shape = (RoundedCornerShape(14.dp)),
                color = if (selected) {
                    // The selected card is filled with primaryContainer and every other preset
                    // card with surfaceVariant.
                    MaterialTheme.colorScheme.primaryContainer
                } else {
                    MaterialTheme.colorScheme.surfaceVariant
                },
                content = PresetCardContents(item),
                modifier = Modifier
                    .size(width = 178.dp, height = 186.dp)
                    .clickable(
                        onClick = remember(overrideEnabled, preferences, sourceId, item) {
                            // The handler is rebuilt only when the override flag, the preferences,
                            // the source id or the item changes.
                            PresetCardClick(
                                item = item,
                                preferences = preferences,
                                overrideEnabled = overrideEnabled,
                                sourceId = sourceId,
                            )
                        },
                    ),
            )
        } ?: run {
            // A card with neither a preset nor a custom item draws nothing; return leaves invoke
            // early.
            val customItem = item.customItem ?: return
            NovelReaderCustomBackgroundCard(
                item = customItem,
                selected = selected,
                onClick = remember(overrideEnabled, preferences, sourceId, customItem) {
                    CustomItemClick(
                        item = customItem,
                        preferences = preferences,
                        overrideEnabled = overrideEnabled,
                        sourceId = sourceId,
                    )
                },
                onRename = remember(customItem) {
                    // Receives the shared rename target and input holders. It is keyed only on the
                    // custom item.
                    CustomItemRename(
                        item = customItem,
                        renameTarget = renameTarget,
                        renameInput = renameInput,
                    )
                },
                onReplace = remember(customItem, replaceBackgroundPicker) {
                    // Receives the launcher for the image picker and the pending replace id
                    // holder.
                    CustomItemReplace(
                        item = customItem,
                        replaceBackgroundPicker = replaceBackgroundPicker,
                        pendingReplaceCustomId = pendingReplaceCustomId,
                    )
                },
                onImport = remember(
                    context,
                    customItem,
                    importFailedMessage,
                    settings,
                    overrideEnabled,
                    preferences,
                    sourceId,
                ) {
                    // Along with the settings and the per-source override values, this handler
                    // receives the catalog version counter.
                    CustomItemImport(
                        context = context,
                        item = customItem,
                        importFailedMessage = importFailedMessage,
                        settings = settings,
                        preferences = preferences,
                        overrideEnabled = overrideEnabled,
                        sourceId = sourceId,
                        backgroundCatalogVersion = backgroundCatalogVersion,
                    )
                },
                modifier = null,
            )
        }
    }
}
