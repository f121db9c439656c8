package eu.kanade.tachiyomi.extension.novel.runtime

import androidx.preference.Preference

// Forwards preference changes of a plugin setting to the source, chosen by classId.
class NovelJsSourceExternalSyntheticLambda6(
    val source: NovelJsSource,
    val definition: PluginSettingDefinition,
    val classId: Int,
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // classId 0 handles switch settings and every other value handles text settings. Returning
        // false tells the preference not to store newValue.
        return when (classId) {
            0 -> NovelJsSource.onSwitchSettingChange(source, definition, preference, newValue)
            else -> NovelJsSource.onTextSettingChange(source, definition, preference, newValue)
        }
    }
}
