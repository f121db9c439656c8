/*
 * Renders a source choice's name as a Text composable, packaged as a composable function value.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import eu.kanade.presentation.more.settings.screen.anixart.AnixartImportScreenModel

internal class ShikimoriImportSourceLabel(private val choice: AnixartImportScreenModel.SourceChoice) : @Composable () -> Unit {
    @Composable
    override fun invoke() = Text(choice.name)
}
