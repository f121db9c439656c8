/*
 * Draws a full-width action button labelled with the enter-void string. Its click handler is a
 * `MeltdownRitualLambda40` built from every captured value, and it is kept in the composer's
 * remembered slot. This lets recompositions reuse one handler until one of its compared inputs
 * changes.
 */
package eu.kanade.presentation.components

import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

class MeltdownRitualLambda27(
    val view: View,
    val animatable: Animatable<Float, AnimationVector1D>,
    val firstState: MutableState<*>,
    val secondState: MutableState<*>,
    val onEnter: () -> Unit,
    val scope: CoroutineScope,
) : Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, id: Int): Unit {
        val shouldAutoSkip = (id and 0b11) != 0b10
        val flags = id and 0b1
        if (composer.shouldExecute(shouldAutoSkip, flags)) {
            val text = stringResource(AYMR.strings.meltdown_directive_enter_void)
            val modifier = Modifier.fillMaxWidth()
            // The handler is rebuilt if `view`, `scope` or `animatable` is a different instance,
            // or if `onEnter` is no longer equal. `firstState` and `secondState` are not compared,
            // so a new state object alone keeps the old handler.
            val changed = composer.changedInstance(view) or
                composer.changedInstance(scope) or
                composer.changedInstance(animatable) or
                composer.changed(onEnter)
            var onClick = composer.rememberedValue()
            // `Composer.Empty` marks the first composition, when nothing has been remembered yet.
            if (changed || onClick == Composer.Empty) {
                onClick = MeltdownRitualLambda40(view, animatable, firstState, secondState, onEnter, scope)
                composer.updateRememberedValue(onClick)
            }
            BrutalActionButton(
                text,
                true,
                modifier,
                onClick = onClick as () -> Unit,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
