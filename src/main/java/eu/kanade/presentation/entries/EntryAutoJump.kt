package eu.kanade.presentation.entries

/**
 * The list index a title screen jumps to on open: the target chapter or episode (the first one not
 * read or seen yet) while "auto jump to next" is on; null when it is off or there is no target.
 */
fun resolveEntryAutoJumpTargetIndex(
    targetChapterIndex: Int,
    isAutoJumpToNextEnabled: Boolean,
): Int? = targetChapterIndex.takeIf { isAutoJumpToNextEnabled && it >= 0 }
