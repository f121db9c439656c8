/*
 * Builds a callback that pops the top screen off the navigator.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.navigator.Navigator

fun popAction(navigator: Navigator): () -> Unit = {
    navigator.pop()
}
