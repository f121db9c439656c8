/*
 * Runs one of two fixed startup actions on the given App, picked by variant: 0 starts one
 * coroutine in achievementScope and registers NovelRuntimeCacheTrimCallbacks, and any other value
 * starts three coroutines in that scope.
 */
package eu.kanade.tachiyomi

import eu.kanade.tachiyomi.extension.novel.NovelPluginSourceFactory
import eu.kanade.tachiyomi.extension.novel.runtime.NovelRuntimeCacheTrimCallbacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class AppExternalSyntheticLambda1(val app: App, val variant: Int) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (variant) {
            0 -> {
                app.achievementScope.launch(block = `App$onCreate$4$1`(app, null) as suspend CoroutineScope.() -> Unit)
                // launch returns without waiting, so this registration happens while the coroutine
                // above may still be running; the callbacks take the NovelPluginSourceFactory
                // resolved from Injekt at this moment.
                app.registerComponentCallbacks(NovelRuntimeCacheTrimCallbacks(Injekt.get<NovelPluginSourceFactory>()))
            }
            else -> {
                // These three blocks start in this order but run concurrently in achievementScope,
                // and none waits for another to finish.
                app.achievementScope.launch(block = `App$onCreate$10$1`(2, null) as suspend CoroutineScope.() -> Unit)
                app.achievementScope.launch(block = `App$onCreate$10$2`(app, null) as suspend CoroutineScope.() -> Unit)
                app.achievementScope.launch(block = `App$onCreate$10$3`(2, null) as suspend CoroutineScope.() -> Unit)
            }
        }
    }
}
