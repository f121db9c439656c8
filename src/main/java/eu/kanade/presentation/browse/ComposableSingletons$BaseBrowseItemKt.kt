/*
 * Holds a shared row-scoped composable lambda whose body emits no content.
 */
package eu.kanade.presentation.browse

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal val baseBrowseItemLambda: @Composable RowScope.() -> Unit = {
}
