/*
 * Stores the arguments for one of eight composable calls in three untyped slots plus a flag and
 * two ints, then replays that call when invoked with a Composer. Each constructor fills the same
 * seven fields. Four constructors fix `variant` at 3, 4, 5 or 6, and the other two take it from
 * the caller. invoke switches on `variant`, casts first, second and third back to the types that
 * branch expects, and forwards them together with flag, firstInt and secondInt. Construction
 * checks no types, so a slot holding the wrong type fails with a ClassCastException only when
 * invoke runs.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import dev.valdebex.seeker.Segment
import eu.kanade.presentation.browse.anime.components.BrowseAnimeSourceListItem
import eu.kanade.presentation.browse.manga.components.BrowseMangaSourceListItem
import eu.kanade.presentation.download.DownloadEngineActionsRow
import eu.kanade.presentation.entries.anime.ClickableRow
import eu.kanade.presentation.util.Tab
import eu.kanade.tachiyomi.ui.player.controls.components.VolumeSlider
import eu.kanade.tachiyomi.ui.player.controls.components.sheets.ChapterTrack
import java.io.Serializable
import tachiyomi.core.common.preference.TriState
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.presentation.core.components.TriStateItem

class HomeScreenItem : Function2<Composer, Int, Unit> {
    /**
     * Selects the branch of invoke. Values 0 to 6 each have their own call, and every other value,
     * negatives included, falls into the TriStateItem branch.
     */
    val variant: Int
    /**
     * How firstInt and secondInt are used depends on the branch. In 0, 4 and the final branch,
     * firstInt is ORed with 1 to form the flags and secondInt is passed last. In 6 the two roles
     * swap, and in 1, 2, 3 and 5 both are passed as plain arguments.
     */
    val firstInt: Int
    val secondInt: Int
    /**
     * What these slots mean is fixed only by `variant`. For example, variant 1 reads an Anime, a
     * click callback and a long-click callback from them.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val flag: Boolean

    /**
     * Fixed to the VolumeSlider branch, which reads first as IntRange, second as ClosedRange<Int>
     * and third as Modifier, in the same order they are stored here.
     */
    constructor(
        firstInt: Int,
        secondInt: Int,
        range: IntRange,
        boostRange: ClosedRange<Int>,
        modifier: Modifier,
        flag: Boolean,
        flags: Int,
    ) {
        variant = 5
        this.firstInt = firstInt
        this.secondInt = secondInt
        first = range
        second = boostRange
        third = modifier
        this.flag = flag
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        when (variant) {
            0 -> {
                val screen = first as HomeScreen
                val tab = second as Tab
                val modifier = third as Modifier
                // The lowest bit is forced on. A firstInt of 2 gives 1 or 2 = 3, while a firstInt
                // of 1 or 3 is passed through unchanged.
                val updatedFlags = Updater.updateChangedFlags(1 or firstInt)
                screen.NavigationIconItem(tab, flag, modifier, composer, updatedFlags, secondInt)
            }
            1 -> {
                val anime = first as Anime
                val onClick = second as () -> Unit
                val onLongClick = third as () -> Unit
                val updatedFlags = Updater.updateChangedFlags(1)
                BrowseAnimeSourceListItem(anime, flag, onClick, onLongClick, firstInt, secondInt, composer, updatedFlags)
            }
            2 -> {
                val manga = first as Manga
                val onClick = second as () -> Unit
                val onLongClick = third as () -> Unit
                val updatedFlags = Updater.updateChangedFlags(1)
                BrowseMangaSourceListItem(manga, flag, onClick, onLongClick, firstInt, secondInt, composer, updatedFlags)
            }
            3 -> {
                val firstAction = first as () -> Unit
                val secondAction = second as () -> Unit
                val thirdAction = third as () -> Unit
                val updatedFlags = Updater.updateChangedFlags(1)
                DownloadEngineActionsRow(
                    flag,
                    firstInt,
                    secondInt,
                    firstAction,
                    secondAction,
                    thirdAction,
                    composer,
                    updatedFlags,
                )
            }
            4 -> {
                val text = first as String
                val icon = second as ImageVector
                val onClick = third as () -> Unit
                val updatedFlags = Updater.updateChangedFlags(1 or firstInt)
                ClickableRow(text, icon, onClick, flag, composer, updatedFlags, secondInt)
            }
            5 -> {
                val range = first as IntRange
                val boostRange = second as ClosedRange<Int>
                val modifier = third as Modifier
                val updatedFlags = Updater.updateChangedFlags(1)
                VolumeSlider(firstInt, secondInt, range, boostRange, modifier, flag, composer, updatedFlags)
            }
            6 -> {
                val segment = first as Segment
                val onClick = second as () -> Unit
                val modifier = third as Modifier
                // Here secondInt carries the flags and firstInt is an ordinary argument to
                // ChapterTrack, the reverse of branches 0 and 4.
                val updatedFlags = Updater.updateChangedFlags(secondInt or 1)
                ChapterTrack(segment, firstInt, flag, onClick, modifier, composer, updatedFlags)
            }
            else -> {
                val label = first as String
                val state = second as TriState
                val onClick = third as (TriState) -> Unit
                val updatedFlags = Updater.updateChangedFlags(firstInt or 1)
                TriStateItem(label, state, flag, onClick, composer, updatedFlags, secondInt)
            }
        }
    }

    constructor(
        segment: Segment,
        firstInt: Int,
        flag: Boolean,
        onClick: () -> Unit,
        modifier: Modifier,
        secondInt: Int,
    ) {
        variant = 6
        first = segment
        this.firstInt = firstInt
        this.flag = flag
        second = onClick
        third = modifier
        this.secondInt = secondInt
    }

    /**
     * The caller picks `variant`, so the slots must match that branch's casts. For instance,
     * variant 7 needs a String, a TriState and a (TriState) -> Unit in first, second and third.
     */
    constructor(
        first: Serializable,
        second: Serializable,
        flag: Boolean,
        third: Any?,
        firstInt: Int,
        secondInt: Int,
        variant: Int,
    ) {
        this.variant = variant
        this.first = first
        this.second = second
        this.flag = flag
        this.third = third
        this.firstInt = firstInt
        this.secondInt = secondInt
    }

    /**
     * Stores an item followed by click and long-click callbacks, the layout that branches 1 and 2
     * read back as Anime or Manga. `variant` still comes from the caller.
     */
    constructor(
        item: Serializable,
        flag: Boolean,
        onClick: () -> Unit,
        onLongClick: () -> Unit,
        firstInt: Int,
        secondInt: Int,
        flags: Int,
        variant: Int,
    ) {
        this.variant = variant
        first = item
        this.flag = flag
        second = onClick
        third = onLongClick
        this.firstInt = firstInt
        this.secondInt = secondInt
    }

    /**
     * Fixed to branch 4, where firstInt, ORed with 1, becomes the flags and secondInt is passed
     * last to ClickableRow.
     */
    constructor(
        text: String,
        icon: ImageVector,
        onClick: () -> Unit,
        flag: Boolean,
        firstInt: Int,
        secondInt: Int,
    ) {
        variant = 4
        first = text
        second = icon
        third = onClick
        this.flag = flag
        this.firstInt = firstInt
        this.secondInt = secondInt
    }

    /**
     * Fixed to branch 3, which hands the three actions to DownloadEngineActionsRow in the order
     * they are stored here.
     */
    constructor(
        flag: Boolean,
        firstInt: Int,
        secondInt: Int,
        firstAction: () -> Unit,
        secondAction: () -> Unit,
        thirdAction: () -> Unit,
        flags: Int,
    ) {
        variant = 3
        this.flag = flag
        this.firstInt = firstInt
        this.secondInt = secondInt
        first = firstAction
        second = secondAction
        third = thirdAction
    }
}
