package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.MutableState

/**
 * The library list export's title checkbox: sets the title column; without a title the type, author and
 * artist columns (which only go beside it) are cleared too.
 */
class SettingsDataScreenExternalSyntheticLambda25(
    val titleState: MutableState<Boolean>,
    val authorState: MutableState<Boolean>,
    val artistState: MutableState<Boolean>,
    val typeState: MutableState<Boolean>,
) : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        titleState.value = checked
        if (!checked) {
            authorState.value = false
            artistState.value = false
            typeState.value = false
        }
    }
}
