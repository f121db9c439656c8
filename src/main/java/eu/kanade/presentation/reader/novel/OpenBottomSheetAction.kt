/*
 * Runs the bottom-sheet callback at once; nothing here actually suspends.
 */
package eu.kanade.presentation.reader.novel

suspend fun openBottomSheetAction(onOpenBottomSheet: () -> Unit) {
    onOpenBottomSheet()
}
