/*
 * Composable that shows the name of a source choice as plain Text.
 */
package eu.kanade.presentation.more.settings.screen.anixart

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class AnixartSourceLabel(private val src: AnixartImportScreenModel.SourceChoice) {
    @Composable
    operator fun invoke() = Text(src.name)
}
