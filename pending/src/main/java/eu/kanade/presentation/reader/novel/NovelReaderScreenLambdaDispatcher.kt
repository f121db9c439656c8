/*
 * Turns one integer chosen at construction into a fixed, typed callback for the reader screen.
 * Each call casts its single untyped argument to the type the selected lambda expects and returns
 * whatever that lambda returns. The same instance always calls the same lambda, because classId
 * never changes.
 */
package eu.kanade.presentation.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.GeminiPromptMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationProvider
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationStylePreset

// Routes a single-argument callback to the reader screen lambda selected by classId.
internal class NovelReaderScreenLambdaDispatcher(
    private val classId: Int,
) : Function1<Any?, Any?> {
    /**
     * The cast happens at call time, so a wrong argument type throws here, not when the dispatcher
     * is built; passing null also throws, because each target type is non-null.
     */
    override fun invoke(p1: Any?): Any? {
        // Example: with classId 5, invoke(1.5f) casts to Float and calls novelReaderScreenLambda5,
        // while invoke("1.5") throws a ClassCastException. Any classId outside 0 to 28, negative
        // values included, falls through to novelReaderScreenLambda29 and needs a String.
        return when (classId) {
            0 -> novelReaderScreenLambda0(p1 as Int)
            1 -> novelReaderScreenLambda1(p1 as Boolean)
            2 -> novelReaderScreenLambda2(p1 as Boolean)
            3 -> novelReaderScreenLambda3(p1 as String)
            4 -> novelReaderScreenLambda4(p1 as Int)
            5 -> novelReaderScreenLambda5(p1 as Float)
            6 -> novelReaderScreenLambda6(p1 as Float)
            7 -> novelReaderScreenLambda7(p1 as Int)
            8 -> novelReaderScreenLambda8(p1 as GeminiPromptMode)
            9 -> novelReaderScreenLambda9(p1 as String)
            10 -> novelReaderScreenLambda10(p1 as String)
            11 -> novelReaderScreenLambda11(p1 as NovelTranslationStylePreset)
            // Only the List type itself is checked here; the element type is erased, so wrong
            // elements fail later, where they are used.
            12 -> novelReaderScreenLambda12(p1 as List<*>)
            13 -> novelReaderScreenLambda13(p1 as String)
            14 -> novelReaderScreenLambda14(p1 as Boolean)
            15 -> novelReaderScreenLambda15(p1 as Boolean)
            16 -> novelReaderScreenLambda16(p1 as Boolean)
            17 -> novelReaderScreenLambda17(p1 as Boolean)
            18 -> novelReaderScreenLambda18(p1 as NovelTranslationProvider)
            19 -> novelReaderScreenLambda19(p1 as String)
            20 -> novelReaderScreenLambda20(p1 as String)
            21 -> novelReaderScreenLambda21(p1 as String)
            22 -> novelReaderScreenLambda22(p1 as String)
            23 -> novelReaderScreenLambda23(p1 as String)
            24 -> novelReaderScreenLambda24(p1 as String)
            25 -> novelReaderScreenLambda25(p1 as String)
            26 -> novelReaderScreenLambda26(p1 as String)
            27 -> novelReaderScreenLambda27(p1 as String)
            28 -> novelReaderScreenLambda28(p1 as String)
            else -> novelReaderScreenLambda29(p1 as String)
        }
    }
}
