/*
 * Shows the localized label for an import status, chosen by the status's ordinal.
 */
package eu.kanade.presentation.more.settings.screen.anixart

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import tachiyomi.data.anixart.AnixartStatus
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

internal class AnixartStatusedLabel(private val status: AnixartStatus) {
    @Composable
    operator fun invoke() = Text(
        stringResource(
            // Status order: plan to watch, watching, completed, dropped
            when (status.ordinal) {
                // The mapping depends on ordinal, so reordering or adding AnixartStatus entries
                // shifts the labels or reaches the throwing branch.
                0 -> AYMR.strings.anixart_import_status_plan_to_watch
                1 -> AYMR.strings.anixart_import_status_watching
                2 -> AYMR.strings.anixart_import_status_completed
                3 -> AYMR.strings.anixart_import_status_dropped
                else -> throw NoWhenBranchMatchedException()
            },
        ),
    )
}
