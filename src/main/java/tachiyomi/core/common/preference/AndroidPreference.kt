/*
 * Types each SharedPreferences value for the Preference interface: a subclass supplies read and
 * write for one value type, and the shared base does the rest. get calls read and falls back to
 * the default on a type mismatch, set applies the editor block returned by write, and changes
 * watches the shared key flow for this key or a full clear, re-reading the value each time. Each
 * instance reads the file on every get and keeps no cached value of its own.
 */
package tachiyomi.core.common.preference

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import logcat.LogPriority
import tachiyomi.core.common.util.system.logcat

/**
 * A [Preference] over one key of a [SharedPreferences] file. [keyFlow] carries the key of every
 * change to the file (null when the whole file was cleared).
 */
sealed class AndroidPreference<T>(
    private val preferences: SharedPreferences,
    private val keyFlow: Flow<String?>,
    private val key: String,
    private val defaultValue: T,
) : Preference<T> {

    /**
     * Reads the stored value; the base passes its own key and default, so subclasses need no state
     * besides what the constructor forwards.
     */
    abstract fun read(preferences: SharedPreferences, key: String, defaultValue: T): T

    /**
     * Returns the edit as a lambda rather than applying it, so set can run it inside one editor
     * transaction.
     */
    abstract fun write(key: String, value: T): SharedPreferences.Editor.() -> Unit

    override fun key(): String = key

    override fun get(): T {
        return try {
            read(preferences, key, defaultValue)
        } catch (e: ClassCastException) {
            // A value stored under this key with another type: the default stands in for it.
            logcat(LogPriority.ERROR) { "Invalid value for $key; using default value" }
            defaultValue
        }
    }

    override fun set(value: T) {
        // androidx edit applies the changes without commit by default, so the write lands in
        // memory at once and on disk later.
        preferences.edit(action = write(key, value))
    }

    /**
     * True only when the file holds the key, even if its value equals the default.
     */
    override fun isSet(): Boolean = preferences.contains(key)

    override fun delete() {
        preferences.edit { remove(key) }
    }

    override fun defaultValue(): T = defaultValue

    /**
     * onStart emits the key once so a collector gets the current value first; a null from keyFlow
     * means a cleared file, which also changes this key; conflate keeps only the latest value for
     * a slow collector.
     */
    override fun changes(): Flow<T> {
        return keyFlow
            .filter { it == key || it == null }
            .onStart { emit(key) }
            .map { get() }
            .conflate()
    }

    /**
     * Eagerly starts collecting in scope and seeds the state with get(), so its value is readable
     * before the first emission.
     */
    override fun stateIn(scope: CoroutineScope): StateFlow<T> {
        return changes().stateIn(scope, SharingStarted.Eagerly, get())
    }

    class StringPrimitive(
        preferences: SharedPreferences,
        keyFlow: Flow<String?>,
        key: String,
        defaultValue: String,
    ) : AndroidPreference<String>(preferences, keyFlow, key, defaultValue) {
        override fun read(preferences: SharedPreferences, key: String, defaultValue: String): String {
            // getString is typed nullable by the platform, so a null result reads as the default.
            return preferences.getString(key, defaultValue) ?: defaultValue
        }

        override fun write(key: String, value: String): SharedPreferences.Editor.() -> Unit = {
            putString(key, value)
        }
    }

    class LongPrimitive(
        preferences: SharedPreferences,
        keyFlow: Flow<String?>,
        key: String,
        defaultValue: Long,
    ) : AndroidPreference<Long>(preferences, keyFlow, key, defaultValue) {
        override fun read(preferences: SharedPreferences, key: String, defaultValue: Long): Long {
            return preferences.getLong(key, defaultValue)
        }

        override fun write(key: String, value: Long): SharedPreferences.Editor.() -> Unit = {
            putLong(key, value)
        }
    }

    class IntPrimitive(
        preferences: SharedPreferences,
        keyFlow: Flow<String?>,
        key: String,
        defaultValue: Int,
    ) : AndroidPreference<Int>(preferences, keyFlow, key, defaultValue) {
        override fun read(preferences: SharedPreferences, key: String, defaultValue: Int): Int {
            return preferences.getInt(key, defaultValue)
        }

        override fun write(key: String, value: Int): SharedPreferences.Editor.() -> Unit = {
            putInt(key, value)
        }
    }

    class FloatPrimitive(
        preferences: SharedPreferences,
        keyFlow: Flow<String?>,
        key: String,
        defaultValue: Float,
    ) : AndroidPreference<Float>(preferences, keyFlow, key, defaultValue) {
        override fun read(preferences: SharedPreferences, key: String, defaultValue: Float): Float {
            return preferences.getFloat(key, defaultValue)
        }

        override fun write(key: String, value: Float): SharedPreferences.Editor.() -> Unit = {
            putFloat(key, value)
        }
    }

    class BooleanPrimitive(
        preferences: SharedPreferences,
        keyFlow: Flow<String?>,
        key: String,
        defaultValue: Boolean,
    ) : AndroidPreference<Boolean>(preferences, keyFlow, key, defaultValue) {
        override fun read(preferences: SharedPreferences, key: String, defaultValue: Boolean): Boolean {
            return preferences.getBoolean(key, defaultValue)
        }

        override fun write(key: String, value: Boolean): SharedPreferences.Editor.() -> Unit = {
            putBoolean(key, value)
        }
    }

    class StringSetPrimitive(
        preferences: SharedPreferences,
        keyFlow: Flow<String?>,
        key: String,
        defaultValue: Set<String>,
    ) : AndroidPreference<Set<String>>(preferences, keyFlow, key, defaultValue) {
        override fun read(preferences: SharedPreferences, key: String, defaultValue: Set<String>): Set<String> {
            // SharedPreferences hands back its own instance: copy it so callers never change it.
            return preferences.getStringSet(key, defaultValue)?.toSet() ?: defaultValue
        }

        override fun write(key: String, value: Set<String>): SharedPreferences.Editor.() -> Unit = {
            putStringSet(key, value)
        }
    }

    /**
     * Keeps any value as a string through serializer and deserializer.
     */
    class Object<T>(
        preferences: SharedPreferences,
        keyFlow: Flow<String?>,
        key: String,
        defaultValue: T,
        val serializer: (T) -> String,
        val deserializer: (String) -> T,
    ) : AndroidPreference<T>(preferences, keyFlow, key, defaultValue) {
        override fun read(preferences: SharedPreferences, key: String, defaultValue: T): T {
            return try {
                // An unset key skips deserializer and gives the default; any Exception the
                // deserializer throws is caught here and also gives the default, without the log
                // line get writes for a type mismatch.
                preferences.getString(key, null)?.let(deserializer) ?: defaultValue
            } catch (e: Exception) {
                defaultValue
            }
        }

        override fun write(key: String, value: T): SharedPreferences.Editor.() -> Unit = {
            putString(key, serializer(value))
        }
    }
}
