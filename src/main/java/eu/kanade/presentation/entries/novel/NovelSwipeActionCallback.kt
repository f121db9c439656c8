/*
 * Binds a fixed swipe action to the onSwipe callback, so the swipe box can fire it with no
 * arguments.
 */
package eu.kanade.presentation.entries.novel

import kotlin.Unit
import tachiyomi.domain.library.service.LibraryPreferences

internal class NovelSwipeActionCallback(
    private val onSwipe: (LibraryPreferences.NovelSwipeAction) -> Unit,
    private val action: LibraryPreferences.NovelSwipeAction,
) : () -> Unit {
    override fun invoke() {
        onSwipe(action)
    }
}
