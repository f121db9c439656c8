/*
 * Captures up to four values and, when invoked, does one of two things. Selectors 0 and 1 launch a
 * coroutine block in a captured scope; any other selector adds one key/value entry to a mapping
 * state and clears a flag. The internal constructor always yields selector 1. The public one
 * stores the state in fourth and the rest in first to third, so each branch's casts must match how
 * its caller filled the slots.
 */
package eu.kanade.presentation.more.settings.screen

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.data.cache.ChapterCache
import eu.kanade.tachiyomi.extension.novel.NovelPluginSourceFactory
import kotlinx.coroutines.CoroutineScope
import tachiyomi.core.common.util.lang.launchNonCancellable
import tachiyomi.data.extension.novel.NovelPluginKeyValueStore

/**
 * Settings callback whose behaviour is selected by [classId].
 */
class SettingsDataScreenLambda5 : () -> Any? {
    val classId: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    internal constructor(
        scope: CoroutineScope,
        store: NovelPluginKeyValueStore,
        factory: NovelPluginSourceFactory,
        context: Context,
    ) {
        // Context goes into third and the factory into fourth, matching the casts in branch 1.
        classId = 1
        first = scope
        second = store
        fourth = factory
        third = context
    }

    /**
     * The state is stored in fourth, so it must be a MutableIntState for branch 0 and a
     * MutableState<Boolean> for the last branch.
     */
    constructor(classId: Int, state: MutableState<*>, first: Any?, second: Any?, third: Any?) {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
        fourth = state
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (classId) {
            0 -> {
                val scope = first as CoroutineScope
                val cache = second as ChapterCache
                val context = third as Context
                val state = fourth as MutableIntState
                scope.launchNonCancellable(SettingsDataScreenGetDataGroup2Lambda(cache, context, state, null))
                Unit
            }
            1 -> {
                val scope = first as CoroutineScope
                val store = second as NovelPluginKeyValueStore
                val factory = fourth as NovelPluginSourceFactory
                val context = third as Context
                scope.launchNonCancellable(SettingsAdvancedScreenGetExtensionsGroup8Lambda(store, factory, context, null))
                Unit
            }
            else -> {
                val mappingState = first as MutableState<Map<String, String>>
                val key = second as String
                val value = third as String
                val flagState = fourth as MutableState<Boolean>
                // Store the entry in a copy so the state sees a new map
                val map = mappingState.value.toMutableMap()
                // An existing key is overwritten, so {a=1} with key a and value 2 gives {a=2}; the
                // flag is cleared only after the new map is assigned.
                map[key] = value
                mappingState.value = map
                flagState.value = false
                Unit
            }
        }
    }
}
