package eu.kanade.presentation.util

import androidx.compose.runtime.Composable

/**
 * Runs composable [content] with the composer and change flags that a hand-lowered lambda was given
 * (a composable lambda compiles to a function of both).
 */
@Suppress("UNCHECKED_CAST")
fun runComposable(composer: Any?, changed: Any?, content: @Composable () -> Unit) {
    (content as (Any?, Any?) -> Unit).invoke(composer, changed)
}
