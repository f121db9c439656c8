/*
 * Starts, in the given scope, an IO coroutine that works on the model with the screen and context.
 * Invoking it returns at once.
 */
package eu.kanade.tachiyomi.ui.entries.anime

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import tachiyomi.core.common.util.lang.launchIO

class AnimeScreenExternalSyntheticLambda5(
    @JvmField val scope: CoroutineScope,
    @JvmField val model: AnimeScreenModel,
    @JvmField val screen: AnimeScreen,
    @JvmField val context: Context,
) : Function0<Unit> {

    override fun invoke() {
        // A new coroutine starts on every invocation, so calling this twice runs the work twice.
        scope.launchIO(AnimeScreenContent4811(model, screen, context, null))
    }
}
