/*
 * Tests a screen for equality with the captured browse screen; both branches run the same check,
 * so type does not change the result.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.core.screen.Screen
import eu.kanade.tachiyomi.ui.browse.novel.source.browse.BrowseNovelSourceScreen

/**
 * Checks whether a screen equals the captured [BrowseNovelSourceScreen].
 */
class NovelScreenExternalSyntheticLambda61(
    val screen: BrowseNovelSourceScreen,
    val type: Int,
) : (Any?) -> Boolean {
    override fun invoke(obj: Any?): Boolean = when (type) {
        // An argument that is not a Screen throws a ClassCastException.
        0 -> (obj as Screen) == screen
        else -> (obj as Screen) == screen
    }
}
