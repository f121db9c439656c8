/*
 * Composes the download queue screen's top bar. It resolves the title string, remembers a lambda
 * built from colors and topBarState, and remembers a back handler. It then passes these, along
 * with a remembered tabs lambda, to AuroraTopBarLayout. All of this runs inside a replace group
 * that opens before the title lookup and closes after the layout call. The back handler sits in a
 * remembered slot and is rebuilt only when the navigator instance changes. invoke does not read
 * its first argument.
 */
package eu.kanade.tachiyomi.ui.download

import android.content.Context
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.material3.PinnedScrollBehavior
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.Expect_jvmKt
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.more.`NewUpdateScreenKt$$ExternalSyntheticLambda0`
import eu.kanade.presentation.more.settings.SettingsScaffoldKt
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.ui.download.anime.AnimeDownloadQueueScreenModel
import eu.kanade.tachiyomi.ui.download.manga.MangaDownloadQueueScreenModel
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function3
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.LocalizeKt

/**
 * Top bar layout of the download queue screen, with a back action that pops the [navigator].
 */
class `DownloadsTab$$ExternalSyntheticLambda8`(
    @JvmField val navigator: Navigator,
    behavior: PinnedScrollBehavior,
    @JvmField val colors: AuroraColors,
    @JvmField val topBarState: State<*>,
    @JvmField val tabs: List<*>,
    @JvmField val pagerState: DefaultPagerState,
    @JvmField val animeScreenModel: AnimeDownloadQueueScreenModel,
    @JvmField val context: Context,
    @JvmField val mangaScreenModel: MangaDownloadQueueScreenModel,
    @JvmField val firstContentState: State<*>,
    @JvmField val secondContentState: State<*>,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        val composer1 = o1 as GapComposer
        val intValue = o2 as Int
        if (composer1.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
            // The group opened here is closed by end(false) after AuroraTopBarLayout, so every
            // call between the two belongs to this group.
            composer1.startReplaceGroup(-1458875286)
            val title = LocalizeKt.stringResource(MR.strings.label_download_queue, composer1)
            // The fixed key keeps the same lambda instance across recompositions, which gives
            // AuroraTopBarLayout a stable second argument.
            val impl = Expect_jvmKt.rememberComposableLambda(
                -1386895777,
                `DownloadsTab$$ExternalSyntheticLambda11`(colors, topBarState),
                composer1,
            )
            val navigator = navigator
            val changedInstance = composer1.changedInstance(navigator)
            var onBack = composer1.rememberedValue()
            // The handler is rebuilt when the navigator is a new instance, or on first composition
            // when the slot still holds Composer.Empty.
            if (changedInstance || onBack == `Composer$Companion`.Empty) {
                // The handler is built from this navigator, the Navigator class, the name pop and
                // the signature pop()Z. It is stored before use so the next composition can reuse
                // it.
                val pop = `DownloadsTab$Content$screenContent$1$1$2$1`(
                    0,
                    navigator,
                    Navigator::class.java,
                    "pop",
                    "pop()Z",
                    8,
                )
                composer1.updateRememberedValue(pop)
                onBack = pop
            }
            // The fourth argument is a remembered lambda over the tabs, pager state, both queue
            // screen models, context and the two content states, tagged 7.
            SettingsScaffoldKt.AuroraTopBarLayout(
                title,
                impl,
                onBack as Function0<*>,
                Expect_jvmKt.rememberComposableLambda(
                    976355829,
                    `NewUpdateScreenKt$$ExternalSyntheticLambda0`(
                        tabs, pagerState, animeScreenModel, context, mangaScreenModel,
                        firstContentState, secondContentState, 7,
                    ),
                    composer1,
                ),
                composer1,
                3120,
            )
            composer1.end(false)
        } else {
            // When the composer skips, the top bar from the last composition is kept.
            composer1.skipToGroupEnd()
        }
        return Unit
    }
}
