package eu.kanade.presentation.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderAppearanceMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderBackgroundSource
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences

/**
 * Makes the preset of [item] the page's background: the background appearance, the preset source
 * and the preset id, in [sourceId]'s override when [overrideEnabled], otherwise globally. The
 * custom id and path stay, so choosing the custom card again restores it.
 */
class PresetCardClick(
    private val item: NovelReaderBackgroundCard,
    private val preferences: NovelReaderPreferences,
    private val overrideEnabled: Boolean,
    private val sourceId: Long,
) : () -> Unit {
    override fun invoke() {
        updateReadingTabSetting(
            overrideEnabled, preferences, sourceId, NovelReaderAppearanceMode.BACKGROUND,
            { o, v -> o.copy(appearanceMode = v) }, preferences::appearanceMode,
        )
        updateReadingTabSetting(
            overrideEnabled, preferences, sourceId, NovelReaderBackgroundSource.PRESET,
            { o, v -> o.copy(backgroundSource = v) }, preferences::backgroundSource,
        )
        updateReadingTabSetting(overrideEnabled, preferences, sourceId, item.id, { o, v -> o.copy(backgroundPresetId = v) }, preferences::backgroundPresetId)
    }
}
