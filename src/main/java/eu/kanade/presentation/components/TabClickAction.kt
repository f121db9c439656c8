/*
 * Click handler that forwards a tab index to onIndexChanged, shifted according to variant: 2
 * subtracts 50, 3 adds 50, and any other value passes it unchanged.
 */
package eu.kanade.presentation.components

class TabClickAction(
    private val onIndexChanged: (Int) -> Unit,
    private val index: Int,
    private val variant: Int
) : () -> Unit {

    override fun invoke() {
        if (variant == 1) {
            onIndexChanged(
                index,
            )
        } else if (variant == 2) {
            // For example, index 60 with variant 2 reports 10. No bound is checked, so the result
            // can be negative.
            onIndexChanged(
                index - 50,
            )
        } else if (variant == 3) {
            onIndexChanged(
                index + 50,
            )
        } else if (variant == 4) {
            onIndexChanged(index)
        } else if (variant == 5) {
            onIndexChanged(index)
        } else if (variant == 6) {
            onIndexChanged(index)
        } else {
            onIndexChanged(index)
        }
    }
}
