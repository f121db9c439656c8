/*
 * Wraps a no-argument action as a Function0 tagged with classId. invoke runs the action once
 * whatever the id, because every branch, including ids outside 0 to 4, makes the same single call.
 */
package eu.kanade.presentation.components

class MeltdownRitualActionLambda(private val action: () -> Unit, private val classId: Int) : Function0<Unit> {
    override fun invoke() {
        when (this.classId) {
            0 -> {
                this.action.invoke()
                return
            }
            1 -> {
                this.action.invoke()
                return
            }
            2 -> {
                this.action.invoke()
                return
            }
            3 -> {
                this.action.invoke()
                return
            }
            4 -> {
                this.action.invoke()
                return
            }
            else -> {
                this.action.invoke()
                return
            }
        }
    }
}
