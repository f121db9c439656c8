/*
 * Dispatches a two-argument call by classId over up to five held values, stored in first through
 * fifth. Id 0 forwards to ReadingTabKt.FontExamplesRow. Id 1 forwards a pointer change and a float
 * to a drag handler. Id 2 draws two tabs that switch between dictionary and translation views.
 * Every other id draws a text button. The three constructors write their arguments into different
 * fields, so which field holds which value depends on both the constructor and the branch that
 * reads it.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.material3.CardKt
import androidx.compose.material3.TabKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.input.pointer.PointerInputChange
import eu.kanade.tachiyomi.ui.reader.novel.NovelDictionaryUiState
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel
import eu.kanade.tachiyomi.ui.reader.novel.NovelSelectedTextTranslationUiState
import kotlin.jvm.internal.Ref

class ReadingTabKtExternalSyntheticLambda72 : Function2<Any?, Any?, Any?> {
    val classId: Int
    val third: Any?
    val second: Any?
    val fifth: Function<*>?
    val first: Any?
    val fourth: Any?

    constructor(
        state: MutableState<*>?,
        state1: MutableState<*>?,
        s: String?,
        function: Function1<*, *>?,
        function1: Function1<*, *>?,
    ) {
        // This constructor fixes classId 3, which invoke handles in its final branch. The field
        // layout below matches that branch's casts.
        classId = 3
        third = function
        second = state
        fifth = function1
        first = s
        fourth = state1
    }

    /**
     * The caller supplies classId, and the values must match that branch's casts. For example, id
     * 1 needs a BooleanRef first, and id 2 needs a MutableState first.
     */
    constructor(first: Any?, second: Any?, fourth: Any?, third: Any?, function: Function<*>?, classId: Int) {
        this.classId = classId
        this.first = first
        this.second = second
        this.fourth = fourth
        this.third = third
        fifth = function
    }

    // The last argument is accepted but not stored.
    constructor(
        s: String?,
        list: List<*>?,
        function: Function1<*, *>?,
        function1: Function0<*>?,
        function2: Function1<*, *>?,
        extra: Int,
    ) {
        classId = 0
        first = s
        second = list
        third = function
        fourth = function1
        fifth = function2
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                val type = first as String
                val list = second as List<*>
                val function1 = third as Function1<*, *>
                val function0 = fourth as Function0<*>
                val function = fifth as Function1<*, *>
                return ReadingTabKt.FontExamplesRow(
                    type,
                    list,
                    function1,
                    function0,
                    function,
                    p1 as Composer,
                    Updater.updateChangedFlags(1),
                )
            }

            1 -> {
                // The Ref holders are captured by reference, so this instance passes the same
                // BooleanRef and FloatRef to onDrag on every drag event.
                val booleanRef = first as Ref.BooleanRef
                val floatRef = second as Ref.FloatRef
                val success = fourth as NovelReaderScreenModel.State.Success
                val function2 = third as Function1<*, *>
                val function1 = fifth as Function1<*, *>
                return NovelReaderScreenKtDragGestureLambda.onDrag(
                    booleanRef,
                    floatRef,
                    success,
                    function2,
                    function1,
                    p1 as PointerInputChange,
                    p2 as Float,
                )
            }

            2 -> {
                val text = first as MutableState<*>
                val dictionaryUiState = second as NovelDictionaryUiState
                val function1 = fourth as Function0<*>
                val selectedTextTranslationUiState = third as NovelSelectedTextTranslationUiState
                val function02 = fifth as Function0<*>
                val composer = p1 as Composer
                val int = (p2 as Int and 3) != 2
                val int2 = p2 and 1
                val composer2 = composer as GapComposer
                if (composer2.shouldExecute(int2, int)) {
                    // Reference equality on the enum marks the dictionary tab as selected.
                    // text.value must hold a TabType, or the cast fails.
                    val zArg1 = text.value as TabType === TabType.DICTIONARY
                    // The click lambda is rebuilt only when text, the dictionary state or its
                    // callback changes, or when the slot is still empty on first composition.
                    // Otherwise the remembered instance is reused, so Tab sees a stable lambda.
                    val zChanged1 = composer2.changed(text) or composer2.changedInstance(dictionaryUiState) or composer2.changed(function1)
                    var id8 = composer2.rememberedValue()
                    if (zChanged1 || id8 === Composer.Companion.Empty) {
                        id8 = NovelReaderScreenKtExternalSyntheticLambda124(dictionaryUiState, function1, text, 2)
                        composer2.updateRememberedValue(id8)
                    }
                    TabKt.Tab_wqdebIU(
                        zArg1,
                        id8 as Function0<*>,
                        null,
                        false,
                        ComposableSingletons_SelectedTextTranslationOverlayKt.lambda_518971832,
                        0L,
                        0L,
                        composer2,
                        24576,
                        492,
                    )
                    val zArg = text.value as TabType === TabType.TRANSLATION
                    // The translation tab uses the same remember pattern, keyed on its own state
                    // and callback. The two remembered slots are read in a fixed order, and that
                    // order must stay the same between compositions.
                    val zChanged2 = composer2.changed(text) or composer2.changedInstance(selectedTextTranslationUiState) or composer2.changed(function02)
                    var id2 = composer2.rememberedValue()
                    if (zChanged2 || id2 === Composer.Companion.Empty) {
                        id2 = NovelReaderScreenKtExternalSyntheticLambda124(selectedTextTranslationUiState, function02, text, 1)
                        composer2.updateRememberedValue(id2)
                    }
                    TabKt.Tab_wqdebIU(
                        zArg,
                        id2 as Function0<*>,
                        null,
                        false,
                        ComposableSingletons_SelectedTextTranslationOverlayKt._lambda_1793919903,
                        0L,
                        0L,
                        composer2,
                        24576,
                        492,
                    )
                } else {
                    composer2.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                val function1 = third as Function1<*, *>
                val state = second as MutableState<*>
                val function2 = fifth as Function1<*, *>
                val text2 = first as String
                val state1 = fourth as MutableState<*>
                val composer3 = p1 as Composer
                val int3 = (p2 as Int and 3) != 2
                val int4 = p2 and 1
                val composer4 = composer3 as GapComposer
                if (composer4.shouldExecute(int4, int3)) {
                    // The remembered click action is rebuilt when function1, state, function2 or
                    // text2 changes.
                    val changed = composer4.changed(function1) or composer4.changed(state) or
                        composer4.changed(function2) or composer4.changed(text2)
                    var obj = composer4.rememberedValue()
                    if (changed || obj === Composer.Companion.Empty) {
                        val scenarioForResult = NovelReaderScreenKtExternalSyntheticLambda179(state, state1, text2, function1, function2)
                        composer4.updateRememberedValue(scenarioForResult)
                        obj = scenarioForResult
                    }
                    // The button content comes from a shared composable singleton, so the label
                    // does not depend on the held values.
                    CardKt.TextButton(
                        obj as Function0<*>,
                        null,
                        false,
                        null,
                        null,
                        null,
                        ComposableSingletons_GeminiTranslationDialogKt.lambda_139905704,
                        composer4,
                        805306368,
                        510,
                    )
                } else {
                    composer4.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
