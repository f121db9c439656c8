/*
 * Binds one header to a callback, so the row can pass a no-argument click handler that reports
 * that header.
 */
package eu.kanade.presentation.browse.anime

import eu.kanade.tachiyomi.ui.browse.anime.extension.AnimeExtensionUiModel

class AnimeExtensionsScreenHeaderAction(
    private val onAction: (AnimeExtensionUiModel.Header) -> Unit,
    private val header: AnimeExtensionUiModel.Header,
) : () -> Unit {

    override fun invoke() {
        onAction(header)
    }
}
