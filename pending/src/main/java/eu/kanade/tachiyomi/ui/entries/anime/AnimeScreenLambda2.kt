/*
 * Starts a coroutine on the given scope for a one-argument callback. It hands screen, navigator,
 * the argument and model to one of three blocks chosen by classId. Branches 0 and 1 expect a
 * String and differ only in the block they launch. The last branch expects a List, whose element
 * type the cast does not check.
 */
package eu.kanade.tachiyomi.ui.entries.anime

import cafe.adriel.voyager.navigator.Navigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AnimeScreenLambda2(
    private val scope: CoroutineScope,
    private val screen: AnimeScreen,
    private val navigator: Navigator,
    private val model: AnimeScreenModel,
    private val classId: Int,
) : (Any?) -> Any {
    override fun invoke(name: Any?): Any {

        when (classId) {
            0 -> {
                name as String

                scope.launch(block = AnimeScreenContent45_1_1(screen, navigator, name, model))

                return Unit
            }

            1 -> {
                name as String

                scope.launch(block = AnimeScreenContent46_1_1(screen, navigator, name, model))

                return Unit
            }

            else -> {
                name as List<*>

                scope.launch(block = AnimeScreenContent47_1_1(screen, navigator, name, model))

                return Unit
            }
        }
    }
}
