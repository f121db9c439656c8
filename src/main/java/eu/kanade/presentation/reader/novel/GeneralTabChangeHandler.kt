package eu.kanade.presentation.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences

/**
 * A row of the general tab's page and renderer settings: while [enableFlag] holds, [apply] writes
 * the new value into [preferences], then [onSettingChanged] runs. [settingsVersion] is the
 * settings state the row was drawn from.
 */
class GeneralTabChangeHandler<T>(
    private val preferences: NovelReaderPreferences,
    private val enableFlag: Boolean,
    private val settingsVersion: Long,
    private val onSettingChanged: () -> Unit,
    private val apply: (NovelReaderPreferences, T) -> Unit,
) : (T) -> Unit {
    override fun invoke(value: T) {
        if (!enableFlag) return
        apply(preferences, value)
        onSettingChanged()
    }
}
