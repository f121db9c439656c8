/*
 * Gives preferences backed by one shared map and one shared key flow per store, so every
 * preference object with the same key sees the same value. set and delete update the map, then
 * emit the key so changes re-reads it; object preferences store the value itself and never call
 * their serializer or deserializer.
 */
package tachiyomi.core.common.preference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import java.util.concurrent.ConcurrentHashMap

/**
 * A [PreferenceStore] that keeps its values in memory only, for objects that need preferences
 * but must not touch the app's stored settings.
 */
class InMemoryPreferenceStore : PreferenceStore {

    private val values = ConcurrentHashMap<String, Any>()

    /**
     * The extra buffer lets tryEmit from set and delete succeed without suspending while
     * collectors are up to 64 keys behind; with no collectors the key is dropped.
     */
    private val keyFlow = MutableSharedFlow<String>(extraBufferCapacity = 64)

    override fun getString(key: String, defaultValue: String): Preference<String> = InMemoryPreference(key, defaultValue)

    override fun getLong(key: String, defaultValue: Long): Preference<Long> = InMemoryPreference(key, defaultValue)

    override fun getInt(key: String, defaultValue: Int): Preference<Int> = InMemoryPreference(key, defaultValue)

    override fun getFloat(key: String, defaultValue: Float): Preference<Float> = InMemoryPreference(key, defaultValue)

    override fun getBoolean(key: String, defaultValue: Boolean): Preference<Boolean> = InMemoryPreference(key, defaultValue)

    override fun getStringSet(key: String, defaultValue: Set<String>): Preference<Set<String>> =
        InMemoryPreference(key, defaultValue)

    override fun <T> getObject(
        key: String,
        defaultValue: T,
        serializer: (T) -> String,
        deserializer: (String) -> T,
    ): Preference<T> = InMemoryPreference(key, defaultValue)

    override fun getAll(): Map<String, *> = values.toMap()

    private inner class InMemoryPreference<T>(
        private val key: String,
        private val defaultValue: T,
    ) : Preference<T> {

        override fun key(): String = key

        @Suppress("UNCHECKED_CAST")
        override fun get(): T = (values[key] as? T) ?: defaultValue

        override fun set(value: T) {
            // Storing null removes the key, as the map takes no null values, so get then returns
            // the default.
            if (value == null) values.remove(key) else values[key] = value
            keyFlow.tryEmit(key)
        }

        override fun isSet(): Boolean = values.containsKey(key)

        override fun delete() {
            values.remove(key)
            keyFlow.tryEmit(key)
        }

        override fun defaultValue(): T = defaultValue

        // Only this key triggers a re-read; onStart gives the current value first and conflate
        // keeps the latest for slow collectors.
        override fun changes(): Flow<T> = keyFlow
            .filter { it == key }
            .onStart { emit(key) }
            .map { get() }
            .conflate()

        override fun stateIn(scope: CoroutineScope): StateFlow<T> =
            changes().stateIn(scope, SharingStarted.Eagerly, get())
    }
}
