package tachiyomi.core.common.preference

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/** [PreferenceStore] over the app's default SharedPreferences. */
class AndroidPreferenceStore(
    context: Context,
    private val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context),
) : PreferenceStore {

    private val keyFlow: Flow<String?> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> trySend(key) }
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        awaitClose { sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    override fun getString(key: String, defaultValue: String): Preference<String> =
        Pref(key, defaultValue, { k, d -> getString(k, d) ?: d }, { k, v -> putString(k, v) })

    override fun getLong(key: String, defaultValue: Long): Preference<Long> =
        Pref(key, defaultValue, { k, d -> getLong(k, d) }, { k, v -> putLong(k, v) })

    override fun getInt(key: String, defaultValue: Int): Preference<Int> =
        Pref(key, defaultValue, { k, d -> getInt(k, d) }, { k, v -> putInt(k, v) })

    override fun getFloat(key: String, defaultValue: Float): Preference<Float> =
        Pref(key, defaultValue, { k, d -> getFloat(k, d) }, { k, v -> putFloat(k, v) })

    override fun getBoolean(key: String, defaultValue: Boolean): Preference<Boolean> =
        Pref(key, defaultValue, { k, d -> getBoolean(k, d) }, { k, v -> putBoolean(k, v) })

    override fun getStringSet(key: String, defaultValue: Set<String>): Preference<Set<String>> =
        Pref(key, defaultValue, { k, d -> getStringSet(k, d) ?: d }, { k, v -> putStringSet(k, v) })

    override fun <T> getObject(
        key: String,
        defaultValue: T,
        serializer: (T) -> String,
        deserializer: (String) -> T,
    ): Preference<T> = Pref(
        key,
        defaultValue,
        { k, d -> getString(k, null)?.let(deserializer) ?: d },
        { k, v -> putString(k, serializer(v)) },
    )

    private inner class Pref<T>(
        private val key: String,
        private val defaultValue: T,
        private val read: SharedPreferences.(String, T) -> T,
        private val write: SharedPreferences.Editor.(String, T) -> Unit,
    ) : Preference<T> {
        override fun key() = key

        override fun get(): T = sharedPreferences.read(key, defaultValue)

        override fun set(value: T) {
            sharedPreferences.edit().apply { write(key, value) }.apply()
        }

        override fun isSet() = sharedPreferences.contains(key)

        override fun delete() {
            sharedPreferences.edit().remove(key).apply()
        }

        override fun defaultValue() = defaultValue

        override fun changes(): Flow<T> = keyFlow
            .filter { it == key || it == null }
            .onStart { emit("ignition") }
            .map { get() }
            .conflate()
    }
}
