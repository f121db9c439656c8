package eu.kanade.tachiyomi.ui.main

import androidx.compose.runtime.MutableState
import cafe.adriel.voyager.navigator.Navigator
import kotlinx.coroutines.CoroutineScope

/**
 * Restarted for each new top screen: the incognito flag of a manga source's catalogue ends with the screen that set it.
 * The per-source incognito rules that would set it while such a screen is on top (incognito
 * extensions, the NSFW policy) are not in this build, so a new screen clears it.
 */
internal class BackStackEffect(
    private val navigator: Navigator,
    private val activity: MainActivity,
    private val flag: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        flag.value = false
    }
}
