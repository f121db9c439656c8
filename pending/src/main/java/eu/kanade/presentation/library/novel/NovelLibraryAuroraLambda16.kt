/*
 * Stores every argument of one call to either NovelLibraryAuroraCoverOnlyCard or EditMetadataSheet
 * and replays that call with the same arguments when invoked with a Composer. The two constructors
 * fill the shared slots differently, and classId tells invoke which types to cast them back to;
 * invoke never reads its second argument.
 */
package eu.kanade.presentation.library.novel

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import eu.kanade.presentation.entries.components.EditMetadataSheet
import tachiyomi.domain.entries.novel.model.NovelCover

/**
 * Shared body of two composable lambdas, chosen by [classId]:
 * 0 draws the cover-only card, 1 the edit metadata sheet.
 */
@Suppress("UNCHECKED_CAST")
class NovelLibraryAuroraLambda16 : Function2<Any?, Any?, Any> {
    /**
     * 0 replays the cover-only card and any other value replays the metadata sheet; the sheet
     * constructor sets 1.
     */
    val classId: Int
    val firstAction: Function0<*>
    /**
     * Each slot's meaning depends on classId. For example, callbackOrLong is the first Function2
     * for the card but the nullable Long for the sheet.
     */
    val coverOrFirstText: Any?
    val badgeStateOrSecondText: Any?
    val modifierOrThirdText: Any?
    val numberOrFourthText: Any?
    val actionOrList: Any?
    val callbackOrLong: Any?
    val flag: Boolean
    /**
     * For the card this holds the second Function2, and for the sheet it holds the Function6
     * confirm handler.
     */
    val callback: Function<*>
    val secondAction: Function0<*>
    /**
     * These are the flags from the first call; invoke sets their lowest bit and passes the result
     * through updateChangedFlags before replaying the call.
     */
    val changed: Int

    constructor(
        firstAction: Function0<*>,
        firstText: String,
        secondText: String,
        thirdText: String,
        fourthText: String,
        list: List<*>,
        number: Long?,
        flag: Boolean,
        callback: Function6<*, *, *, *, *, *, *>,
        secondAction: Function0<*>,
        changed: Int,
    ) {
        classId = 1
        this.firstAction = firstAction
        coverOrFirstText = firstText
        badgeStateOrSecondText = secondText
        modifierOrThirdText = thirdText
        numberOrFourthText = fourthText
        actionOrList = list
        callbackOrLong = number
        this.flag = flag
        this.callback = callback
        this.secondAction = secondAction
        this.changed = changed
    }

    /**
     * p1 must be the Composer.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (classId) {
            0 -> {
                val cover = coverOrFirstText as NovelCover
                val badgeState = badgeStateOrSecondText as NovelLibraryBadgeState
                val modifier = modifierOrThirdText as Modifier
                val number = numberOrFourthText as Int?
                val action = actionOrList as Function0<*>
                val firstCallback = callbackOrLong as Function2<*, *, *>
                val secondCallback = callback as Function2<*, *, *>
                val composer = p1 as Composer
                // For example, changed = 6 becomes 7 before updateChangedFlags is applied.
                val updatedFlags = updateChangedFlags(changed or 1)
                NovelLibraryAuroraCoverOnlyCard(
                    cover, badgeState, modifier, flag, number, firstAction, secondAction,
                    action, firstCallback, secondCallback, composer, updatedFlags,
                )
                return Unit
            }
            else -> {
                val firstText = coverOrFirstText as String
                val secondText = badgeStateOrSecondText as String
                val thirdText = modifierOrThirdText as String
                val fourthText = numberOrFourthText as String
                val list = actionOrList as List<*>
                val number = callbackOrLong as Long?
                val onConfirm = callback as Function6<*, *, *, *, *, *, *>
                val composer = p1 as Composer
                val updatedFlags = updateChangedFlags(changed or 1)
                EditMetadataSheet(
                    firstAction, firstText, secondText, thirdText, fourthText, list, number, flag, onConfirm, secondAction, composer,
                    updatedFlags,
                )
                return Unit
            }
        }
    }

    /**
     * In the card variant, action goes into actionOrList and the two Function2 values are split
     * between callbackOrLong and callback, which matches the reads in branch 0.
     */
    constructor(
        cover: NovelCover,
        badgeState: NovelLibraryBadgeState,
        modifier: Modifier,
        flag: Boolean,
        number: Int?,
        firstAction: Function0<*>,
        secondAction: Function0<*>,
        action: Function0<*>,
        firstCallback: Function2<*, *, *>,
        secondCallback: Function2<*, *, *>,
        changed: Int,
    ) {
        classId = 0
        coverOrFirstText = cover
        badgeStateOrSecondText = badgeState
        modifierOrThirdText = modifier
        this.flag = flag
        numberOrFourthText = number
        this.firstAction = firstAction
        this.secondAction = secondAction
        actionOrList = action
        callbackOrLong = firstCallback
        callback = secondCallback
        this.changed = changed
    }
}
