/*
 * Builds a novel source's settings page from Android preference objects and draws them with the
 * app's own setting rows. On first composition the source is looked up and, if it is a
 * ConfigurableNovelSource, asked to fill a fresh PreferenceScreen; the top-level preferences are
 * then read out into a list once and kept. Switches and text prompts write back through each
 * preference's change listener. A revision counter makes rows redraw after a write, and an editing
 * slot holds the text preference whose dialog is open.
 */
package eu.kanade.tachiyomi.ui.browse.novel.extension.details

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceManager
import androidx.preference.TwoStatePreference
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.more.settings.widget.SwitchPreferenceWidget
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.novelsource.ConfigurableNovelSource
import tachiyomi.domain.source.novel.service.NovelSourceManager
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * A novel source's own settings: the preferences its [ConfigurableNovelSource.setupPreferenceScreen]
 * adds, drawn as the app's setting rows (switches, and text values edited in a dialog).
 */
class NovelSourcePreferencesScreen(val sourceId: Long) : Screen() {
    /**
     * Shows one row per preference and, while a text preference is being edited, a dialog for it.
     */
    @Composable
    override fun Content() {
        // The context is needed to build the PreferenceManager and its screen.
        val context = LocalContext.current
        val navigator = LocalNavigator.currentOrThrow
        // The lookup has no key, so it runs once for this screen's life; a source that is not
        // found gives null, an empty title and no rows.
        val source = remember { Injekt.get<NovelSourceManager>().get(sourceId) }
        // The list is built once; a source that is not configurable leaves the screen empty, so no
        // rows are shown.
        val preferences = remember {
            // Only the screen's direct children are read, by index from 0 to preferenceCount - 1.
            val screen = PreferenceManager(context).createPreferenceScreen(context)
            (source as? ConfigurableNovelSource)?.setupPreferenceScreen(screen)
            (0 until screen.preferenceCount).map(screen::getPreference)
        }
        // The preferences are plain objects: a change bumps this to draw them again.
        var revision by remember { mutableIntStateOf(0) }
        // The text preference whose dialog is open, or null when no dialog is shown.
        var editing by remember { mutableStateOf<EditTextPreference?>(null) }
        // The app bar's back action pops this screen off the navigator.
        Scaffold(topBar = { AppBar(title = source?.name.orEmpty(), navigateUp = navigator::pop) }) { padding ->
            LazyColumn(contentPadding = padding) {
                // Each row reads revision, so incrementing it after a write makes the rows draw
                // the preference's new checked state or summary.
                items(preferences) { preference ->
                    revision
                    // TwoStatePreference covers both switch and checkbox preferences; any other
                    // type is drawn as a title and summary with no action.
                    when (preference) {
                        is TwoStatePreference -> SwitchPreferenceWidget(
                            title = preference.title.toString(),
                            subtitle = preference.summary?.toString(),
                            checked = preference.isChecked,
                            onCheckedChanged = {
                                if (preference.callChangeListener(it)) preference.isChecked = it
                                revision++
                            },
                        )
                        is EditTextPreference -> TextPreferenceWidget(
                            title = preference.title.toString(),
                            subtitle = preference.summary?.toString(),
                            onPreferenceClick = { editing = preference },
                        )
                        else -> TextPreferenceWidget(title = preference.title?.toString(), subtitle = preference.summary?.toString())
                    }
                }
            }
        }
        // The draft text is remembered per preference, so each opening starts from that
        // preference's stored text, and an empty string when it has none.
        editing?.let { preference ->
            var value by remember(preference) { mutableStateOf(preference.text.orEmpty()) }
            // Cancel or dismiss closes the dialog without writing anything. OK closes it even when
            // the change listener rejects the value, in which case the stored text stays as it
            // was.
            AlertDialog(
                onDismissRequest = { editing = null },
                title = { Text(preference.title.toString()) },
                text = { OutlinedTextField(value = value, onValueChange = { value = it }, singleLine = true) },
                confirmButton = {
                    TextButton(
                        onClick = {
                            if (preference.callChangeListener(value)) preference.text = value
                            editing = null
                            revision++
                        },
                    ) { Text(stringResource(MR.strings.action_ok)) }
                },
                dismissButton = { TextButton(onClick = { editing = null }) { Text(stringResource(MR.strings.action_cancel)) } },
            )
        }
    }
}
