/*
 * Holds the arguments of one of two composable calls and replays that call when invoked with a
 * Composer, so the call can be re-run later. The first constructor stores a chapter group card's
 * title, number, two flags, modifier and two actions, and sets classId to 0. The second
 * constructor stores pull-to-refresh arguments and sets classId to 1. Both shapes share the same
 * fields, so the meaning of subject, number, content and flags depends on classId, and invoke
 * casts them back to match.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import tachiyomi.presentation.core.components.material.PullRefresh

/**
 * Shared body of two composable lambdas: `classId` 0 draws a chapter group card,
 * any other value draws a pull-to-refresh container.
 */
public final class NovelScreenAuroraKtExternalSyntheticLambda1 : (Composer, Int) -> Unit {
    /**
     * Set only by the constructors, to 0 or 1. invoke treats any value other than 0 as the
     * pull-refresh shape.
     */
    private val classId: Int
    /**
     * Holds a String title when classId is 0 and a PaddingValues when classId is 1. invoke casts
     * it to the type for its branch, so it must have been stored by the matching constructor.
     */
    private val subject: Any
    /**
     * Holds the card number for classId 0. For classId 1 it holds the caller's changed flags
     * instead.
     */
    private val number: Int
    private val firstFlag: Boolean
    private val secondFlag: Boolean
    private val modifier: Modifier
    private val action: () -> Unit
    private val content: Function<*>
    /**
     * Holds the changed flags for the card. For classId 1 it holds the default flags, which go as
     * the last PullRefresh argument.
     */
    private val flags: Int

    constructor(
        title: String,
        number: Int,
        firstFlag: Boolean,
        secondFlag: Boolean,
        modifier: Modifier,
        action: () -> Unit,
        secondAction: () -> Unit,
        changedFlags: Int,
    ) {
        classId = 0
        subject = title
        this.number = number
        this.firstFlag = firstFlag
        this.secondFlag = secondFlag
        this.modifier = modifier
        this.action = action
        content = secondAction
        flags = changedFlags
    }

    constructor(
        refreshing: Boolean,
        enabled: Boolean,
        onRefresh: () -> Unit,
        modifier: Modifier,
        indicatorPadding: PaddingValues,
        content: ComposableLambdaImpl,
        changedFlags: Int,
        defaultFlags: Int,
    ) {
        classId = 1
        firstFlag = refreshing
        secondFlag = enabled
        action = onRefresh
        this.modifier = modifier
        subject = indicatorPadding
        this.content = content
        number = changedFlags
        flags = defaultFlags
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                // Bit 0 is ORed into the stored flags before updateChangedFlags, so a stored 4
                // becomes 5. The changed argument of invoke is not used.
                NovelAuroraChapterGroupCard(
                    subject as String,
                    number,
                    firstFlag,
                    secondFlag,
                    modifier,
                    action,
                    content as () -> Unit,
                    composer,
                    updateChangedFlags(flags or 1),
                )
            }
            else -> {
                // Here number carries the changed flags and gets the bit-0 treatment, while flags
                // goes through untouched as the defaults argument.
                PullRefresh(
                    firstFlag,
                    secondFlag,
                    action,
                    modifier,
                    subject as PaddingValues,
                    content as ComposableLambdaImpl,
                    composer,
                    updateChangedFlags(number or 1),
                    flags,
                )
            }
        }
    }
}
