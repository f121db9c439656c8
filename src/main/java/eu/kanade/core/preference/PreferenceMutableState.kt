package eu.kanade.core.preference

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import tachiyomi.core.common.preference.Preference

/**
 * A preference as Compose state: it follows the stored value while [scope] lives, and a value
 * set on it is written to the preference.
 */
class PreferenceMutableState<T>(
    private val preference: Preference<T>,
    scope: CoroutineScope,
) : MutableState<T> {

    private val state = mutableStateOf(preference.get())

    init {
        preference.changes()
            .onEach { state.value = it }
            .launchIn(scope)
    }

    override var value: T
        get() = state.value
        set(value) {
            preference.set(value)
        }

    override fun component1(): T = state.value

    override fun component2(): (T) -> Unit = { preference.set(it) }
}

fun <T> Preference<T>.asState(scope: CoroutineScope): PreferenceMutableState<T> = PreferenceMutableState(this, scope)
