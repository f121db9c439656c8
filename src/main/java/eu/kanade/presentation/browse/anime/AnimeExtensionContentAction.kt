/*
 * Routes a tapped anime extension by its kind. Available extensions go to the install callback and
 * installed ones to the open callback. Untrusted ones are stored in trustState, where composables
 * reading that state recompose.
 */
package eu.kanade.presentation.browse.anime

import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.extension.anime.model.AnimeExtension

internal data class AnimeExtensionContentAction(
    val onInstallExtension: (AnimeExtension.Available) -> Unit,
    val onOpenExtension: (AnimeExtension.Installed) -> Unit,
    val trustState: MutableState<AnimeExtension.Untrusted?>,
) : (AnimeExtension) -> Unit {

    override fun invoke(extension: AnimeExtension) {
        when(extension) {
            is AnimeExtension.Available -> this.onInstallExtension(extension)
            is AnimeExtension.Installed -> this.onOpenExtension(extension)
            is AnimeExtension.Untrusted -> this.trustState.value = extension
        }
    }
}
