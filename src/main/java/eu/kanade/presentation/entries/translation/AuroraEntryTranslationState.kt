/*
 * Holds the displayed title and description, with a flag for each that says whether it was
 * translated.
 */
package eu.kanade.presentation.entries.translation

data class AuroraEntryTranslationState(
    val title: String,
    val description: String?,
    val titleTranslated: Boolean = false,
    val descriptionTranslated: Boolean = false,
)
