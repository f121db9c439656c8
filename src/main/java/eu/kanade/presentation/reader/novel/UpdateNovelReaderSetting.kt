/*
 * Applies one settings-sheet change either to a source's override or to the global preferences,
 * then notifies the caller. For a per-source change, the update lambda runs on the override that
 * updateSourceOverride passes in. For a global change it runs on a default NovelReaderOverride(),
 * and setGlobal writes each non-null field of the result into its own preference.
 */
package eu.kanade.presentation.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderOverride
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences

/**
 * Writes one reader setting from the settings sheet: into [sourceId]'s override when
 * [perSourceOverride], else into the global preferences (the fields that [update] sets), then
 * tells [onSettingChanged].
 */
fun updateNovelReaderSetting(
    preferences: NovelReaderPreferences,
    perSourceOverride: Boolean,
    sourceId: Long,
    onSettingChanged: () -> Unit,
    update: NovelReaderOverride.() -> NovelReaderOverride,
) {
    if (perSourceOverride) {
        // Update builds on the override passed in, so fields it does not set carry over from that
        // override unchanged.
        preferences.updateSourceOverride(sourceId) { it.update() }
    } else {
        preferences.setGlobal(NovelReaderOverride().update())
    }
    // Runs after whichever branch has written the change.
    onSettingChanged()
}

/** The global preferences of the fields that [changed] sets (the sheet's general settings). */
private fun NovelReaderPreferences.setGlobal(changed: NovelReaderOverride) = with(changed) {
    // A null field is skipped, so only what update set gets written. A field missing from this
    // list, such as fontFamily, is not written globally at all.
    useVolumeButtons?.let { useVolumeButtons().set(it) }
    verticalSeekbar?.let { verticalSeekbar().set(it) }
    prefetchNextChapter?.let { prefetchNextChapter().set(it) }
    fullScreenMode?.let { fullScreenMode().set(it) }
    keepScreenOn?.let { keepScreenOn().set(it) }
    showScrollPercentage?.let { showScrollPercentage().set(it) }
    showBatteryAndTime?.let { showBatteryAndTime().set(it) }
    showKindleInfoBlock?.let { showKindleInfoBlock().set(it) }
    showTimeToEnd?.let { showTimeToEnd().set(it) }
    showWordCount?.let { showWordCount().set(it) }
    bionicReading?.let { bionicReading().set(it) }
    autoScrollChapterEndBehavior?.let { autoScrollChapterEndBehavior().set(it) }
    autoScrollAdaptiveDelay?.let { autoScrollAdaptiveDelay().set(it) }
    autoScrollEndPauseMs?.let { autoScrollEndPauseMs().set(it) }
    autoScrollInterval?.let { autoScrollInterval().set(it) }
    autoScrollOffset?.let { autoScrollOffset().set(it) }
    customCSS?.let { customCSS().set(it) }
    customJS?.let { customJS().set(it) }
    ttsEnabled?.let { ttsEnabled().set(it) }
    swipeGestures?.let { swipeGestures().set(it) }
    swipeToNextChapter?.let { swipeToNextChapter().set(it) }
    swipeToPrevChapter?.let { swipeToPrevChapter().set(it) }
    tapToScroll?.let { tapToScroll().set(it) }
}
