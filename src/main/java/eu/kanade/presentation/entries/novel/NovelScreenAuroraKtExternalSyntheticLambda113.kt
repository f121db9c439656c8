/*
 * Turns a stored page number into a request for the previous or next page, or does nothing when
 * enabled is false. No range is checked here: page 3 gives 2 or 4, and page 0 going back gives -1.
 */
package eu.kanade.presentation.entries.novel

/**
 * Moves one page back (`classId` 0) or forward (any other value) when [enabled].
 */
public final class NovelScreenAuroraKtExternalSyntheticLambda113(
    private val page: Int,
    private val classId: Int,
    private val enabled: Boolean,
    private val onPageChange: (Int) -> Unit,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                if (enabled) {
                    onPageChange(page - 1)
                }
            }
            else -> {
                if (enabled) {
                    onPageChange(page + 1)
                }
            }
        }
    }
}
