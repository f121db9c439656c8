package tachiyomi.core.common.preference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/** One stored setting: read, write, reset, and watch its value. */
interface Preference<T> {

    fun key(): String

    fun get(): T

    fun set(value: T)

    fun isSet(): Boolean

    fun delete()

    fun defaultValue(): T

    /** Emits the current value first, then each new value. */
    fun changes(): Flow<T>

    fun stateIn(scope: CoroutineScope): StateFlow<T> =
        changes().stateIn(scope, SharingStarted.Eagerly, get())

    companion object {
        /** Keys with this prefix hold app state rather than user settings. */
        fun appStateKey(key: String): String = "__APP_STATE_$key"
    }
}

fun Preference<Boolean>.toggle(): Boolean {
    set(!get())
    return get()
}
