/*
 * A no-argument action whose `classId` picks between two behaviours built from the captured
 * `isActive` flag and two callbacks. Ids 0 and 1 either switch off or run the action. Every other
 * id runs the action and then flips the flag through `onToggle`.
 */
package eu.kanade.presentation.entries.anime

class AnimeScreenAuroraKtExternalSyntheticLambda4(
    val isActive: Boolean,
    val onToggle: (Boolean) -> Any?,
    val onAction: () -> Any?,
    // Selects which of the merged lambda bodies runs
    val classId: Int,
) : () -> Any? {

    /**
     * This secondary constructor takes the arguments in reverse order and fixes `classId` at 2,
     * which selects the run-then-flip branch.
     */
    constructor(onAction: () -> Any?, onToggle: (Boolean) -> Any?, isActive: Boolean) :
        this(isActive, onToggle, onAction, 2)

    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                // When active, only `onToggle(false)` is called; when inactive, only `onAction`
                // runs, never both.
                if (isActive) {
                    onToggle.invoke(false)
                } else {
                    onAction.invoke()
                }
                return Unit
            }
            1 -> {
                if (isActive) {
                    onToggle.invoke(false)
                } else {
                    onAction.invoke()
                }
                return Unit
            }
            else -> {
                // For example, with `isActive` true this calls `onAction` and then
                // `onToggle(false)`. The flag is captured at construction, so calling it again
                // repeats the same value.
                onAction.invoke()
                onToggle.invoke(!isActive)
                return Unit
            }
        }
    }
}
