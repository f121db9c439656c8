package eu.kanade.presentation.browse

import androidx.compose.runtime.Composable

/**
 * Holds a shared composable lambda whose empty body emits nothing.
 */
internal val globalSearchResultLambda: @Composable () -> Unit = {
}
