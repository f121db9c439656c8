/*
 * Runs one of three actions for the anime screen, picked by classId. The meaning of first and
 * second depends on the branch: case 0 expects a model and a haptic handle, case 1 a model and a
 * navigator, and every other classId a navigator and a Success state.
 */
package eu.kanade.tachiyomi.ui.entries.anime

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.browse.anime.migration.search.MigrateAnimeSearchScreen
import eu.kanade.tachiyomi.ui.webview.WebViewScreen
import rikka.sui.Sui
import tachiyomi.core.common.util.lang.launchIO

/**
 * Favorite toggle (0), open in web view (1) or migrate (otherwise); [classId] selects which one runs.
 */
class AnimeScreenExternalSyntheticLambda45(
    @JvmField val classId: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Function0<Unit> {

    /**
     * Builds the web-view action (classId 1) with the model as first and the navigator as second.
     * The screen argument is not kept.
     */
    constructor(screen: AnimeScreen, navigator: Navigator, model: AnimeScreenModel) : this(1, model, navigator)

    override fun invoke() {
        when (classId) {
            0 -> {
                val model = first as AnimeScreenModel
                val haptic = second as HapticFeedback
                val onAdded = AnimeScreenExternalSyntheticLambda18(model, 2)
                val successState = model.successState
                // The favorite toggle starts only once the model has a success state. The
                // long-press haptic fires either way, even when nothing is toggled.
                if (successState != null) {
                    Sui.getScreenModelScope(model).launchIO(
                        AnimeScreenModelToggleFavorite2(successState, model, true, onAdded, null),
                    )
                }
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            }
            1 -> {
                val navigator = second as Navigator
                val model = first as AnimeScreenModel
                val successState = model.successState
                val anime = successState?.anime
                val source = model.source
                val url = AnimeScreen.getAnimeUrl(anime, source)
                // Nothing is pushed when no URL can be built, for example before the anime has
                // loaded or when there is no source.
                if (url != null) {
                    val screen = WebViewScreen(url, anime?.title, source?.id)
                    navigator.push(screen)
                }
            }
            else -> {
                // The field roles here are the reverse of case 1: first is the navigator and
                // second is the state.
                val navigator = first as Navigator
                val success = second as AnimeScreenModel.State.Success
                val screen = MigrateAnimeSearchScreen(success.anime.id)
                navigator.push(screen)
            }
        }
    }
}
