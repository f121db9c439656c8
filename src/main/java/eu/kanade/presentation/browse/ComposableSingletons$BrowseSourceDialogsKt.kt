/*
 * Holds shared composable lambdas for the remove dialog: localized Remove and Cancel button
 * labels, and a title lambda that emits nothing.
 */
package eu.kanade.presentation.browse

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Row-scoped, so it fits the content slot of a TextButton.
 */
internal val removeActionLabelLambda: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(MR.strings.action_remove))
}

internal val cancelActionLabelLambda: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(MR.strings.action_cancel))
}

internal val removeEntryTitleLambda: @Composable () -> Unit = {
}
