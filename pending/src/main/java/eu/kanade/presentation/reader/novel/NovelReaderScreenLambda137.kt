/*
 * A composable content lambda taking an animation scope, a Composer and the changed flags, with
 * two forms set by which public constructor built it. The first form forwards a label, its
 * selection flag and its edit, save and delete callbacks to ItemActionsContent within the
 * AnimatedVisibilityScope. The second form draws a HosterTrack row, with an animated section below
 * it that is visible only when the hoster state is Ready and the locked flag is true. Its click
 * handler is kept in the composer's remembered slot and rebuilt only when the quality callback or
 * the index changes.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import eu.kanade.presentation.browse.anime.AnimeExtensionsLambda7
import eu.kanade.presentation.components.TabbedScreenAuroraLambda19
import eu.kanade.tachiyomi.ui.player.controls.components.sheets.HosterState
import eu.kanade.tachiyomi.ui.player.controls.components.sheets.HosterTrack

class NovelReaderScreenLambda137 private constructor(
    val classId: Int,
    val flag: Boolean,
    val index: Int,
    val item: Any?,
    val detail: Any?,
    val primaryAction: Any?,
    val secondaryAction: Any?,
) : (Any?, Any?, Any?) -> Any? {

    constructor(
        isSelected: Boolean,
        index: Int,
        label: String,
        onEdit: () -> Unit,
        onSave: () -> Unit,
        onDelete: () -> Unit,
    ) : this(
        flag = isSelected,
        index = index,
        item = label,
        detail = onEdit,
        primaryAction = onSave,
        secondaryAction = onDelete,
        classId = 0,
    )

    /**
     * In this form, highlighted.first must be a Number. It is compared with index to decide
     * whether this row is the selected one.
     */
    constructor(
        state: HosterState,
        highlighted: Pair<*, *>,
        index: Int,
        isLockedForm: Boolean,
        onLockedQualityChange: Function1<*, *>,
        onIndexChange: Function2<*, *, *>,
    ) : this(
        flag = isLockedForm,
        index = index,
        item = state,
        detail = highlighted,
        primaryAction = onLockedQualityChange,
        secondaryAction = onIndexChange,
        classId = 1,
    )

    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        return when (classId) {
            0 -> {
                ItemActionsContent(
                    this.flag,
                    this.index,
                    item as String,
                    detail as () -> Unit,
                    primaryAction as () -> Unit,
                    secondaryAction as () -> Unit,
                    scope as AnimatedVisibilityScope,
                    composer as Composer,
                    changed as Int,
                )
            }
            else -> {
                val state = item as HosterState
                val pair = detail as Pair<*, *>
                val onLockedQualityChange = primaryAction as Function1<*, *>
                val onIndexChange = secondaryAction as Function2<*, *, *>
                val itemComposer = composer as Composer
                val itemChanged = changed as Int
                // The body runs unless changed masked with 0x11 equals 16. For example, changed =
                // 16 skips the body, while 17 or 0 runs it.
                if (itemComposer.shouldExecute((itemChanged and 0x11) != 16, itemChanged and 1)) {
                    val selectedIndex = this.index
                    // For example, a pair whose first value is 2 marks the row selected when index
                    // is 2, and unselected when index is 3.
                    val isSelected = (pair.first as Number).toInt() == selectedIndex
                    // The non-short-circuit or makes both changed() calls run on every pass, so
                    // the composer records both inputs each time.
                    val invalid = itemComposer.changed(onLockedQualityChange) or itemComposer.changed(selectedIndex)
                    var onClick = itemComposer.rememberedValue()
                    // A new click handler is built on first composition, when the slot is still
                    // Empty, or when either input changed. Otherwise the remembered handler is
                    // reused.
                    if (invalid || onClick == Composer.Empty) {
                        onClick = TabbedScreenAuroraLambda19(onLockedQualityChange, selectedIndex, 7)
                        itemComposer.updateRememberedValue(onClick)
                    }
                    HosterTrack(state, isSelected, this.flag, onClick as () -> Unit, null, itemComposer, 0)
                    // The section expands vertically when the state becomes Ready with the flag
                    // set. It shrinks once either condition stops holding.
                    AnimatedVisibility(
                        state is HosterState.Ready && this.flag,
                        null,
                        expandVertically(),
                        shrinkVertically(),
                        null,
                        rememberComposableLambda(
                            -1519587661,
                            AnimeExtensionsLambda7(state, pair, selectedIndex, onIndexChange, 6),
                            itemComposer,
                        ),
                        itemComposer,
                        200064,
                        18,
                    )
                } else {
                    // Nothing was emitted on this pass, so the composer skips to the end of this
                    // group to keep its slots aligned.
                    itemComposer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
