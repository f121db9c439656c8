package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.Composable
import eu.kanade.presentation.more.settings.widget.ListPreferenceWidget

/** A font family row: [subtitle] is the chosen family; tapping opens the list of [fonts], and a pick goes to [onValueChange]. */
@Composable
fun FontListPreferenceWidget(
    title: String,
    subtitle: String,
    fonts: List<String>,
    onValueChange: (String) -> Unit,
) {
    ListPreferenceWidget(
        value = subtitle,
        title = title,
        subtitle = subtitle,
        icon = null,
        entries = fonts.associateWith { it },
        onValueChange = onValueChange,
    )
}
