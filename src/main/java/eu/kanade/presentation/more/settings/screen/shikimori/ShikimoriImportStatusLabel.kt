/*
 * Shows the display text for one import status, taken from the screen's statusLabel, as a
 * composable function value.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import tachiyomi.data.shikimori.ShikimoriImportStatus

internal class ShikimoriImportStatusLabel(private val screen: ShikimoriImportScreen, private val status: ShikimoriImportStatus) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() = Text(screen.statusLabel(status))
}
