/*
 * Bundles the captured values of four composable bodies into one function object and, when invoked
 * with a composer and a change mask, runs the body that classId picks. Each constructor stores its
 * arguments in the same six untyped fields, and invoke casts them back to the types its branch
 * expects, so what a field means depends on classId. The chapter-transition branch reads the
 * change mask and may skip its work. The other branches always call their composable with a fixed
 * updateChangedFlags(1) mask and ignore p1.
 */
package eu.kanade.presentation.more

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import eu.kanade.presentation.reader.TransitionText
import eu.kanade.presentation.reader.novel.AiTranslatorProviderCard
import eu.kanade.tachiyomi.ui.player.controls.components.sheets.HosterState
import eu.kanade.tachiyomi.ui.player.controls.components.sheets.HosterTrack
import eu.kanade.tachiyomi.ui.reader.model.ChapterTransition
import tachiyomi.domain.items.chapter.model.Chapter
import tachiyomi.domain.items.chapter.service.calculateChapterGap
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

// One class shared by several composable lambdas; classId selects which body runs.
class MoreScreenAuroraLambda9 : (Any?, Any?) -> Any? {
    /**
     * Selects the branch in invoke: 0 runs the toggle item, 1 the chapter transition, 2 the
     * provider card, and any other value the hoster track.
     */
    private val classId: Int
    /**
     * Holds each branch's leading argument: a label, a transition, a provider name or a hoster
     * state. Invoke casts it without a check, so a classId that does not match the stored values
     * fails with ClassCastException.
     */
    private val subject: Any?
    private val firstArg: Any?
    private val firstFlag: Boolean
    private val secondArg: Any?
    private val secondFlag: Boolean

    /**
     * Builds the transition body with classId fixed at 1. The chapter and its downloaded flag fill
     * the first slots and the other chapter the second; invoke gives them different roles for Prev
     * and Next.
     */
    constructor(
        transition: ChapterTransition,
        chapter: Chapter?,
        chapterDownloaded: Boolean,
        otherChapter: Chapter?,
        otherChapterDownloaded: Boolean,
    ) {
        classId = 1
        subject = transition
        firstArg = chapter
        firstFlag = chapterDownloaded
        secondArg = otherChapter
        secondFlag = otherChapterDownloaded
    }

    /**
     * The caller supplies classId here, so firstArg and secondArg must already hold the types the
     * chosen branch casts them to. Branch 2 expects a Modifier then a callback, and the last
     * branch expects a callback then a Modifier.
     */
    constructor(
        subject: Any?,
        firstFlag: Boolean,
        secondFlag: Boolean,
        firstArg: Any?,
        secondArg: Any?,
        changed: Int,
        classId: Int,
    ) {
        this.classId = classId
        this.subject = subject
        this.firstFlag = firstFlag
        this.secondFlag = secondFlag
        this.firstArg = firstArg
        this.secondArg = secondArg
    }

    /**
     * Builds the toggle-item body with classId fixed at 0, storing checked and enabled in the two
     * flag slots.
     */
    constructor(
        label: String,
        icon: ImageVector,
        checked: Boolean,
        onCheckedChange: (Boolean) -> Unit,
        enabled: Boolean,
        changed: Int,
    ) {
        classId = 0
        subject = label
        firstArg = icon
        firstFlag = checked
        secondArg = onCheckedChange
        secondFlag = enabled
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?, p1: Any?): Any? {
        when (classId) {
            0 -> {
                val label = subject as String
                val icon = firstArg as ImageVector
                val onCheckedChange = secondArg as (Boolean) -> Unit
                val composer = p0 as Composer
                AuroraToggleItem(label, icon, firstFlag, onCheckedChange, secondFlag, composer, updateChangedFlags(1))
                return Unit
            }
            1 -> {
                val transition = subject as ChapterTransition
                val chapter = firstArg as Chapter?
                val otherChapter = secondArg as Chapter?
                val composer = p0 as Composer
                val changed = p1 as Int
                // The low two bits of the mask equal 2 only when no parameter changed. For
                // example, changed = 2 gives false, while 0, 1 or 3 gives true.
                val parametersChanged = (changed and 3) != 2
                val gapComposer = composer as GapComposer
                // When the composer reports nothing to redo, the else branch skips the whole group
                // instead of calling TransitionText.
                if (gapComposer.shouldExecute(parametersChanged, changed and 1)) {
                    // For Prev, chapter is shown as the previous one and otherChapter as the
                    // current one, and the gap is computed from otherChapter to chapter.
                    if (transition is ChapterTransition.Prev) {
                        gapComposer.startReplaceGroup(376029533)
                        TransitionText(
                            stringResource(MR.strings.transition_previous, gapComposer),
                            chapter,
                            firstFlag,
                            stringResource(MR.strings.transition_current, gapComposer),
                            otherChapter,
                            secondFlag,
                            stringResource(MR.strings.transition_no_previous, gapComposer),
                            calculateChapterGap(otherChapter, chapter),
                            gapComposer,
                            0,
                        )
                        // Every startReplaceGroup is closed by end before leaving the branch,
                        // which keeps group nesting balanced.
                        gapComposer.end(false)
                    } else {
                        // A transition that is neither Prev nor Next opens and closes an empty
                        // group, so groups stay balanced, and then throws.
                        if (transition !is ChapterTransition.Next) {
                            gapComposer.startReplaceGroup(150676102)
                            gapComposer.end(false)
                            throw NoWhenBranchMatchedException()
                        }
                        // For Next the roles swap: otherChapter is the finished chapter and
                        // chapter the next one, and the gap runs from chapter to otherChapter.
                        gapComposer.startReplaceGroup(376696932)
                        TransitionText(
                            stringResource(MR.strings.transition_finished, gapComposer),
                            otherChapter,
                            secondFlag,
                            stringResource(MR.strings.transition_next, gapComposer),
                            chapter,
                            firstFlag,
                            stringResource(MR.strings.transition_no_next, gapComposer),
                            calculateChapterGap(chapter, otherChapter),
                            gapComposer,
                            0,
                        )
                        gapComposer.end(false)
                    }
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val name = subject as String
                val modifier = firstArg as Modifier
                val onClick = secondArg as () -> Unit
                val composer = p0 as Composer
                // This follows the same pattern as branch 0: p1 is ignored, and the mask passed on
                // is always updateChangedFlags(1).
                AiTranslatorProviderCard(name, firstFlag, secondFlag, modifier, onClick, composer, updateChangedFlags(1))
                return Unit
            }
            else -> {
                // Any classId other than 0, 1 or 2 lands here, so the fields must hold a
                // HosterState, a click callback and a Modifier in that order.
                val state = subject as HosterState
                val onClick = firstArg as () -> Unit
                val modifier = secondArg as Modifier
                val composer = p0 as Composer
                HosterTrack(state, firstFlag, secondFlag, onClick, modifier, composer, updateChangedFlags(1))
                return Unit
            }
        }
    }
}
