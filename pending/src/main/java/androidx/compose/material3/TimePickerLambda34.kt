/*
 * Configures the semantics of a clock face number: an accessibility click runs an action built
 * from the captured scope, angle state and position, and the number's selected flag follows a
 * state.
 */
package androidx.compose.material3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import kotlinx.coroutines.CoroutineScope

// Sets the click action and selected state semantics of a clock face number.
class TimePickerLambda34(
    val scope: CoroutineScope,
    val animatableAngle: AnalogTimePickerState,
    val position: Float,
    val isInnerCircle: Boolean,
    val targetAngle: MutableState<*>,
    val announcementAngle: MutableState<*>,
    val currentlySelected: State<*>
) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        val semanticsPropertyReceiver = obj as SemanticsPropertyReceiver
        // A new TimePickerLambda37 is built from the unchanged captured values each time this
        // block runs.
        SemanticsPropertiesKt.`onClick$default`(
            semanticsPropertyReceiver,
            TimePickerLambda37(
                this.scope,
                this.animatableAngle,
                this.position,
                this.isInnerCircle,
                this.targetAngle,
                this.announcementAngle
            )
        )
        // Reading the state inside the block makes the flag reflect its value when semantics are
        // computed; a null or non-Boolean value throws here.
        SemanticsPropertiesKt.setSelected(
            semanticsPropertyReceiver,
            this.currentlySelected.value as Boolean
        )
        return Unit
    }
}
