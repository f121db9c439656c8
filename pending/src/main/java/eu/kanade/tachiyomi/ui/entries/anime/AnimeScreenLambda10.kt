/*
 * Handles a one-argument callback by launching IO work on the given scope. Which secondary
 * constructor is used fixes classId, and classId decides how the argument and extra are read. With
 * a Context (classId 0), the argument must be a SeasonAnime, which goes with model, screen and
 * context to AnimeScreenContent53_1_1. With a function (classId 1), the argument must be an Int,
 * which is widened to Long for AnimeScreenContent_updateSkipIntroLength_1 before the function is
 * called.
 */
package eu.kanade.tachiyomi.ui.entries.anime

import talnerio.domain.anime.SeasonAnime
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import tachiyomi.core.common.util.lang.launchIO

class AnimeScreenLambda10 private constructor(
    private val scope: CoroutineScope,
    private val model: AnimeScreenModel,
    private val screen: AnimeScreen,
    private val extra: Any?,
    private val classId: Int,
) : (Any?) -> Any {
    constructor(
        function: () -> Unit,
        scope: CoroutineScope,
        model: AnimeScreenModel,
        screen: AnimeScreen,
    ) : this(scope, model, screen, function, classId = 1)

    constructor(
        scope: CoroutineScope,
        model: AnimeScreenModel,
        screen: AnimeScreen,
        context: Context,
    ) : this(scope, model, screen, context, classId = 0)

    override fun invoke(anime: Any?): Any {

        when (classId) {
            0 -> {
                anime as SeasonAnime

                val context = extra as Context

                val model2 = model
                val screen2 = screen

                scope.launchIO(AnimeScreenContent53_1_1(model2, anime, screen2, context))

                return Unit
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                var function: () -> Unit = extra as (() -> Unit)

                anime as Int

                scope.launchIO(AnimeScreenContent_updateSkipIntroLength_1(model, screen, anime.toLong()))

                // The function is called as soon as the job is launched, without waiting for that
                // job to finish.
                function.invoke()

                return Unit
            }
        }
    }
}
