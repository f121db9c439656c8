/*
 * Function objects that read Compose state only when invoked, so each call sees the latest value.
 * They return Any, which boxes the Boolean or Float, so they fit wherever a () -> Any is expected.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.State

/** Tells whether [auraId] is the aura currently held by [selectedAura]. */
internal class AuraSelectionCheck(
    private val selectedAura: State<String>,
    private val auraId: String,
) : () -> Any {
    override fun invoke(): Any {
        return selectedAura.value == auraId
    }

    /**
     * Each factory fixes one aura id. For example, petalStorm(state)() returns true only while
     * state.value is "petal_storm".
     */
    companion object {
        fun finisher(selectedAura: State<String>) = AuraSelectionCheck(selectedAura, "finisher")
        fun immersion(selectedAura: State<String>) = AuraSelectionCheck(selectedAura, "immersion")
        fun ascendant(selectedAura: State<String>) = AuraSelectionCheck(selectedAura, "ascendant")
        fun petalStorm(selectedAura: State<String>) = AuraSelectionCheck(selectedAura, "petal_storm")
        fun neonOrbit(selectedAura: State<String>) = AuraSelectionCheck(selectedAura, "neon_orbit")
    }
}

/** Reads the current value of a float state. */
internal class FloatStateReader(
    private val state: State<Float>,
) : () -> Any {
    override fun invoke(): Any {
        return state.value
    }
}
