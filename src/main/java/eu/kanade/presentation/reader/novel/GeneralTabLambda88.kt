package eu.kanade.presentation.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderColorTheme
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderOverride

/**
 * A settings sheet value written into a source's override, picked by [classId]: 25 replaces the
 * custom themes.
 */
internal class GeneralTabLambda88(private val classId: Int) : (NovelReaderOverride, Any?) -> NovelReaderOverride {
    override fun invoke(override: NovelReaderOverride, value: Any?): NovelReaderOverride = when (classId) {
        25 -> {
            @Suppress("UNCHECKED_CAST")
            override.copy(customThemes = value as List<NovelReaderColorTheme>)
        }
        else -> throw IllegalArgumentException("No settings sheet value $classId")
    }
}
