/*
 * Renders the novel reader's background presets setting as a BasePreferenceWidget titled with the
 * background presets string. Its subcomponent builds a MangaScreenAuroraBackgroundPresetsLambda
 * from every constructor field and invokes it at once. The class adds no logic of its own. It only
 * forwards the themes, font name, five preferences, two launchers, context, folder name and state
 * holders in a fixed order.
 */
package eu.kanade.presentation.more.settings.screen

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import eu.kanade.presentation.entries.manga.MangaScreenAuroraBackgroundPresetsLambda
import eu.kanade.presentation.more.settings.widget.BasePreferenceWidget
import tachiyomi.core.common.preference.Preference
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * The fields are passed on by position, so their order here must match the parameter order of
 * MangaScreenAuroraBackgroundPresetsLambda.
 */
private class SettingsNovelReaderScreenBackgroundPresetsContent(
    private val themes: List<*>,
    private val fontName: String,
    private val pref1: Preference<*>,
    private val pref2: Preference<*>,
    private val pref3: Preference<*>,
    private val pref4: Preference<*>,
    private val pref5: Preference<*>,
    private val launcher: ManagedActivityResultLauncher<*, *>,
    private val context: Context,
    private val folderName: String,
    private val state: State<*>,
    private val launcher1: ManagedActivityResultLauncher<*, *>,
    private val state1: State<*>,
    private val state2: MutableState<*>,
    private val state3: MutableState<*>,
    private val state4: MutableState<*>,
    private val state5: MutableIntState,
) {
    @Composable
    operator fun invoke() {
        // Nothing wraps the subcomponent's lambda object in remember, so a new one is built each
        // time that content composes.
        BasePreferenceWidget(
            title = stringResource(AYMR.strings.novel_reader_background_presets),
            subcomponent = {
                MangaScreenAuroraBackgroundPresetsLambda(themes, fontName, pref1, pref2, pref3, pref4, pref5, launcher, context, folderName, state, launcher1, state1, state2, state3, state4, state5).invoke()
            },
        )
    }
}
