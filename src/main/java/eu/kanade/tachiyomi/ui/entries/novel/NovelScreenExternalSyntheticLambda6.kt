package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.navigator.Navigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches a screen action for a single query (type 0) or a list of them.
 */
class NovelScreenExternalSyntheticLambda6(
    val scope: CoroutineScope,
    val screen: NovelScreen,
    val navigator: Navigator,
    val success: NovelScreenModel.State.Success,
    val type: Int,
) : (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        when (type) {
            0 -> {
                // A non-String argument throws ClassCastException here.
                val query = obj as String
                scope.launch { openGenreSearch(screen, navigator, query, success) }
            }
            else -> {
                // The list elements are not type-checked here (an unchecked cast).
                @Suppress("UNCHECKED_CAST")
                val queries = obj as List<String>
                scope.launch { searchGenres(screen, navigator, queries, success) }
            }
        }
    }
}
