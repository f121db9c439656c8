/*
 * Each method hands back a Preference bound to a fixed key and default in the shared store.
 * Callers read, write or observe the setting through that handle, not through this class.
 */
package eu.kanade.domain.source.service

import eu.kanade.domain.source.interactor.SetMigrateSorting
import eu.kanade.domain.source.model.IncognitoPolicy
import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.core.common.preference.getEnum
import java.util.Locale

/**
 * Source and browse settings: languages, hidden sources, migration and incognito rules.
 */
class SourcePreferences(
    val preferenceStore: PreferenceStore,
) {

    fun enabledLanguages(): Preference<Set<String>> =
        preferenceStore.getStringSet("source_languages", defaultLanguages())

    fun disabledNovelSources(): Preference<Set<String>> =
        preferenceStore.getStringSet("hidden_novel_catalogues", emptySet())

    fun pinnedNovelSources(): Preference<Set<String>> =
        preferenceStore.getStringSet("pinned_novel_catalogues", emptySet())

    fun entrySuggestionsEnabled(): Preference<Boolean> =
        preferenceStore.getBoolean("entry_suggestions_enabled", true)

    /**
     * Defaults to MANUAL_ONLY, so being NSFW alone does not turn on incognito until the user picks
     * NSFW_AUTO.
     */
    fun incognitoPolicy(): Preference<IncognitoPolicy> =
        preferenceStore.getEnum("incognito_policy", IncognitoPolicy.MANUAL_ONLY)

    fun globalSearchFilterState(): Preference<Boolean> =
        preferenceStore.getBoolean("has_filters_toggle_state", false)

    fun migrationSortingMode(): Preference<SetMigrateSorting.Mode> =
        preferenceStore.getEnum("pref_migration_sorting", SetMigrateSorting.Mode.ALPHABETICAL)

    fun migrationSortingDirection(): Preference<SetMigrateSorting.Direction> =
        preferenceStore.getEnum("pref_migration_direction", SetMigrateSorting.Direction.ASCENDING)

    /**
     * A migration switch stored under [key]. A value still stored under its former name
     * [legacyKey] is carried over the first time, so renaming the key keeps the user's choice.
     */
    fun migrationBooleanPreference(key: String, legacyKey: String, defaultValue: Boolean): Preference<Boolean> {
        val preference = preferenceStore.getBoolean(key, defaultValue)
        // The legacy key is checked only while the new key is unset. Once its value is copied, the
        // legacy entry is deleted, so later calls skip this branch. If neither key is set, the
        // default is returned and nothing is written.
        if (!preference.isSet()) {
            val legacy = preferenceStore.getBoolean(legacyKey, defaultValue)
            if (legacy.isSet()) {
                preference.set(legacy.get())
                legacy.delete()
            }
        }
        return preference
    }

    private fun defaultLanguages(): Set<String> {
        // Duplicates collapse in the set: a French device gets all, en and fr, while an English
        // one gets only all and en.
        return setOf("all", "en", Locale.getDefault().language)
    }
}
