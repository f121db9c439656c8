/*
 * Packs the arguments of one of three composable calls into a single (Composer, Int) -> Unit
 * object that can be stored and invoked later. Each secondary constructor fixes the kind and
 * spreads its arguments over the shared untyped slots. invoke switches on that kind, casts the
 * slots back and calls the reward row, the bookmark and download icons, or the episode information
 * with the given composer.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import eu.kanade.presentation.entries.anime.components.BookmarkDownloadIcons
import eu.kanade.presentation.entries.anime.components.EpisodeInformation

/**
 * What each slot means depends on kind: number holds the row index for kind 0 and the changed
 * flags for kinds 1 and 2.
 */
class RewardRowLambda private constructor(
    private val kind: Int,
    private val number: Int,
    private val first: Any?,
    private val flag: Boolean,
    private val second: Any?,
    private val otherFlag: Boolean,
    private val third: Any?,
) : (Composer, Int) -> Unit {
    constructor(
        index: Int,
        reward: VoidReward,
        revealed: Boolean,
        onSummon: () -> Unit,
        burned: Boolean,
        onTapBurned: () -> Unit,
        changed: Int,
    ) : this(
        0,
        index,
        reward,
        revealed,
        onSummon, burned,
        onTapBurned,
    )

    /**
     * onAction is stored in first but invoke passes it last, while bookmarked and revealed go into
     * flag and otherFlag.
     */
    constructor(
        bookmarked: Boolean,
        revealed: Boolean,
        onTapBookmarked: () -> Unit,
        onQueueDownload: () -> Unit,
        onAction: Function1<*, Unit>,
        changed: Int,
    ) : this(
        1,
        changed,
        onAction,
        bookmarked,
        onTapBookmarked, revealed,
        onQueueDownload,
    )

    constructor(
        translationMissing: Boolean,
        summary: String,
        scanlator: String,
        extraFlag: Boolean,
        date: String,
        changed: Int,
    ) : this(
        2,
        changed,
        summary,
        translationMissing,
        scanlator, extraFlag,
        date,
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> VoidRewardRow(
                number,
                first as VoidReward,
                flag,
                second as () -> Unit,
                otherFlag,
                third as () -> Unit,
                composer,
                updateChangedFlags(1),
            )

            // number or 1 sets bit 0 of the stored flags before updateChangedFlags adjusts them
            // for the call.
            1 -> BookmarkDownloadIcons(
                flag,
                otherFlag,
                second as () -> Unit,
                third as () -> Unit,
                first as (Any?) -> Unit,
                composer,
                updateChangedFlags(number or 1),
            )

            else -> EpisodeInformation(
                flag,
                first as String,
                second as String,
                otherFlag,
                third as String,
                composer,
                updateChangedFlags(number or 1),
            )
        }
    }
}
