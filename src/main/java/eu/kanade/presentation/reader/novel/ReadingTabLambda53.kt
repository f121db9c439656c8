package eu.kanade.presentation.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderAppearanceMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderBackgroundSource
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderColorTheme
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderOverride

/**
 * A reading tab setting written into a source's override, picked by [classId]: 8 replaces the
 * custom themes, 9 and 22 the custom background's path, 18 the font, 19 the appearance mode, 20
 * the background source, 21 the custom background's id.
 */
internal class ReadingTabLambda53(private val classId: Int) : (NovelReaderOverride, Any?) -> NovelReaderOverride {
    override fun invoke(override: NovelReaderOverride, value: Any?): NovelReaderOverride = when (classId) {
        8 -> {
            @Suppress("UNCHECKED_CAST")
            override.copy(customThemes = value as List<NovelReaderColorTheme>)
        }
        9, 22 -> override.copy(customBackgroundPath = value as String)
        18 -> override.copy(fontFamily = value as String)
        19 -> override.copy(appearanceMode = value as NovelReaderAppearanceMode)
        20 -> override.copy(backgroundSource = value as NovelReaderBackgroundSource)
        21 -> override.copy(customBackgroundId = value as String)
        else -> throw IllegalArgumentException("No reading tab setting $classId")
    }
}
