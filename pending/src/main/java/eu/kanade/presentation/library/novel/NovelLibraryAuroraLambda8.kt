/*
 * Captures every argument of one NovelLibraryAuroraCard call plus its two change-flag words, and
 * on invoke replays that call with the given composer. The fields are passed back in constructor
 * order, so a new card parameter must be added here in the same position.
 */
package eu.kanade.presentation.library.novel

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import tachiyomi.domain.library.model.AuroraLibraryCardStyle
import tachiyomi.domain.library.model.LibraryDisplayMode

// Restart body of NovelLibraryAuroraCard.
class NovelLibraryAuroraLambda8(
    private val item: NovelLibraryItem,
    private val badgeState: NovelLibraryBadgeState,
    private val selected: Boolean,
    private val modifier: Modifier,
    private val cornerRadius: Float,
    private val onClick: Function0<Unit>,
    private val onLongClick: Function0<Unit>,
    private val onBadgeClick: Function1<*, *>,
    private val isCompact: Boolean,
    private val style: AuroraLibraryCardStyle,
    private val displayMode: LibraryDisplayMode,
    private val count: Int?,
    private val onCountClick: Function1<*, *>,
    private val selection: Set<*>,
    private val showCount: Boolean,
    private val flags: Int,
    private val flags1: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Bit 0 is set on the first word only, so flags 4 becomes 5, while flags1 is converted as
        // captured.
        val realChanged = Updater.updateChangedFlags(flags or 1)
        val changedFlags0 = Updater.updateChangedFlags(flags1)
        NovelLibraryAuroraKt.NovelLibraryAuroraCard(
            item,
            badgeState,
            selected,
            modifier,
            cornerRadius,
            onClick,
            onLongClick,
            onBadgeClick,
            isCompact,
            style,
            displayMode,
            count,
            onCountClick,
            selection,
            showCount,
            composer,
            realChanged,
            changedFlags0,
        )
    }
}
