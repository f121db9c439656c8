/*
 * Holds one selectable category's id and display name for the dialog.
 */
package eu.kanade.presentation.series.components

data class SeriesCategoryOption(
    val id: Long,
    val name: String,
)
