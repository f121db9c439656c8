/*
 * Provides the content of a TextButton whose click handler is a HomeHubTabLambda8 built from
 * haptics and onClick. adaptedInstance picks one of two otherwise identical branches, which differ
 * only in the integer passed to HomeHubTabLambda8 and in the label content; any value other than 0
 * takes the second branch. Both branches skip to the group end when shouldExecute reports that no
 * work is needed.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import tachiyomi.presentation.core.util.AppHaptics

// Compiled dialog button content; adaptedInstance selects the button label and click action variant.
class HomeHubTabLambda1(
    val haptics: AppHaptics,
    val onClick: () -> Unit,
    val adaptedInstance: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        when (adaptedInstance) {
            0 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(1 and changed, (changed and 3) != 2)) {
                    // The handler is rebuilt only when haptics or onClick has changed or nothing
                    // has been remembered yet; otherwise the remembered instance is reused.
                    val invalid = gapComposer.changedInstance(haptics) or gapComposer.changed(onClick)
                    var remembered: Any? = gapComposer.rememberedValue()
                    if (invalid || remembered === Composer.Empty) {
                        // The third argument is 0 here and 11 in the other branch, and it is the
                        // only difference between the handlers the two variants build.
                        remembered = HomeHubTabLambda8(haptics, onClick, 0)
                        gapComposer.updateRememberedValue(remembered)
                    }
                    @Suppress("UNCHECKED_CAST")
                    TextButton(
                        remembered as () -> Unit,
                        null,
                        false,
                        null,
                        null,
                        null,
                        `ComposableSingletons$HomeHubTabKt`.`lambda$436208446`,
                        gapComposer,
                        805306368,
                        510,
                    )
                } else {
                    // Skipping leaves the previously emitted TextButton in place, together with
                    // the handler remembered for it.
                    gapComposer.skipToGroupEnd()
                }
            }
            else -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // This uses the same remember rule as the first branch, keyed only on haptics
                    // and onClick.
                    val invalid = gapComposer.changedInstance(haptics) or gapComposer.changed(onClick)
                    var remembered: Any? = gapComposer.rememberedValue()
                    if (invalid || remembered === Composer.Empty) {
                        remembered = HomeHubTabLambda8(haptics, onClick, 11)
                        gapComposer.updateRememberedValue(remembered)
                    }
                    @Suppress("UNCHECKED_CAST")
                    TextButton(
                        remembered as () -> Unit,
                        null,
                        false,
                        null,
                        null,
                        null,
                        `ComposableSingletons$HomeHubTabKt`.`lambda$1876116141`,
                        gapComposer,
                        805306368,
                        510,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
        }
    }
}
