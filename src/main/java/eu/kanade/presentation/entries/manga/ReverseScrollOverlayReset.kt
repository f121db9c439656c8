package eu.kanade.presentation.entries.manga

// Once the chapter list is expanded, reset the reverse-scroll overlay flag.
private class ReverseScrollOverlayReset(
    private val chaptersExpanded: androidx.compose.runtime.MutableState<Boolean>,
    private val isReverseScrollingOverlay: androidx.compose.runtime.MutableState<Boolean>,
) : () -> Unit {
    override fun invoke(

    ) {
        // When collapsed, the flag is left unchanged rather than set.
        if (chaptersExpanded.value) {
            isReverseScrollingOverlay.value = false
        }
    }
}
