package eu.kanade.presentation.reader.novel

/** What a short tap on the reader's text does. */
enum class ReaderTapAction {
    TOGGLE_UI,
    SCROLL_FORWARD,
    SCROLL_BACKWARD,
}

/**
 * With tap to scroll off every tap toggles the reader UI. With it on, a tap on the left third of
 * [viewWidth] moves back, one on the right third moves on, and the middle toggles the UI (the
 * thirds the page-turn renderer's taps use).
 */
fun resolveReaderTapAction(x: Float, viewWidth: Int, tapToScrollEnabled: Boolean): ReaderTapAction = when {
    !tapToScrollEnabled || viewWidth <= 0 -> ReaderTapAction.TOGGLE_UI
    x < viewWidth / 3f -> ReaderTapAction.SCROLL_BACKWARD
    x > viewWidth * 2f / 3f -> ReaderTapAction.SCROLL_FORWARD
    else -> ReaderTapAction.TOGGLE_UI
}
