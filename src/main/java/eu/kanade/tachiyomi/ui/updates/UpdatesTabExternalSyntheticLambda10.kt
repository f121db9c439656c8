/*
 * Turns a callback taking two Longs into launching UpdatesTab.contentTabsCoroutine on the given
 * scope through launchIO, so the call returns without waiting for it.
 */
package eu.kanade.tachiyomi.ui.updates

import android.content.Context
import eu.kanade.tachiyomi.ui.player.settings.PlayerPreferences
import kotlinx.coroutines.CoroutineScope
import tachiyomi.core.common.util.lang.launchIO

class UpdatesTabExternalSyntheticLambda10(
    private val scope: CoroutineScope,
    private val context: Context,
    private val preferences: PlayerPreferences,
) : (Long, Long) -> Unit {
    override fun invoke(id: Long, id2: Long) {
        scope.launchIO(UpdatesTab.contentTabsCoroutine(context, id, id2, preferences))
    }
}
