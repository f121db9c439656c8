package eu.kanade.tachiyomi.ui.main

import cafe.adriel.voyager.navigator.Navigator
import kotlinx.coroutines.CoroutineScope

/**
 * On a launch (not a recreation) the intent that started the activity is handled once per
 * navigator: a search or shared text opens the global search.
 */
internal class HandleLaunchEffect(
    private val activity: MainActivity,
    private val navigator: Navigator,
    private val isLaunch: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (isLaunch) activity.handleIntentAction(activity.intent, navigator)
    }
}
