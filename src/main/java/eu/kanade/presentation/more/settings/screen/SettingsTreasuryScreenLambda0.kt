/*
 * Packs many no-argument checks into one Function0 type, with classId picking which check invoke
 * runs against the shared MutableState. Most ids test whether the state's current value equals one
 * fixed string id, while id 14 returns the value itself as a Boolean. The state is read on every
 * call, so each call sees the latest value.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.MutableState

class SettingsTreasuryScreenLambda0(
    private val classId: Int,
    private val state: MutableState<*>,
) : Function0<Any?> {
    /**
     * Each string case casts to String? first, so a null value yields false, but a non-null value
     * of another type throws ClassCastException. For example, classId 3 with value "shadow_realm"
     * returns true. Any classId outside 0..28 falls to the final title_closer check.
     */
    override operator fun invoke(): Any? = when (classId) {
        0 -> (state.value as String? == "title_trinity_initiate")
        1 -> (state.value as String? == "trinity_constellation")
        2 -> (state.value as String? == "deep_space_archive")
        3 -> (state.value as String? == "shadow_realm")
        4 -> (state.value as String? == "event_horizon_library")
        5 -> (state.value as String? == "void_weeping_red")
        6 -> (state.value as String? == "title_deep_reader")
        7 -> (state.value as String? == "title_rank_4")
        8 -> (state.value as String? == "aurora_crown")
        9 -> (state.value as String? == "glitch_rune")
        10 -> (state.value as String? == "glitch_rune_red")
        11 -> (state.value as String? == "cipher")
        12 -> (state.value as String? == "trinity_prism")
        13 -> (state.value as String? == "shadow_crown")
        // This is the one branch that does not compare strings, so the state must hold a non-null
        // Boolean here or the cast throws.
        14 -> (state.value as Boolean)
        15 -> (state.value as String? == "rank_sigils")
        16 -> (state.value as String? == "glitch_red")
        17 -> (state.value as String? == "neon")
        18 -> (state.value as String? == "title_finisher")
        19 -> (state.value as String? == "hologram")
        20 -> (state.value as String? == "prismatic")
        21 -> (state.value as String? == "trinity_orbit")
        22 -> (state.value as String? == "deep_archive")
        23 -> (state.value as String? == "hybrid_scroll")
        24 -> (state.value as String? == "ascendant")
        25 -> (state.value as String? == "orbit")
        26 -> (state.value as String? == "crown")
        27 -> (state.value as String? == "shuriken")
        28 -> (state.value as String? == "trinity")
        else -> (state.value as String? == "title_closer")
    }
}
