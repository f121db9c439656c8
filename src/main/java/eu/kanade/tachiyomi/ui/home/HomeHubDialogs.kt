/*
 * Holds the home hub's editing dialogs for the nickname, the greeting style and the streak counter
 * style. Each dialog keeps its draft in remembered state seeded from the initial values. Edits
 * change nothing outside until OK is pressed, and cancel or dismiss only call onDismiss. The
 * nickname dialog also writes its style into the profile preference store before calling
 * onConfirm. The other two only pass their choice on.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import eu.kanade.domain.ui.model.HomeStreakCounterStyle
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.LocalAppHaptics

/**
 * Edits the nickname and its font, colour (a preset or a custom hex) and size; confirming stores
 * the style and gives the trimmed name and that style.
 */
@Composable
internal fun NameDialog(
    initialName: String,
    nicknameStyle: NicknameStyle,
    onDismiss: () -> Unit,
    onConfirm: (String, NicknameStyle) -> Unit,
) {
    // remember has no keys, so these drafts are seeded only on first composition. New initial
    // values passed while the dialog is open are not picked up.
    var name by remember { mutableStateOf(initialName) }
    val font = remember { mutableStateOf(nicknameStyle.font) }
    val color = remember { mutableStateOf(nicknameStyle.color) }
    val fontSize = remember { mutableIntStateOf(nicknameStyle.fontSize) }
    val customHex = remember { mutableStateOf<Any?>(nicknameStyle.customColorHex) }
    // OK is enabled only for a non-blank name. It writes the font key, the colour key, the size
    // and the hex to four preferences, then calls onConfirm with the trimmed name. The store
    // therefore already holds the style when the caller runs. Each getString or getInt default
    // applies only where a key has never been set.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(AYMR.strings.aurora_change_nickname)) },
        text = {
            Column {
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    singleLine = true,
                    label = { Text(stringResource(AYMR.strings.aurora_nickname_field_label)) },
                    modifier = Modifier.testTag(NAME_FIELD_TAG),
                )
                // The chips scroll sideways so any number of presets fits. Each chip shows the
                // preset's key, not a localized label.
                Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
                    NicknameFontPreset.entries.forEach { preset ->
                        FilterChip(
                            selected = preset == font.value,
                            onClick = HomeHubTabLambda12(preset, font, 0),
                            label = { Text(preset.key) },
                            modifier = Modifier.padding(end = 4.dp),
                        )
                    }
                }
                // Colour presets work like the font chips; choosing one only changes the draft.
                Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
                    NicknameColorPreset.entries.forEach { preset ->
                        FilterChip(
                            selected = preset == color.value,
                            onClick = HomeHubTabLambda14(preset, color, 0),
                            label = { Text(preset.key) },
                            modifier = Modifier.padding(end = 4.dp),
                        )
                    }
                }
                // The hex field appears only for the Custom preset. Its text is kept when another
                // preset is chosen and is saved on OK either way.
                if (color.value == NicknameColorPreset.Custom) {
                    OutlinedTextField(
                        value = customHex.value as String,
                        onValueChange = HomeHubStateSetter(13, customHex),
                        singleLine = true,
                        label = { Text(stringResource(AYMR.strings.aurora_nickname_custom_color)) },
                        placeholder = { Text(stringResource(AYMR.strings.aurora_nickname_custom_color_hint)) },
                    )
                }
                // The range limits the nickname size to 14..36. The draft holds an Int, which is
                // shown to the slider as a float.
                Slider(
                    value = fontSize.intValue.toFloat(),
                    onValueChange = HomeHubTabLambda13(fontSize, 0),
                    valueRange = 14f..36f,
                )
            }
        },
        confirmButton = {
            TextButton(
                enabled = name.isNotBlank(),
                onClick = {
                    val style = nicknameStyle.copy(
                        font = font.value,
                        color = color.value,
                        fontSize = fontSize.intValue,
                        customColorHex = customHex.value as String,
                    )
                    // The tab reads the nickname style from these preferences.
                    val store = HomeHubTab.userProfilePreferences.preferenceStore
                    store.getString("user_profile_name_font", "default").set(style.font.key)
                    store.getString("user_profile_name_color", "theme").set(style.color.key)
                    store.getInt("user_profile_name_font_size", 24).set(style.fontSize)
                    store.getString("user_profile_name_custom_color_hex", "#FFFFFF").set(style.customColorHex)
                    onConfirm(name.trim(), style)
                },
            ) {
                Text(stringResource(MR.strings.action_ok))
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(MR.strings.action_cancel)) } },
    )
}

/**
 * Edits the greeting's colour (a preset or a custom hex), size, opacity, decoration and italics,
 * previewing [initialGreeting].
 */
@Composable
internal fun GreetingStyleDialog(
    initialGreeting: String,
    initialStyle: GreetingStyle,
    onDismiss: () -> Unit,
    onConfirm: (GreetingStyle) -> Unit,
) {
    // Haptics are passed to the custom-colour OK handler along with the drafts.
    val haptics = LocalAppHaptics.current
    // current holds the colour, decoration and italic edits. Size and opacity live in separate int
    // states and are merged into it only on OK.
    var current by remember { mutableStateOf(initialStyle) }
    val fontSize = remember { mutableIntStateOf(initialStyle.fontSize) }
    val alpha = remember { mutableIntStateOf(initialStyle.alpha) }
    // The custom hex text is its own state. The field's OK hands it to HomeHubTabLambda29 together
    // with the initial style, current and a setter for current.
    val customHex = remember { mutableStateOf(initialStyle.customColorHex) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(AYMR.strings.aurora_change_greeting_style)) },
        text = {
            Column {
                // The preview joins the decoration symbol and the greeting with a space. Auto and
                // None have no symbol, so listOfNotNull leaves only the greeting.
                Text(listOfNotNull(current.decoration.symbol, initialGreeting).joinToString(" "))
                Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
                    NicknameColorPreset.entries.forEach { preset ->
                        FilterChip(
                            selected = preset == current.color,
                            onClick = { current = current.copy(color = preset) },
                            label = { Text(preset.key) },
                            modifier = Modifier.padding(end = 4.dp),
                        )
                    }
                }
                // The custom-colour field appears only while the Custom preset is picked.
                if (current.color == NicknameColorPreset.Custom) {
                    OutlinedTextField(
                        value = customHex.value,
                        onValueChange = { customHex.value = it },
                        singleLine = true,
                        label = { Text(stringResource(AYMR.strings.aurora_greeting_custom_color)) },
                        placeholder = { Text(stringResource(AYMR.strings.aurora_greeting_custom_color_hint)) },
                        trailingIcon = {
                            TextButton(
                                onClick = HomeHubTabLambda29(customHex, initialStyle, current, { current = it }, haptics),
                            ) { Text(stringResource(MR.strings.action_ok)) }
                        },
                    )
                }
                // The greeting size runs from 10 to 26, a smaller range than the nickname's 14 to
                // 36.
                Slider(
                    value = fontSize.intValue.toFloat(),
                    onValueChange = HomeHubTabLambda13(fontSize, 2),
                    valueRange = 10f..26f,
                )
                // Opacity is a whole number from 10 to 100, so the greeting can never be fully
                // transparent.
                Slider(
                    value = alpha.intValue.toFloat(),
                    onValueChange = HomeHubTabLambda13(alpha, 3),
                    valueRange = 10f..100f,
                )
                Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
                    // Each chip shows the preset's symbol, or its key for Auto and None, which
                    // have no symbol.
                    GreetingDecorationPreset.entries.forEach { preset ->
                        FilterChip(
                            selected = preset == current.decoration,
                            onClick = { current = current.copy(decoration = preset) },
                            label = { Text(preset.symbol ?: preset.key) },
                            modifier = Modifier.padding(end = 4.dp),
                        )
                    }
                }
                // The switch writes italic straight into current, which OK passes on.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Switch(checked = current.italic, onCheckedChange = { current = current.copy(italic = it) })
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = { onConfirm(current.copy(fontSize = fontSize.intValue, alpha = alpha.intValue)) },
            ) { Text(stringResource(MR.strings.action_ok)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(MR.strings.action_cancel)) } },
    )
}

/** Picks how the header shows the streak counter. */
@Composable
internal fun HomeStreakStyleDialog(
    initialStyle: HomeStreakCounterStyle,
    onDismiss: () -> Unit,
    onConfirm: (HomeStreakCounterStyle) -> Unit,
) {
    // The draft choice. Only OK reports it; dismissing or cancelling drops it.
    var selected by remember { mutableStateOf(initialStyle) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(AYMR.strings.home_header_layout_editor_streak_style_title)) },
        text = {
            Column {
                // Both the row and its radio button select the style, so tapping the label works
                // too. Styles are listed in declaration order.
                HomeStreakCounterStyle.entries.forEach { style ->
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable { selected = style },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        RadioButton(selected = style == selected, onClick = { selected = style })
                        // These labels repeat streakStyleLabel from the layout editor. Each when
                        // must cover every style, so a new style needs a label in both places.
                        Text(
                            stringResource(
                                when (style) {
                                    HomeStreakCounterStyle.ClassicBadge -> AYMR.strings.home_hub_streak_style_classic_badge
                                    HomeStreakCounterStyle.NumberBadgeOnly -> AYMR.strings.home_hub_streak_style_number_badge_only
                                    HomeStreakCounterStyle.NoBadge -> AYMR.strings.home_hub_streak_style_no_badge
                                },
                            ),
                        )
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { onConfirm(selected) }) { Text(stringResource(MR.strings.action_ok)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(MR.strings.action_cancel)) } },
    )
}

/**
 * Test tag for the nickname text field in NameDialog.
 */
internal const val NAME_FIELD_TAG = "home_hub_name_field"
