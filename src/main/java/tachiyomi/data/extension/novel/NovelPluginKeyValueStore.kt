package tachiyomi.data.extension.novel

import tachiyomi.core.common.preference.PreferenceStore

/**
 * What the novel plugins keep for themselves (their script's storage), held in the app's
 * preferences under `novel_plugin_<plugin id>_<key>`.
 */
class NovelPluginKeyValueStore(private val preferenceStore: PreferenceStore) {

    /** Deletes the stored values of the plugins [pluginIds]; answers how many went. */
    fun clear(pluginIds: Collection<String>): Int {
        val prefixes = pluginIds.map { "novel_plugin_${it}_" }
        val keys = preferenceStore.getAll().keys.filter { key -> prefixes.any { key.startsWith(it) } }
        keys.forEach { preferenceStore.getString(it).delete() }
        return keys.size
    }
}
