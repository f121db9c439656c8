/*
 * Onboarding page where the user switches the anime, manga and novel sections on or off. Each of
 * three Compose-state flags starts from its UiPreferences value. A card tap flips its flag and
 * writes the new value straight back to the preference, so nothing waits for the flow to finish.
 * isComplete reads the same flags and is false only when all three are off. In that case Content
 * also shows an error line.
 */
package eu.kanade.presentation.more.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Book
import androidx.compose.material.icons.outlined.CollectionsBookmark
import androidx.compose.material.icons.outlined.VideoLibrary
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import eu.kanade.domain.ui.UiPreferences
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/** Which sections (anime, manga, novels) the app shows; at least one stays on. */
class MediaModesStep(private val uiPreferences: UiPreferences) : OnboardingStep {

    // Held as state too, so the flow's Next button follows the switches.
    private var anime by mutableStateOf(uiPreferences.showAnimeSection().get())
    private var manga by mutableStateOf(uiPreferences.showMangaSection().get())
    private var novel by mutableStateOf(uiPreferences.showNovelSection().get())

    /**
     * Example: anime=false, manga=false, novel=true gives true, while all three false gives false.
     * That is the same case that shows the error text in Content.
     */
    override val isComplete: Boolean
        get() = anime || manga || novel

    @Composable
    override fun Content() {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(stringResource(MR.strings.onboarding_media_modes_title), style = MaterialTheme.typography.titleMedium)
            Text(stringResource(MR.strings.onboarding_media_modes_desc), style = MaterialTheme.typography.bodyMedium)
            // The toggle flips the state first and then stores that new value. Swapping the two
            // steps would write the old value to the preference.
            MediaModeCard(
                stringResource(MR.strings.onboarding_media_modes_anime),
                stringResource(MR.strings.onboarding_media_modes_anime_subtitle),
                Icons.Outlined.VideoLibrary,
                anime,
            ) { anime = !anime; uiPreferences.showAnimeSection().set(anime) }
            MediaModeCard(
                stringResource(MR.strings.onboarding_media_modes_manga),
                stringResource(MR.strings.onboarding_media_modes_manga_subtitle),
                Icons.Outlined.CollectionsBookmark,
                manga,
            ) { manga = !manga; uiPreferences.showMangaSection().set(manga) }
            MediaModeCard(
                stringResource(MR.strings.onboarding_media_modes_novels),
                stringResource(MR.strings.onboarding_media_modes_novels_subtitle),
                Icons.Outlined.Book,
                novel,
            ) { novel = !novel; uiPreferences.showNovelSection().set(novel) }
            // Same condition as a false isComplete, so the message appears exactly when isComplete
            // is false.
            if (!anime && !manga && !novel) {
                Text(
                    stringResource(MR.strings.onboarding_media_modes_error),
                    color = MaterialTheme.colorScheme.error,
                )
            }
        }
    }

    @Composable
    fun MediaModeCard(title: String, subtitle: String, icon: ImageVector, checked: Boolean, onToggle: () -> Unit) {
        // The whole card is the tap target. toggleable passes the inverse of checked, but the
        // lambda ignores it and flips its own flag instead.
        Card(Modifier.fillMaxWidth().toggleable(value = checked, onValueChange = { onToggle() })) {
            Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(icon, contentDescription = null)
                // weight(1f) lets the texts take the room left between icon and checkbox, which
                // keeps the checkbox at the row's end.
                Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                    Text(title, style = MaterialTheme.typography.titleSmall)
                    Text(subtitle, style = MaterialTheme.typography.bodySmall)
                }
                // onCheckedChange is null, so the checkbox only displays state and the card's
                // toggleable handles the taps.
                Checkbox(checked = checked, onCheckedChange = null)
            }
        }
    }
}
