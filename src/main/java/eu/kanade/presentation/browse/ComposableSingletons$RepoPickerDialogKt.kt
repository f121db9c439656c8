/*
 * Holds a dialog lambda that emits nothing and a Cancel label showing the localized cancel string.
 */
package eu.kanade.presentation.browse

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

internal val repoPickerLambda: @Composable () -> Unit = {
}

/**
 * Row-scoped, so it can be passed as a TextButton's content.
 */
internal val repoPickerCancelLambda: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(MR.strings.action_cancel))
}
