/*
 * Adds one lazy list item per bundled background card, each with a key from the card id, a content
 * type and composable content. The content receives the current selection and the state needed to
 * change it. The selection is worked out once per call, before any item is emitted, so every card
 * compares against the same id.
 */
package eu.kanade.presentation.reader.novel

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings

/**
 * Fills the background row of the reading tab with the bundled background cards.
 */
class ReadingTabLambda30(
    val settings: NovelReaderSettings,
    val bundledBackgroundCards: List<NovelReaderBackgroundCard>,
    val isPerSource: Boolean,
    val preferences: NovelReaderPreferences,
    val sourceId: Long,
    val customBackgroundImageLauncher: ManagedActivityResultLauncher<*, *>,
    val context: Context,
    val label: String,
    val customBackground: MutableState<*>,
    val showBackgroundPicker: MutableState<*>,
    val customBackgroundPicker: MutableState<*>,
    val backgroundBrightnessPercent: MutableIntState,
) : (Any?) -> Any? {

    override fun invoke(p: Any?): Any? {
        val scope = p as LazyListScope
        val customBackgroundId = settings.customBackgroundId
        // A blank id falls back to the stored custom background path
        val selectedBackgroundId = if (customBackgroundId.isBlank()) settings.customBackgroundPath else customBackgroundId
        // Keys come from each card's id instead of its index, so an item stays tied to its card if
        // the list order changes.
        val cardId = ReadingTabLambda3(28)
        val bundledCount = bundledBackgroundCards.size
        val key = ReadingTabBackgroundCardKey(cardId, bundledBackgroundCards)
        val contentType = ReadingTabBackgroundCardContentType(bundledBackgroundCards)
        // The content gets the resolved selectedBackgroundId rather than settings alone, so the
        // highlighted card follows the fallback to the stored path.
        val itemContent = ReadingTabBackgroundCardItemContent(
            bundledBackgroundCards,
            settings,
            selectedBackgroundId,
            isPerSource,
            preferences,
            sourceId,
            customBackgroundImageLauncher,
            context,
            label,
            customBackground,
            showBackgroundPicker,
            customBackgroundPicker,
            backgroundBrightnessPercent,
        )
        // The item count equals the bundled list size, so an empty list emits no items; Unit is
        // returned because this runs as a LazyListScope content block.
        scope.items(bundledCount, key, contentType, composableLambdaInstance(802480018, true, itemContent))
        return Unit
    }
}
