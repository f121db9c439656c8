package eu.kanade.tachiyomi.ui.player

import dev.icerock.moko.resources.StringResource

/** The player's open dialog: none, the episode list, or a number picker (the sleep timer's minutes). */
sealed interface Dialogs {
    data object None : Dialogs

    data object EpisodeList : Dialogs

    data class IntegerPicker(
        val defaultValue: Int,
        val minValue: Int,
        val maxValue: Int,
        val step: Int,
        val nameFormat: String,
        val title: StringResource,
        val onChange: (Int) -> Unit,
        val onDismissRequest: () -> Unit,
    ) : Dialogs
}
