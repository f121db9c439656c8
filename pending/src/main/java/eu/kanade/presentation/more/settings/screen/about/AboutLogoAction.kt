/*
 * Holds click actions for the About screen's logo as function objects. AboutLogoAction launches
 * AboutContentBlock in a coroutine unless the easter egg flag is already set. AboutLogoClickAction
 * records a logo-click achievement, forwards the tap to the optional state machine and copies the
 * machine's phase out.
 */
package eu.kanade.presentation.more.settings.screen.about

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback

import cafe.adriel.voyager.navigator.Navigator

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import tachiyomi.data.achievement.handler.AchievementHandler
import tachiyomi.domain.achievement.model.AchievementEvent

private class AboutLogoAction(
    private val scope: CoroutineScope,
    private val easterEggActive: MutableState<Boolean>,
    private val context: Context,
    private val navigator: Navigator,
) : () -> Unit {
    override fun invoke() {
        // The flag is only read here and is never set, so nothing in this class stops repeated
        // calls from launching again before the flag changes.
        if (!easterEggActive.value) {
            scope.launch {
                AboutContentBlock(context, easterEggActive, navigator)
            }
        }
    }
}

internal class AboutLogoClickAction(
    private val achievementHandler: AchievementHandler,
    private val hapticFeedback: PlatformHapticFeedback,
    private val easterEggMachine: AboutEasterEggStateMachine?,
    private val easterEggPhase: MutableState<AboutEasterEggPhase>,
) : () -> Unit {
    override fun invoke() {
        // The achievement is recorded on every tap, even when no state machine is present.
        achievementHandler.trackFeatureUsed(AchievementEvent.Feature.LOGO_CLICK)
        val handleTap: (AboutEasterEggStateMachine) -> Unit = { machine -> machine.onLogoTap(hapticFeedback) }
        // The phase is only published when a state machine is present
        easterEggMachine?.let { machine ->
            handleTap(machine)
            // The phase is read after onLogoTap, so observers see the state that this tap
            // produced.
            easterEggPhase.value = machine.phase
        }
    }
}
