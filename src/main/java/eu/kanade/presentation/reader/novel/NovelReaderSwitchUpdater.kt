package eu.kanade.presentation.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences

/**
 * A gesture switch of the general tab: [index] 1 swipe gestures, 2 swipe to the next chapter,
 * 3 swipe to the previous chapter, 4 tap to scroll; written like every sheet setting.
 */
class NovelReaderSwitchUpdater(
    private val preferences: NovelReaderPreferences,
    private val perSourceOverride: Boolean,
    private val sourceId: Long,
    private val onSettingChanged: () -> Unit,
    private val index: Int,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        updateNovelReaderSetting(preferences, perSourceOverride, sourceId, onSettingChanged) {
            when (index) {
                1 -> copy(swipeGestures = value)
                2 -> copy(swipeToNextChapter = value)
                3 -> copy(swipeToPrevChapter = value)
                else -> copy(tapToScroll = value)
            }
        }
    }
}
