/*
 * Runs as a suspending effect body. When the local query already equals searchQuery it returns at
 * once. Otherwise it waits and then reports the local value as read after the wait.
 */
package eu.kanade.presentation.library.novel

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Debounces the typed query by 250 ms before passing it on.
internal class NovelLibraryAuroraInlineHeaderSearchEffect(
    private val searchQuery: String,
    private val onSearchQueryChange: (String) -> Unit,
    private val internalQuery: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (internalQuery.value != searchQuery) {
            delay(250L)
            onSearchQueryChange(internalQuery.value)
        }
    }
}
