package eu.kanade.tachiyomi.ui.browse.anime.extension

import dev.icerock.moko.resources.StringResource
import eu.kanade.tachiyomi.extension.InstallStep
import eu.kanade.tachiyomi.extension.anime.model.AnimeExtension

/** The anime extensions list: section headers and one item an extension. */
sealed interface AnimeExtensionUiModel {

    /** A section (pending updates, installed, available, untrusted); a click folds it. */
    data class Header(val textRes: StringResource) : AnimeExtensionUiModel

    /**
     * One extension, its running install step, how many stores list its package and the store it
     * is shown as coming from.
     */
    data class Item(
        val extension: AnimeExtension,
        val installStep: InstallStep,
        val repoCount: Int,
        val repoDisplayName: String?,
    ) : AnimeExtensionUiModel
}
