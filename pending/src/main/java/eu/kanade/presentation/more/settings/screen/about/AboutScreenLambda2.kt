/*
 * Advances the easter egg by one step per call, with classId choosing which step this instance
 * performs. Each step moves the machine's phase only from the phase it expects, then copies the
 * phase into state. A null machine makes every call do nothing and leaves state unchanged.
 */
package eu.kanade.presentation.more.settings.screen.about

import androidx.compose.runtime.MutableState

class AboutScreenLambda2(
    private val machine: AboutEasterEggStateMachine?,
    private val state: MutableState<AboutEasterEggPhase>,
    private val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> {
                if (machine != null) {
                    if (machine.phase == AboutEasterEggPhase.GlyphRain) {
                        machine.phase = AboutEasterEggPhase.PageMaterializing
                    }
                    state.value = machine.phase
                }
            }

            // Example: called while the phase is still GlyphRain, this step leaves the phase as it
            // is, and state is still set to GlyphRain.
            1 -> {
                if (machine != null) {
                    if (machine.phase == AboutEasterEggPhase.PageMaterializing) {
                        machine.phase = AboutEasterEggPhase.PrologueVisible
                    }
                    state.value = machine.phase
                }
            }

            2 -> {
                if (machine != null) {
                    // A touch dismisses the easter egg from any visible phase
                    if (machine.phase in setOf(
                            AboutEasterEggPhase.GlyphRain,
                            AboutEasterEggPhase.PageMaterializing,
                            AboutEasterEggPhase.PrologueVisible,
                        )
                    ) {
                        machine.phase = AboutEasterEggPhase.Dismissing
                    }
                    state.value = machine.phase
                }
            }

            else -> {
                if (machine != null) {
                    if (machine.phase == AboutEasterEggPhase.Dismissing) {
                        // The phase after reset() comes from the machine, and state picks it up on
                        // the next line.
                        machine.reset()
                    }
                    state.value = machine.phase
                }
            }
        }
    }
}
