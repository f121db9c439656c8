/*
 * Writes one fixed string into one profile preference per click. Ids 0 to 4, 8 and 16 target the
 * title, the rest of 5 to 20 the nickname effect, and 21 onward plus any unlisted id the avatar
 * frame style. Most style-setting ids are followed by an id that writes none to the same
 * preference.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.domain.ui.UserProfilePreferences

/**
 * Click actions that set profile title, nickname effect or avatar frame; [classId] picks the action.
 */
class TreasurySelectionAction(
    private val preferences: UserProfilePreferences,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> preferences.profileTitle().set("title_deep_reader")
            // Ids 1, 2 and 4 all write the same cleared title, as does id 16.
            1 -> preferences.profileTitle().set("none")
            2 -> preferences.profileTitle().set("none")
            3 -> preferences.profileTitle().set("title_rank_4")
            4 -> preferences.profileTitle().set("none")
            5 -> preferences.nicknameEffect().set("aurora_crown")
            6 -> preferences.nicknameEffect().set("none")
            7 -> preferences.nicknameEffect().set("glitch_rune")
            // Id 8 writes a title although it sits among the nickname-effect ids.
            8 -> preferences.profileTitle().set("title_trinity_initiate")
            9 -> preferences.nicknameEffect().set("none")
            10 -> preferences.nicknameEffect().set("glitch_rune_red")
            11 -> preferences.nicknameEffect().set("none")
            12 -> preferences.nicknameEffect().set("cipher")
            13 -> preferences.nicknameEffect().set("none")
            14 -> preferences.nicknameEffect().set("trinity_prism")
            15 -> preferences.nicknameEffect().set("none")
            16 -> preferences.profileTitle().set("none")
            17 -> preferences.nicknameEffect().set("shadow_crown")
            18 -> preferences.nicknameEffect().set("none")
            19 -> preferences.nicknameEffect().set("rank_sigils")
            20 -> preferences.nicknameEffect().set("none")
            21 -> preferences.avatarFrameStyle().set("glitch_red")
            22 -> preferences.avatarFrameStyle().set("none")
            23 -> preferences.avatarFrameStyle().set("neon")
            24 -> preferences.avatarFrameStyle().set("none")
            25 -> preferences.avatarFrameStyle().set("hologram")
            26 -> preferences.avatarFrameStyle().set("none")
            27 -> preferences.avatarFrameStyle().set("prismatic")
            // Id 28 clears the frame; the else branch sets trinity_orbit rather than none, so an
            // unlisted id, negatives included, applies that frame.
            28 -> preferences.avatarFrameStyle().set("none")
            else -> preferences.avatarFrameStyle().set("trinity_orbit")
        }
    }
}
