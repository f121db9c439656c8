/*
 * Wraps one stored no-argument function behind a two-argument function so it can be handed to
 * callers that expect either a Float pair handler or a composable content block. With classId 0
 * the two arguments are cast to Float and passed, along with function, to a helper whose result is
 * returned. Every other classId reads the arguments as a Composer and its change flags and emits a
 * TextButton whose click runs function, each branch with different button content.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer

// Several lambdas of the same shape merged into one class; classId selects the body that runs.
class PageTurnPageRendererKtExternalSyntheticLambda4(
    @JvmField val function: Function0<Unit>,
    @JvmField val classId: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * p1 and p2 are cast with no prior check, so arguments of a type other than what the chosen
     * branch expects make the cast throw.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                val first = p1 as Float
                val second = p2 as Float
                return `lambdaFloats$lambda$6$lambda$5`(function, first, second)
            }
            1 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // Example: changed = 2 gives (2 and 3) = 2, so shouldRun is false and the body may
                // be skipped; changed = 1 gives 1, so it runs.
                val shouldRun = (changed and 3) != 2
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, shouldRun)) {
                    // 805306368 and 510 are the $changed and $default masks of the call
                    CardKt.TextButton(
                        function, null, false, null, null, null,
                        `ComposableSingletons$GoogleTranslationDialogKt`.`_lambda$_337951938`, gapComposer,
                        805306368, 510,
                    )
                } else {
                    // Skipping keeps the button emitted on the previous pass instead of re-running
                    // the body.
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                val shouldRun = (changed and 3) != 2
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, shouldRun)) {
                    CardKt.TextButton(
                        function, null, false, null, null, null,
                        `ComposableSingletons$NovelReaderTtsControlsKt`.`lambda$1154720168`, gapComposer,
                        805306368, 510,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Any classId other than 0, 1 and 2, such as 3 or -1, lands here.
                val composer = p1 as Composer
                val changed = p2 as Int
                val shouldRun = (changed and 3) != 2
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, shouldRun)) {
                    CardKt.TextButton(
                        function, null, false, null, null, null,
                        `ComposableSingletons$NovelReaderTtsControlsKt`.`_lambda$_1953269786`, gapComposer,
                        805306368, 510,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
