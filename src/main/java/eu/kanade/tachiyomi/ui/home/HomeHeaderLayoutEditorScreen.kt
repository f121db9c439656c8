/*
 * Full-screen editor for the home header layout and the profile display options that go with it.
 * On entry it reads the stored layout JSON and five header preferences once into local Compose
 * state. The switch rows and the canvas change only that state, and the visible-element list keeps
 * the selected element valid. Nothing reaches the preference store until Save, which writes all
 * six values and then pops. Cancel and back pop without writing.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.domain.ui.UserProfilePreferences
import eu.kanade.domain.ui.model.HomeHeaderLayoutCanvasSpec
import eu.kanade.domain.ui.model.HomeHeaderLayoutElement
import eu.kanade.domain.ui.model.HomeHeaderLayoutSpec
import eu.kanade.domain.ui.model.HomeStreakCounterStyle
import eu.kanade.presentation.more.settings.SettingsScaffold
import eu.kanade.presentation.more.settings.SettingsUiStyle
import eu.kanade.presentation.more.settings.LocalSettingsUiStyle
import eu.kanade.presentation.more.settings.rememberResolvedSettingsUiStyle
import eu.kanade.presentation.more.settings.settingsAccentColor
import eu.kanade.presentation.more.settings.settingsDialogContainerColor
import eu.kanade.presentation.more.settings.settingsSubtitleColor
import eu.kanade.presentation.more.settings.settingsTitleColor
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.presentation.util.Screen
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * A Voyager screen with no constructor arguments. It gets its preferences from Injekt, so it can
 * be pushed from anywhere without passing state in.
 */
class HomeHeaderLayoutEditorScreen : Screen() {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // Wrapped in remember so the Injekt lookup runs once per composition rather than on every
        // recomposition.
        val preferences = remember { Injekt.get<UserProfilePreferences>() }
        val resolvedStyle = rememberResolvedSettingsUiStyle()
        // Every colour choice below branches on this flag, using Aurora accent or text colours
        // when it is true and Material colour-scheme roles otherwise.
        val isAurora = resolvedStyle == SettingsUiStyle.Aurora
        val accentColor = settingsAccentColor()
        val auroraColors = AuroraTheme.colors
        val auroraTitleColor = settingsTitleColor()
        val auroraSubtitleColor = settingsSubtitleColor()

        // Provides the resolved style so nested settings composables, such as the scaffold and the
        // row helpers, read the same style this screen resolved rather than resolving it again.
        CompositionLocalProvider(LocalSettingsUiStyle provides resolvedStyle) {
            // Computed once per composition from the stored JSON. When fromJsonOrNull returns
            // null, the default layout built on a default canvas spec is used instead, so the
            // editor always starts with a usable layout.
            val initial = remember {
                HomeHeaderLayoutSpec.fromJsonOrNull(
                    preferences.preferenceStore.getString(
                        "user_profile_home_header_layout_json",
                        "",
                    ).get(),
                ) ?: HomeHeaderLayoutSpec.default(HomeHeaderLayoutCanvasSpec())
            }
            // The working copy that the canvas edits and Reset replaces. It is held with plain
            // remember, so it lasts only as long as this composition, while most toggles below use
            // rememberSaveable and are restored with saved state.
            var layout by remember { mutableStateOf(initial) }
            // Starts on Nickname. The LaunchedEffect below moves it if Nickname is not among the
            // visible elements.
            var selected by remember { mutableStateOf(HomeHeaderLayoutElement.Nickname) }
            // Editor-only view options. They are never written to preferences and only change how
            // the canvas draws guides and overlays.
            var showGrid by rememberSaveable { mutableStateOf(true) }
            var showOnlySelectedOverlay by rememberSaveable { mutableStateOf(false) }
            // Each header option is seeded from its stored value. The default given here matches
            // the default used by the matching getter in the save handler, so an option that was
            // never stored shows the same value in both places.
            var showGreeting by rememberSaveable {
                mutableStateOf(
                    preferences.preferenceStore.getBoolean(
                        "user_profile_show_home_greeting",
                        true,
                    ).get(),
                )
            }
            var showStreakCounter by rememberSaveable {
                mutableStateOf(
                    preferences.preferenceStore.getBoolean(
                        "user_profile_show_home_streak",
                        true,
                    ).get(),
                )
            }
            // The stored key is mapped back to a style through fromKey. Save writes
            // streakCounterStyle.key, so a saved style comes back here as the same style.
            var streakCounterStyle by rememberSaveable {
                mutableStateOf(
                    HomeStreakCounterStyle.fromKey(
                        preferences.preferenceStore.getString(
                            "user_profile_home_streak_counter_style",
                            "classic_badge",
                        ).get(),
                    ),
                )
            }
            var headerGreetingAlignRight by rememberSaveable {
                mutableStateOf(
                    preferences.preferenceStore.getBoolean(
                        "user_profile_home_header_greeting_align_right",
                        false,
                    ).get(),
                )
            }
            var headerNicknameAlignRight by rememberSaveable {
                mutableStateOf(
                    preferences.preferenceStore.getBoolean(
                        "user_profile_home_header_nickname_align_right",
                        false,
                    ).get(),
                )
            }
            // Controls the confirmation dialog. It is saveable, so an open dialog is restored with
            // the screen's saved state.
            var showResetConfirm by rememberSaveable { mutableStateOf(false) }
            // Recomputed only when one of the two visibility toggles changes. The canvas and the
            // selection guard both depend on which elements can currently be shown.
            val visibleElements = remember(showGreeting, showStreakCounter) {
                homeHeaderLayoutEditorVisibleElements(showGreeting, showStreakCounter)
            }
            // Re-runs whenever the visible set or the selection changes, so hiding the element
            // being edited hands the selection to another element instead of leaving a hidden one
            // selected.
            LaunchedEffect(visibleElements, selected) {
                // Falls back to the first visible element. When the list is empty the selection is
                // left unchanged.
                if (selected !in visibleElements && visibleElements.isNotEmpty()) {
                    selected = visibleElements.first()
                }
            }
            if (showResetConfirm) {
                // Confirming replaces only the layout with the default. The toggles and alignment
                // flags keep their current values, and nothing is stored until Save.
                AlertDialog(
                    onDismissRequest = { showResetConfirm = false },
                    confirmButton = {
                        TextButton(
                            onClick = {
                                layout = HomeHeaderLayoutSpec.default(HomeHeaderLayoutCanvasSpec())
                                showResetConfirm = false
                            },
                        ) {
                            Text(
                                stringResource(AYMR.strings.home_header_layout_editor_reset_confirm_action),
                                color = if (isAurora) accentColor else MaterialTheme.colorScheme.primary,
                            )
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { showResetConfirm = false }) {
                            Text(
                                stringResource(AYMR.strings.home_header_layout_editor_cancel),
                                color = if (isAurora) accentColor else MaterialTheme.colorScheme.primary,
                            )
                        }
                    },
                    title = {
                        Text(
                            stringResource(AYMR.strings.home_header_layout_editor_reset_confirm_title),
                            color = if (isAurora) auroraColors.textPrimary else MaterialTheme.colorScheme.onSurface,
                        )
                    },
                    text = {
                        Text(
                            stringResource(AYMR.strings.home_header_layout_editor_reset_confirm_message),
                            color = if (isAurora) auroraColors.textSecondary else MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    },
                    containerColor = if (isAurora) {
                        // Aurora dialogs use the shared settings container colour, while the
                        // standard style uses the Material surface colour.
                        settingsDialogContainerColor()
                    } else {
                        MaterialTheme.colorScheme.surface
                    },
                )
            }

            // Back navigation in the scaffold pops the screen without saving, the same as the
            // Cancel button.
            SettingsScaffold(
                title = stringResource(AYMR.strings.home_header_layout_editor_title),
                resolvedStyle,
                onBackPressed = navigator::pop,
            ) { paddingValues ->
                Column(
                    modifier = Modifier
                        .padding(paddingValues)
                        .verticalScroll(rememberScrollState())
                        .padding(16.dp),
                ) {
                    Text(
                        text = stringResource(AYMR.strings.home_header_layout_editor_description),
                        style = MaterialTheme.typography.bodyMedium,
                        color = auroraSubtitleColor,
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // All switch rows share one helper. Each row's callback only assigns local
                    // state, so a toggle has no effect outside this screen until it is saved.
                    HomeHeaderLayoutEditorSwitchRow(
                        text = stringResource(AYMR.strings.home_header_layout_editor_show_grid),
                        checked = showGrid,
                        isAurora = isAurora,
                        onCheckedChange = { showGrid = it },
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    HomeHeaderLayoutEditorSwitchRow(
                        text = stringResource(AYMR.strings.pref_show_home_greeting),
                        checked = showGreeting,
                        isAurora = isAurora,
                        onCheckedChange = { showGreeting = it },
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    HomeHeaderLayoutEditorSwitchRow(
                        text = stringResource(AYMR.strings.pref_show_home_streak),
                        checked = showStreakCounter,
                        isAurora = isAurora,
                        onCheckedChange = { showStreakCounter = it },
                    )
                    // The style picker is shown only while the streak counter is on. Turning the
                    // counter off hides the picker but keeps streakCounterStyle, and Save still
                    // writes that style.
                    if (showStreakCounter) {
                        Spacer(modifier = Modifier.height(8.dp))
                        HomeHeaderLayoutEditorStreakStyleRow(
                            selectedStyle = streakCounterStyle,
                            isAurora = isAurora,
                            onStyleChange = { streakCounterStyle = it },
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    HomeHeaderLayoutEditorSwitchRow(
                        text = stringResource(AYMR.strings.home_header_layout_editor_greeting_align_right),
                        checked = headerGreetingAlignRight,
                        isAurora = isAurora,
                        onCheckedChange = { headerGreetingAlignRight = it },
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    HomeHeaderLayoutEditorSwitchRow(
                        text = stringResource(AYMR.strings.home_header_layout_editor_nickname_align_right),
                        checked = headerNicknameAlignRight,
                        isAurora = isAurora,
                        onCheckedChange = { headerNicknameAlignRight = it },
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    HomeHeaderLayoutEditorSwitchRow(
                        text = stringResource(AYMR.strings.home_header_layout_editor_only_selected_overlay),
                        checked = showOnlySelectedOverlay,
                        isAurora = isAurora,
                        onCheckedChange = { showOnlySelectedOverlay = it },
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    // The canvas receives the full editing state and reports changes through two
                    // callbacks. Tapping an element updates selected, and moving or resizing
                    // updates layout, which this screen stores and passes back in on the next
                    // recomposition.
                    HomeHeaderLayoutEditorCanvas(
                        layout = layout,
                        selected = selected,
                        showGrid = showGrid,
                        showOnlySelectedOverlay = showOnlySelectedOverlay,
                        showGreeting = showGreeting,
                        showStreakCounter = showStreakCounter,
                        streakCounterStyle = streakCounterStyle,
                        headerGreetingAlignRight = headerGreetingAlignRight,
                        headerNicknameAlignRight = headerNicknameAlignRight,
                        onSelectElement = { selected = it },
                        onLayoutChange = { layout = it },
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    // Shows the label of whatever element is currently selected, which includes
                    // the fallback chosen by the LaunchedEffect.
                    Text(
                        text = stringResource(
                            AYMR.strings.home_header_layout_editor_selected,
                            homeHeaderLayoutElementLabel(selected),
                        ),
                        style = MaterialTheme.typography.labelLarge,
                        color = auroraTitleColor,
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // The three actions are placed 8 dp apart and pushed to the end of the row.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Only opens the confirmation dialog. The layout is reset when the
                        // dialog's confirm button is pressed.
                        OutlinedButton(
                            onClick = { showResetConfirm = true },
                        ) {
                            Text(
                                stringResource(AYMR.strings.home_header_layout_editor_reset),
                                color = if (isAurora) accentColor else MaterialTheme.colorScheme.primary,
                            )
                        }
                        // Pops the screen without touching preferences, so every change made here
                        // is discarded.
                        TextButton(onClick = navigator::pop) {
                            Text(
                                stringResource(AYMR.strings.home_header_layout_editor_cancel),
                                color = if (isAurora) accentColor else MaterialTheme.colorScheme.primary,
                            )
                        }
                        // The Material default content padding is read so the save button keeps
                        // the standard vertical padding.
                        val smallPaddingValues = ButtonDefaults.ContentPadding
                        // Both start and end take the top padding of the default. They are later
                        // used as the button's top and bottom padding, not as horizontal insets.
                        val start = smallPaddingValues.calculateTopPadding()
                        val end = smallPaddingValues.calculateTopPadding()
                        // In the Aurora style the button is filled with the accent colour and uses
                        // the primary text colour. Otherwise it uses the Material defaults.
                        val buttonColors = if (isAurora) {
                            ButtonDefaults.buttonColors(
                                containerColor = accentColor,
                                contentColor = auroraColors.textPrimary,
                            )
                        } else {
                            ButtonDefaults.buttonColors()
                        }
                        // Writes the layout JSON and the five header options one after another,
                        // then pops. Each key and default matches the getter used when reading
                        // that value on entry, so reopening the editor shows what was just saved.
                        Button(
                            onClick = {
                                preferences.preferenceStore
                                    .getString("user_profile_home_header_layout_json", "")
                                    .set(layout.toJson())
                                preferences.preferenceStore
                                    .getBoolean("user_profile_show_home_greeting", true)
                                    .set(showGreeting)
                                preferences.preferenceStore
                                    .getBoolean("user_profile_show_home_streak", true)
                                    .set(showStreakCounter)
                                preferences.preferenceStore
                                    .getString("user_profile_home_streak_counter_style", "classic_badge")
                                    .set(streakCounterStyle.key)
                                preferences.preferenceStore
                                    .getBoolean("user_profile_home_header_greeting_align_right", false)
                                    .set(headerGreetingAlignRight)
                                preferences.preferenceStore
                                    .getBoolean("user_profile_home_header_nickname_align_right", false)
                                    .set(headerNicknameAlignRight)
                                navigator.pop()
                            },
                            colors = buttonColors,
                            contentPadding = PaddingValues(
                                start = 10.dp,
                                top = start,
                                end = 10.dp,
                                bottom = end,
                            ),
                        ) {
                            // This label is the only one in the action row with no explicit
                            // colour, so its colour comes from the content colour set by
                            // buttonColors.
                            Text(stringResource(AYMR.strings.home_header_layout_editor_save))
                        }
                    }
                }
            }
        }
    }
}
