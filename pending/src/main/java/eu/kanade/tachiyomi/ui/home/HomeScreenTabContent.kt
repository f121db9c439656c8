/*
 * Builds the home screen's content inside a TabNavigator, using the values captured in the
 * constructor. It first works out whether the tabNavigator argument changed, then either skips to
 * the group end or runs the body in order. The body runs a coach-mark effect keyed on `enabled`
 * and a tip effect keyed on the active tip, then writes two log lines at priority 2. It then
 * renders the inner content with the navigator and bottom-nav controller provided as composition
 * locals, followed by a back handler and a one-time effect. Each effect lambda is remembered and
 * rebuilt only when one of its inputs changed or nothing has been remembered yet.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.work.impl.BackHandler
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.tab.TabNavigator
import dev.chrisbanes.haze.HazeState
import eu.kanade.presentation.tutorial.CoachMarkState
import eu.kanade.presentation.tutorial.LocalCoachMarkState
import eu.kanade.presentation.util.BottomNavVisibilityController
import eu.kanade.presentation.util.LocalBottomNavVisibilityController
import eu.kanade.presentation.util.Tab
import eu.kanade.tachiyomi.ui.library.anime.AnimeLibraryTab
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import logcat.LogcatLogger
import logcat.outerClassSimpleNameInternalOnlyDoNotUseKThxBye

class HomeScreenTabContent(
    val enabled: Boolean,
    val shown: MutableState<Boolean>,
    val navigator: Navigator,
    val bottomNavController: BottomNavVisibilityController,
    val tab: Tab,
    val expandedNav: Boolean,
    val hazeState: HazeState,
    val showBottomBar: Boolean,
    val state: State<*>,
) : Function3<TabNavigator, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        tabNavigator: TabNavigator,
        composer: Composer,
        changed: Int,
    ) {
        val gapComposer = composer as GapComposer
        // Change flags of the tab navigator parameter
        val dirty = if ((changed and 6) == 0) {
            val navigatorChanged = if ((changed and 8) == 0) {
                gapComposer.changed(tabNavigator)
            } else {
                gapComposer.changedInstance(tabNavigator)
            }
            changed or (if (navigatorChanged) 4 else 2)
        } else {
            changed
        }
        // If the incoming value is 16 and the navigator is unchanged, dirty is 18, and 18 and 0x13
        // equals 18, so the body may be skipped. A changed navigator gives 20, the mask yields 16,
        // and the body runs.
        if (gapComposer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
            val coachMarkState: CoachMarkState = gapComposer.consume(LocalCoachMarkState)

            // Boolean `or` does not short-circuit, so both change checks run on every pass. The
            // effect lambda is rebuilt when either input changed or the slot still holds
            // Composer.Empty.
            val coachInvalid = gapComposer.changed(enabled) or gapComposer.changedInstance(coachMarkState)
            var coachEffect: Any? = gapComposer.rememberedValue()
            if (coachInvalid || coachEffect === Composer.Empty) {
                coachEffect = `HomeScreen$Content$3$1$1$1`(coachMarkState, null, enabled)
                gapComposer.updateRememberedValue(coachEffect)
            }
            // Keyed on `enabled`, so the coroutine restarts only when that value changes, not
            // merely because a new lambda was remembered.
            LaunchedEffect(gapComposer, enabled, coachEffect as Function2<CoroutineScope, Continuation<Unit>, Any?>)

            val activeTip = coachMarkState.activeTip
            val tipInvalid = gapComposer.changedInstance(coachMarkState) or gapComposer.changed(shown)
            val navigatorBits = dirty and 0xe
            // A navigatorBits value of 4 means the navigator was marked changed above. Otherwise,
            // an instance comparison decides, but only when bit 8 is set.
            val tipEffectInvalid =
                (navigatorBits == 4 || (dirty and 8) != 0 && gapComposer.changedInstance(tabNavigator)) or tipInvalid
            var tipEffect: Any? = gapComposer.rememberedValue()
            if (tipEffectInvalid || tipEffect === Composer.Empty) {
                tipEffect = `HomeScreen$Content$3$1$2$1`(coachMarkState, tabNavigator, shown, null)
                gapComposer.updateRememberedValue(tipEffect)
            }
            LaunchedEffect(gapComposer, activeTip, tipEffect as Function2<CoroutineScope, Continuation<Unit>, Any?>)

            val screen = HomeScreen
            val logger = LogcatLogger.logger
            // The messages are built only when the logger accepts priority 2, so the string
            // concatenation is skipped whenever it does not.
            if (logger.isLoggable(2)) {
                logger.log(
                    2,
                    screen.outerClassSimpleNameInternalOnlyDoNotUseKThxBye(),
                    "TADAMI_PERF_LAUNCH homescreen-tabnavigator-ready current=" + tabNavigator.current,
                )
            }
            val insideLogger = LogcatLogger.logger
            if (insideLogger.isLoggable(2)) {
                insideLogger.log(
                    2,
                    screen.outerClassSimpleNameInternalOnlyDoNotUseKThxBye(),
                    "TADAMI_PERF_LAUNCH homescreen-tabnavigator-inside",
                )
            }

            // Inside the remembered content lambda, LocalNavigator resolves to this screen's
            // navigator and LocalBottomNavVisibilityController to the captured controller.
            Updater.CompositionLocalProvider(
                arrayOf<ProvidedValue<*>>(
                    LocalNavigator provides navigator,
                    LocalBottomNavVisibilityController provides bottomNavController,
                ),
                rememberComposableLambda(
                    -2079014671,
                    `HomeScreen$$ExternalSyntheticLambda4`(
                        enabled,
                        bottomNavController,
                        tabNavigator,
                        tab,
                        coachMarkState,
                        expandedNav,
                        hazeState,
                        showBottomBar,
                        shown,
                        state,
                    ),
                    gapComposer,
                ),
                gapComposer,
                48,
            )

            // The back callback captures the tab navigator and this tab, so it is rebuilt when
            // either of them changes.
            val backInvalid = (navigatorBits == 4 || (dirty and 8) != 0 && gapComposer.changedInstance(tabNavigator)) or
                gapComposer.changedInstance(tab)
            var onBack: Any? = gapComposer.rememberedValue()
            if (backInvalid || onBack === Composer.Empty) {
                onBack = `HomeScreen$$ExternalSyntheticLambda5`(0, tabNavigator, tab)
                gapComposer.updateRememberedValue(onBack)
            }
            val backAction = onBack as () -> Unit
            val current = tabNavigator.current
            val defaultTab = HomeScreen.defaultTab
            // Disabled when the current tab is the default but not this tab, or when the current
            // tab is AnimeLibraryTab and this tab is the default. For example, if current, tab and
            // default are all AnimeLibraryTab it is disabled, while if all three are some other
            // tab it is enabled.
            BackHandler(
                (current == tab || current != defaultTab) && (current != AnimeLibraryTab || defaultTab != tab),
                backAction,
                gapComposer,
                0,
                0,
            )

            val backChanged = gapComposer.changed(backAction)
            val openInvalid = (navigatorBits == 4 || (dirty and 8) != 0 && gapComposer.changedInstance(tabNavigator)) or
                backChanged or gapComposer.changed(true) or gapComposer.changedInstance(navigator)
            var openEffect: Any? = gapComposer.rememberedValue()
            if (openInvalid || openEffect === Composer.Empty) {
                openEffect = `HomeScreen$Content$3$1$6$1`(backAction, tabNavigator, navigator, null)
                gapComposer.updateRememberedValue(openEffect)
            }
            // Keyed on Unit, so the coroutine starts once when this content enters composition,
            // and later rebuilds of openEffect do not restart it.
            LaunchedEffect(gapComposer, Unit, openEffect as Function2<CoroutineScope, Continuation<Unit>, Any?>)
        } else {
            gapComposer.skipToGroupEnd()
        }
    }
}
