/*
 * Shows a scrollable settings page of checkboxes that choose which backup categories cloud sync
 * includes. Content creates a CloudSyncOptionsScreenModel, collects its state and renders five
 * section cards, each handing one BackupOptions entry list to Options. Options turns every entry
 * into a checkbox whose checked and enabled values are read from the current options, and whose
 * change goes to the model's toggle. That call updates the state, and the new state flows back to
 * recompose the checkboxes.
 */
package eu.kanade.presentation.more.settings.screen.data

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.more.settings.SettingsScaffold
import eu.kanade.presentation.more.settings.rememberResolvedSettingsUiStyle
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.data.backup.create.BackupOptions
import kotlinx.collections.immutable.ImmutableList
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.components.LabeledCheckbox
import tachiyomi.presentation.core.components.SectionCard
import tachiyomi.presentation.core.i18n.stringResource

class CloudSyncOptionsScreen : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel keeps one model for this screen across recompositions, so the
        // starting options are read from preferences once rather than on every recomposition.
        val screenModel = rememberScreenModel { CloudSyncOptionsScreenModel() }
        // Collection follows the lifecycle, and each toggle produces a new value here that
        // recomposes every section.
        val state by screenModel.state.collectAsStateWithLifecycle()
        val uiStyle = rememberResolvedSettingsUiStyle()

        // One scroll state is shared between the scaffold and the column, so both see the same
        // list position.
        val lazyListState = androidx.compose.foundation.lazy.rememberLazyListState()

        SettingsScaffold(
            title = stringResource(AYMR.strings.pref_cloud_sync_options),
            uiStyle = uiStyle,
            onBackClicked = navigator::pop,
            lazyListState = { lazyListState },
        ) { contentPadding ->
            LazyColumn(
                state = lazyListState,
                contentPadding = contentPadding,
            ) {
                // Each card is a single lazy item, so a section is composed as a whole rather than
                // checkbox by checkbox.
                item {
                    SectionCard(MR.strings.label_settings) {
                        Options(BackupOptions.settingsOptions, state, screenModel)
                    }
                }

                item {
                    SectionCard(MR.strings.label_extensions) {
                        Options(BackupOptions.extensionOptions, state, screenModel)
                    }
                }

                item {
                    SectionCard(AYMR.strings.achievements) {
                        Options(BackupOptions.achievementsOptions, state, screenModel)
                    }
                }

                item {
                    SectionCard(MR.strings.label_library) {
                        Options(BackupOptions.libraryOptions, state, screenModel)
                    }
                }

                item {
                    SectionCard(MR.strings.label_backup) {
                        Options(BackupOptions.compatOptions, state, screenModel)
                    }
                }
            }
        }
    }

    @Composable
    fun Options(
        options: ImmutableList<BackupOptions.Entry>,
        state: CloudSyncOptionsScreenModel.State,
        screenModel: CloudSyncOptionsScreenModel,
    ) {
        // Entries are destructured by position into title, getter, setter and enabled predicate.
        // Enabled is evaluated against the current options, so one checkbox can depend on
        // another's value. The setter is not applied here; toggle applies it to the latest state.
        options.forEach { (titleRes, getter, setter, enabled) ->
            LabeledCheckbox(
                label = stringResource(titleRes),
                checked = getter(state.options),
                onCheckedChange = { screenModel.toggle(setter, it) },
                enabled = enabled(state.options),
            )
        }
    }
}
