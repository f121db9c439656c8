/*
 * Builds the subtitle settings panel from the view model: a track chooser where -1 means no
 * subtitles, a translation block shown only while a real track is selected, then typography and
 * colour controls. The controls follow one pattern: write the preference, push the matching mpv
 * property, then update what the panel shows. Typography values are held in remembered local
 * state, seeded once from mpv or the preferences, while colour rows observe their preference
 * directly. Reset clears the stored values and reads the result back from mpv.
 */
package eu.kanade.tachiyomi.ui.player.controls.components.panels

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import tachiyomi.presentation.core.util.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import com.tadami.aurora.R
import eu.kanade.tachiyomi.ui.player.PlayerViewModel
import eu.kanade.tachiyomi.ui.player.controls.PanelChoice
import eu.kanade.tachiyomi.ui.player.settings.SubtitleJustification
import eu.kanade.tachiyomi.ui.player.toMpvColor
import `is`.xyz.mpv.MPVLib
import eu.kanade.tachiyomi.ui.player.controls.StartSubtitleTranslation
import eu.kanade.tachiyomi.ui.player.controls.SubtitleTranslationCacheToggle
import tachiyomi.core.common.preference.Preference

/**
 * The subtitle panel: the track to show, then the typography (bold, italic, size, border style,
 * justification, reset) and the colours. Each change is saved and pushed to mpv.
 */
@Composable
fun SubtitleSettingsPanel(viewModel: PlayerViewModel) {
    val tracks by viewModel.subtitleTracks.collectAsState()
    val selected by viewModel.selectedSubtitle.collectAsState()
    Text(stringResource(R.string.player_subtitle_tracks), style = MaterialTheme.typography.titleMedium)
    // The "none" entry is selected when the selected id is -1, and picking it passes -1 to
    // selectSubtitle.
    PanelChoice(stringResource(R.string.player_track_none), selected == -1) { viewModel.selectSubtitle(-1) }
    tracks.forEach { track -> PanelChoice(track.name, selected == track.id) { viewModel.selectSubtitle(track.id) } }
    // Translation works on a shown track, so the section is skipped while none is selected.
    if (selected != -1) SubtitleTranslationSection(viewModel)

    SubtitleSettingsTypographyCard(viewModel)
    SubtitleSettingsColorsCard(viewModel)
}

/** Translates the track shown now; the translation is added as a track and shown. */
@Composable
fun SubtitleTranslationSection(viewModel: PlayerViewModel) {
    val state by viewModel.subtitleTranslationUiState.collectAsState()
    val progress by viewModel.subtitleTranslationProgress.collectAsState()
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(R.string.player_subtitle_translation_cache))
        Switch(state.cacheEnabled, onCheckedChange = SubtitleTranslationCacheToggle(viewModel))
    }
    // Disabled while isTranslating is set, so a second run cannot be started from this button.
    TextButton(onClick = StartSubtitleTranslation(viewModel), enabled = !state.isTranslating) {
        Text(stringResource(R.string.player_subtitle_translate))
    }
    // Progress is a done/total pair, e.g. (12, 40) shows "12 / 40"; null hides the line.
    progress?.let { (done, total) -> Text("$done / $total") }
    state.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
}

@Composable
fun SubtitleSettingsTypographyCard(viewModel: PlayerViewModel) {
    val preferences = viewModel.subtitlePreferences
    val store = preferences.preferenceStore
    // Bold, italic and size start from mpv's current values, falling back to false, false and 55
    // when mpv returns none. remember keeps them for the panel's life, so changes made elsewhere
    // are not picked up here.
    val bold = remember { mutableStateOf(MPVLib.getPropertyBoolean("sub-bold") ?: false) }
    val italic = remember { mutableStateOf(MPVLib.getPropertyBoolean("sub-italic") ?: false) }
    val fontSize = remember { mutableStateOf(MPVLib.getPropertyInt("sub-font-size") ?: 55) }
    // Border style and justification start from the stored preferences instead of mpv.
    val borderStyle = remember { mutableStateOf(preferences.borderStyleSubtitles().get()) }
    val justification = remember { mutableStateOf(preferences.subtitleJustification().get()) }

    Text(stringResource(R.string.player_subtitle_bold), style = MaterialTheme.typography.titleSmall)
    // The local state is set last because nothing here observes mpv; without it the switch would
    // not move.
    Switch(bold.value, onCheckedChange = {
        store.getBoolean("pref_bold_subtitles", false).set(it)
        MPVLib.setPropertyBoolean("sub-bold", it)
        bold.value = it
    })
    Text(stringResource(R.string.player_subtitle_italic), style = MaterialTheme.typography.titleSmall)
    Switch(italic.value, onCheckedChange = {
        store.getBoolean("pref_italic_subtitles", false).set(it)
        MPVLib.setPropertyBoolean("sub-italic", it)
        italic.value = it
    })
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(R.string.player_subtitle_font_size) + ": ${fontSize.value}")
        // Size moves in steps of 5 within 1 to 100: 98 plus 5 gives 100, and 3 minus 5 gives 1.
        listOf(-5, 5).forEach { step ->
            TextButton(onClick = {
                val size = (fontSize.value + step).coerceIn(1, 100)
                store.getInt(55, "pref_subtitles_font_size").set(size)
                MPVLib.setPropertyInt("sub-font-size", size)
                fontSize.value = size
            }) { Text(if (step < 0) "−" else "+") }
        }
    }
    Text(stringResource(R.string.player_subtitle_border_style), style = MaterialTheme.typography.titleSmall)
    // Offers one choice per enum entry, labelled with the entry name; the enum goes to the
    // preference and its value string to mpv's sub-border-style.
    SubtitlesBorderStyle.entries.forEach { style ->
        PanelChoice(style.name, borderStyle.value == style) {
            preferences.borderStyleSubtitles().set(style)
            MPVLib.setPropertyString("sub-border-style", style.value)
            borderStyle.value = style
        }
    }
    Text(stringResource(R.string.player_subtitle_justification), style = MaterialTheme.typography.titleSmall)
    // Justification follows the same pattern, pushed to sub-justify.
    SubtitleJustification.entries.forEach { entry ->
        PanelChoice(entry.name, justification.value == entry) {
            preferences.subtitleJustification().set(entry)
            MPVLib.setPropertyString("sub-justify", entry.value)
            justification.value = entry
        }
    }
    // The enum preferences are deleted first, so their get() calls below return the defaults,
    // OutlineAndShadow and Auto, which are then pushed to mpv. The final lookups with first need
    // an enum entry whose value equals the string mpv reports back.
    TextButton(onClick = {
        // Back to the defaults; the panel then shows what mpv holds.
        store.getBoolean("pref_bold_subtitles", false).delete()
        store.getBoolean("pref_italic_subtitles", false).delete()
        store.getInt(55, "pref_subtitles_font_size").delete()
        preferences.borderStyleSubtitles().delete()
        preferences.subtitleJustification().delete()
        MPVLib.setPropertyBoolean("sub-bold", false)
        MPVLib.setPropertyBoolean("sub-italic", false)
        MPVLib.setPropertyInt("sub-font-size", 55)
        MPVLib.setPropertyString("sub-border-style", preferences.borderStyleSubtitles().get().value)
        MPVLib.setPropertyString("sub-justify", preferences.subtitleJustification().get().value)
        bold.value = MPVLib.getPropertyBoolean("sub-bold")
        italic.value = MPVLib.getPropertyBoolean("sub-italic")
        fontSize.value = MPVLib.getPropertyInt("sub-font-size")
        borderStyle.value = SubtitlesBorderStyle.entries.first { it.value == MPVLib.getPropertyString("sub-border-style") }
        justification.value = SubtitleJustification.entries.first { it.value == MPVLib.getPropertyString("sub-justify") }
    }) { Text(stringResource(R.string.player_subtitle_reset)) }
}

/** The colours a subtitle part can take. */
private val subtitleColors = listOf(
    "White" to Color.White,
    "Yellow" to Color.Yellow,
    "Black" to Color.Black,
    "Transparent" to Color.Transparent,
)

@Composable
fun SubtitleSettingsColorsCard(viewModel: PlayerViewModel) {
    val preferences = viewModel.subtitlePreferences
    // Each row binds one Int preference to one mpv colour property: text, border and background.
    ColorChoice(R.string.player_subtitle_text_color, TextColorSubtitles(preferences), "sub-color")
    ColorChoice(R.string.player_subtitle_border_color, BorderColorSubtitles(preferences), "sub-border-color")
    ColorChoice(R.string.player_subtitle_background_color, BackgroundColorSubtitles(preferences), "sub-back-color")
}

@Composable
private fun ColorChoice(label: Int, preference: Preference<Int>, property: String) {
    // A colour is marked when the stored ARGB int equals that colour's ARGB, so a stored value
    // outside the list marks none.
    val current by preference.collectAsState()
    Text(stringResource(label), style = MaterialTheme.typography.titleSmall)
    subtitleColors.forEach { (name, color) ->
        PanelChoice(name, current == color.toArgb()) {
            preference.set(color.toArgb())
            // The preference keeps the ARGB int, while mpv receives it converted by toMpvColor.
            MPVLib.setPropertyString(property, color.toArgb().toMpvColor())
        }
    }
}
