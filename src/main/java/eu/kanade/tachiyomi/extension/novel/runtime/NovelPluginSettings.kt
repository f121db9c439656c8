package eu.kanade.tachiyomi.extension.novel.runtime

import eu.kanade.tachiyomi.novelsource.NovelSource
import kotlinx.serialization.json.JsonElement

/** One entry of a plugin's `pluginSettings`: its storage key, label, type ("Switch", else text) and default value. */
data class PluginSettingDefinition(
    val key: String,
    val label: String,
    val type: String?,
    val defaultValue: JsonElement?,
) {
    val isSwitch: Boolean get() = type.equals("Switch", ignoreCase = true)
}

/** A plugin source that declares settings in its script. */
interface NovelPluginSettingsSource {
    fun pluginSettings(): List<PluginSettingDefinition>
}

/** A source run by a plugin runtime. */
interface NovelPluginCapabilitySource

/** Whether the source's plugin declares any setting that its preferences screen shows. */
fun hasVisiblePluginSettingsByDiscovery(source: NovelSource): Boolean =
    (source as? NovelPluginSettingsSource)?.let { runCatching { it.pluginSettings() }.getOrNull() }.orEmpty().isNotEmpty()
