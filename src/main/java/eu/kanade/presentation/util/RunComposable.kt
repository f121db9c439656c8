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

/** [runComposable] for a composable that gives back a value (a state, a string). */
@Suppress("UNCHECKED_CAST")
fun <T> composableValue(composer: Any?, content: @Composable () -> T): T {
    return (content as (Any?, Any?) -> T).invoke(composer, 0)
}
