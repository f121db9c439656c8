/*
 * Draws the reader menu as a full-screen column: a top bar, an empty weighted spacer, and a bottom
 * bar that can be drawn inside the top bar instead. Everything is driven by parameters and
 * callbacks; the only state it holds is the scroll position of the button row. The bottom bar
 * combines an optional page slider between chapter buttons, a row of buttons ordered by
 * buttonsOrder, and, when expanded, an auto-scroll panel with a speed slider and a floating-button
 * switch. The tag constants mark the menu, the navigator and the auto-scroll controls.
 */
package eu.kanade.presentation.reader.appbars

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.ui.reader.setting.ReaderOrientation
import eu.kanade.tachiyomi.ui.reader.setting.ReaderPreferences
import eu.kanade.tachiyomi.ui.reader.setting.ReadingMode
import eu.kanade.tachiyomi.ui.reader.viewer.Viewer
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import kotlin.math.roundToInt

/** Which buttons the reader's bottom bar shows. */
data class BottomBarButtonFlags(
    val readingMode: Boolean,
    val orientation: Boolean,
    val cropBorders: Boolean,
    val chapterList: Boolean,
    val settings: Boolean,
)

/**
 * The reader menu: a top bar (manga title, chapter name, back, bookmark, web view, browser, share)
 * and a bottom bar (previous/next chapter around the page navigator, then the buttons of
 * [buttonFlags] in [buttonsOrder]). Shown while [visible]; the bottom bar goes to the top when
 * [bottomBarPosition] says so.
 */
@Composable
fun ReaderAppBars(
    visible: Boolean,
    fullscreen: Boolean,
    mangaTitle: String?,
    chapterTitle: String?,
    navigateUp: () -> Unit,
    onClickTopAppBar: () -> Unit,
    bookmarked: Boolean,
    onToggleBookmarked: () -> Unit,
    onOpenInWebView: (() -> Unit)?,
    onOpenInBrowser: (() -> Unit)?,
    onShare: (() -> Unit)?,
    viewer: Viewer?,
    onNextChapter: () -> Unit,
    enabledNext: Boolean,
    onPreviousChapter: () -> Unit,
    enabledPrevious: Boolean,
    currentPage: Int,
    totalPages: Int,
    onPageIndexChange: (Int) -> Unit,
    readingMode: ReadingMode,
    onClickReadingMode: () -> Unit,
    orientation: ReaderOrientation,
    onClickOrientation: () -> Unit,
    cropEnabled: Boolean,
    onClickCropBorder: () -> Unit,
    onClickChapterList: () -> Unit,
    onClickSettings: () -> Unit,
    bottomBarPosition: ReaderPreferences.BottomBarPosition,
    buttonFlags: BottomBarButtonFlags,
    buttonsOrder: List<String>,
    showNavigator: Boolean,
    showPageNumbers: Boolean,
    showChapterButtons: Boolean,
    sliderColor: Int,
    backgroundAlpha: Int,
    navigatorHeight: ReaderPreferences.NavigatorHeight,
    cornerRadius: Int,
    showTickMarks: Boolean,
    autoScrollEnabled: Boolean,
    autoScrollSpeed: Int,
    onToggleAutoScroll: () -> Unit,
    onAutoScrollSpeedChange: (Int) -> Unit,
    showAutoScrollFab: Boolean,
    onShowAutoScrollFabChange: (Boolean) -> Unit,
    autoScrollExpanded: Boolean,
    onToggleAutoScrollExpand: () -> Unit,
) {
    // When hidden nothing is composed, so none of the tagged nodes exist.
    if (!visible) return
    // backgroundAlpha is a percentage, e.g. 75 gives alpha 0.75 on surfaceContainer; every bar and
    // panel uses this colour.
    val barColor = MaterialTheme.colorScheme.surfaceContainer.copy(alpha = backgroundAlpha / 100f)
    // The page navigator between the chapter buttons, then the enabled buttons in the stored order.
    val bottomBar: @Composable () -> Unit = {
        if (showNavigator && totalPages > 0) {
            Row(
                Modifier.fillMaxWidth().background(barColor, RoundedCornerShape(cornerRadius.dp)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The previous and next chapter buttons sit on either side of the page numbers and
                // slider.
                if (showChapterButtons) {
                    TextButton(onClick = onPreviousChapter, enabled = enabledPrevious) {
                        Text(stringResource(MR.strings.action_previous_chapter))
                    }
                }
                if (showPageNumbers) Text("$currentPage")
                // A sliderColor of 0 keeps the default slider colours; any other value paints both
                // the thumb and the active track.
                val colors = if (sliderColor != 0) {
                    SliderDefaults.colors(thumbColor = Color(sliderColor), activeTrackColor = Color(sliderColor))
                } else {
                    SliderDefaults.colors()
                }
                // The slider works in 1-based page numbers while onPageIndexChange takes a 0-based
                // index: a drag to 5.4 rounds to 5 and sends 4. With tick marks, totalPages - 2
                // steps give one stop per page, e.g. 12 pages make 10 steps and 12 positions;
                // otherwise it moves freely. The vertical padding grows by 4 dp per
                // navigatorHeight ordinal.
                Slider(
                    value = currentPage.toFloat(),
                    onValueChange = { onPageIndexChange(it.roundToInt() - 1) },
                    valueRange = 1f..totalPages.toFloat().coerceAtLeast(1f),
                    steps = if (showTickMarks && totalPages > 2) totalPages - 2 else 0,
                    colors = colors,
                    modifier = Modifier.weight(1f).padding(vertical = (navigatorHeight.ordinal * 4).dp).testTag(NAVIGATOR_TAG),
                )
                if (showPageNumbers) Text("$totalPages")
                if (showChapterButtons) {
                    TextButton(onClick = onNextChapter, enabled = enabledNext) {
                        Text(stringResource(MR.strings.action_next_chapter))
                    }
                }
            }
        }
        // The buttons scroll sideways when they are wider than the screen.
        Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
            // Maps each stored key to whether it is shown, its label and its click action; the
            // crop label is fixed text with a check mark when cropping is on, and auto_scroll is
            // always shown. The loop below walks buttonsOrder first and then any keys it omits, in
            // map order, with duplicates dropped and unknown keys skipped: ["settings", "foo"]
            // gives settings, reading_mode, orientation, crop_borders, chapter_list, auto_scroll.
            val buttons = mapOf(
                "reading_mode" to (buttonFlags.readingMode to (stringResource(readingMode.stringRes) to onClickReadingMode)),
                "orientation" to (buttonFlags.orientation to (stringResource(orientation.stringRes) to onClickOrientation)),
                "crop_borders" to (buttonFlags.cropBorders to ((if (cropEnabled) "Crop ✓" else "Crop") to onClickCropBorder)),
                "chapter_list" to (buttonFlags.chapterList to (stringResource(MR.strings.chapters) to onClickChapterList)),
                "settings" to (buttonFlags.settings to (stringResource(MR.strings.action_settings) to onClickSettings)),
                "auto_scroll" to (true to ((stringResource(AYMR.strings.novel_reader_auto_scroll) + if (autoScrollEnabled) " ✓" else "") to onToggleAutoScroll)),
            )
            (buttonsOrder + buttons.keys).distinct().forEach { key ->
                val (shown, button) = buttons[key] ?: return@forEach
                // A hidden button is left out, but the key is still visited, so the expand toggle
                // after auto_scroll does not depend on the flags.
                if (shown) TextButton(onClick = button.second) { Text(button.first, maxLines = 1) }
                // Beside Auto-scroll, the toggle of its panel (the floating button's long press opens it too).
                if (key == "auto_scroll") TextButton(onClick = onToggleAutoScrollExpand) { Text(if (autoScrollExpanded) "▴" else "▾") }
            }
        }
        // The auto-scroll panel: its speed and the floating button.
        if (autoScrollExpanded) {
            // The panel shares the bar colour and corner radius of the navigator row.
            Column(Modifier.fillMaxWidth().background(barColor, RoundedCornerShape(cornerRadius.dp)).testTag(AUTO_SCROLL_PANEL_TAG)) {
                Text("${stringResource(AYMR.strings.novel_reader_auto_scroll_speed)}: $autoScrollSpeed")
                // Speeds run from 1 to 10; eight steps leave ten stops, one per whole number, and
                // the value is rounded before it is reported.
                Slider(
                    value = autoScrollSpeed.toFloat(),
                    onValueChange = { onAutoScrollSpeedChange(it.roundToInt()) },
                    valueRange = 1f..10f,
                    steps = 8,
                    modifier = Modifier.testTag(AUTO_SCROLL_SPEED_TAG),
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // This label comes from the app's Android resources through Compose's
                    // stringResource rather than the MR and AYMR resources used elsewhere.
                    Text(androidx.compose.ui.res.stringResource(com.tadami.aurora.R.string.reader_auto_scroll_floating_button), Modifier.weight(1f))
                    Switch(checked = showAutoScrollFab, onCheckedChange = onShowAutoScrollFabChange)
                }
            }
        }
    }
    Column(Modifier.fillMaxSize().testTag(MENU_TAG)) {
        // Compares the enum constant's name with "TOP", so the result follows the constant's name,
        // not its position.
        val bottomOnTop = bottomBarPosition.name == "TOP"
        Column(Modifier.fillMaxWidth().background(barColor).padding(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = navigateUp) { Text("←") }
                Column(Modifier.weight(1f)) {
                    // The manga title is the button that fires onClickTopAppBar; a null title
                    // shows as empty text.
                    TextButton(onClick = onClickTopAppBar) { Text(mangaTitle.orEmpty(), maxLines = 1) }
                    chapterTitle?.let { Text(it, maxLines = 1) }
                }
                TextButton(onClick = onToggleBookmarked) {
                    // The label flips between removing and adding a bookmark according to
                    // bookmarked.
                    Text(stringResource(if (bookmarked) MR.strings.action_remove_bookmark else MR.strings.action_bookmark))
                }
                // Each optional action gets a button only when its callback is not null.
                onOpenInWebView?.let { TextButton(onClick = it) { Text(stringResource(MR.strings.action_open_in_web_view)) } }
                onOpenInBrowser?.let { TextButton(onClick = it) { Text(stringResource(MR.strings.action_open_in_browser)) } }
                onShare?.let { TextButton(onClick = it) { Text(stringResource(MR.strings.action_share)) } }
            }
            // When on top, the bottom bar is drawn under the top row, sharing its background and
            // padding.
            if (bottomOnTop) bottomBar()
        }
        // This weighted empty box takes all the leftover height, which pushes the bottom bar to
        // the bottom of the screen.
        Box(Modifier.weight(1f))
        if (!bottomOnTop) {
            // Otherwise the bottom bar gets its own background panel at the bottom.
            Column(Modifier.fillMaxWidth().background(barColor).padding(8.dp)) { bottomBar() }
        }
    }
}

/**
 * testTag values on the menu column, the page slider, the auto-scroll panel and its speed slider;
 * they are public so code outside this file can look those nodes up.
 */
const val MENU_TAG = "reader_menu"
const val NAVIGATOR_TAG = "reader_navigator"
const val AUTO_SCROLL_PANEL_TAG = "reader_auto_scroll_panel"
const val AUTO_SCROLL_SPEED_TAG = "reader_auto_scroll_speed"
