/*
 * Builds the gesture section of the general reader settings tab as a composable block that the
 * caller runs inside a Column. Each of the four switches reads its checked value from settings.
 * Each writes through a NovelReaderSwitchUpdater whose last argument selects the preference to
 * update. Every updater receives the same preferences, flag, amount and callback.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import eu.kanade.presentation.more.settings.widget.SwitchPreferenceWidget
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

// Swipe and tap gesture switches of the general tab; the chapter swipe switches follow isEnabled.
fun generalTabGestureSettings(
    settings: NovelReaderSettings,
    flag: Boolean,
    preferences: NovelReaderPreferences,
    amount: Long,
    callback: () -> Unit,
    isEnabled: Boolean,
): @Composable ColumnScope.() -> Unit = {
    SwitchPreferenceWidget(
        title = stringResource(AYMR.strings.novel_reader_swipe_gestures),
        subtitle = stringResource(AYMR.strings.novel_reader_swipe_gestures_summary),
        checked = settings.swipeGestures,
        onCheckedChanged = remember(flag, preferences, amount, callback) {
            // remember keeps the updater across recompositions and builds a new one only when
            // flag, preferences, amount or callback changes. settings and isEnabled are not keys,
            // so changes to them refresh checked and enabled without rebuilding the updater.
            NovelReaderSwitchUpdater(preferences, flag, amount, callback, 1)
        },
    )
    SwitchPreferenceWidget(
        title = stringResource(AYMR.strings.novel_reader_swipe_to_next),
        checked = settings.swipeToNextChapter,
        enabled = isEnabled,
        onCheckedChanged = remember(flag, preferences, amount, callback) {
            // When isEnabled is false, the chapter swipe switches still show their stored value
            // but cannot be toggled.
            NovelReaderSwitchUpdater(preferences, flag, amount, callback, 2)
        },
    )
    SwitchPreferenceWidget(
        title = stringResource(AYMR.strings.novel_reader_swipe_to_prev),
        checked = settings.swipeToPrevChapter,
        enabled = isEnabled,
        onCheckedChanged = remember(flag, preferences, amount, callback) {
            NovelReaderSwitchUpdater(preferences, flag, amount, callback, 3)
        },
    )
    SwitchPreferenceWidget(
        title = stringResource(AYMR.strings.novel_reader_tap_to_scroll),
        checked = settings.tapToScroll,
        onCheckedChanged = remember(flag, preferences, amount, callback) {
            // Tap to scroll, like the main swipe switch, ignores isEnabled and stays changeable.
            NovelReaderSwitchUpdater(preferences, flag, amount, callback, 4)
        },
    )
}
