package eu.kanade.presentation.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderColorTheme
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderOverride

/**
 * A reading tab setting written into a source's override, picked by [classId]: 8 replaces the
 * custom themes.
 */
internal class ReadingTabLambda53(private val classId: Int) : (NovelReaderOverride, Any?) -> NovelReaderOverride {
    override fun invoke(override: NovelReaderOverride, value: Any?): NovelReaderOverride = when (classId) {
        8 -> {
            @Suppress("UNCHECKED_CAST")
            override.copy(customThemes = value as List<NovelReaderColorTheme>)
        }
        else -> throw IllegalArgumentException("No reading tab setting $classId")
    }
}
