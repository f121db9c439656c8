/*
 * Writes one fixed string into one of three profile preferences per click. Ids 0, 8 and 22 set the
 * profile title, 1 to 7 the avatar frame style, and 9 to 21 plus any unlisted id the home badge
 * style. Within the frame and badge ranges, ids alternate between setting a style and writing
 * none.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.domain.ui.UserProfilePreferences

import kotlin.Unit

/**
 * Click actions that set profile title, avatar frame or home badge; [classId] picks the action.
 */
class TreasuryBadgeAction(
    private val preferences: UserProfilePreferences,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> preferences.profileTitle().set("title_finisher")
            1 -> preferences.avatarFrameStyle().set("none")
            2 -> preferences.avatarFrameStyle().set("deep_archive")
            3 -> preferences.avatarFrameStyle().set("none")
            4 -> preferences.avatarFrameStyle().set("hybrid_scroll")
            5 -> preferences.avatarFrameStyle().set("none")
            6 -> preferences.avatarFrameStyle().set("ascendant")
            7 -> preferences.avatarFrameStyle().set("none")
            // Id 8 clears the title that id 0 sets.
            8 -> preferences.profileTitle().set("none")
            9 -> preferences.homeBadgeStyle().set("orbit")
            10 -> preferences.homeBadgeStyle().set("none")
            11 -> preferences.homeBadgeStyle().set("crown")
            12 -> preferences.homeBadgeStyle().set("none")
            13 -> preferences.homeBadgeStyle().set("shuriken")
            14 -> preferences.homeBadgeStyle().set("none")
            15 -> preferences.homeBadgeStyle().set("trinity")
            16 -> preferences.homeBadgeStyle().set("none")
            17 -> preferences.homeBadgeStyle().set("finisher")
            18 -> preferences.homeBadgeStyle().set("none")
            19 -> preferences.homeBadgeStyle().set("immersion")
            20 -> preferences.homeBadgeStyle().set("none")
            21 -> preferences.homeBadgeStyle().set("ascendant")
            // Id 22 is the only other title write; every id not listed, negatives included, falls
            // to the else branch and resets the home badge to none.
            22 -> preferences.profileTitle().set("title_closer")
            else -> preferences.homeBadgeStyle().set("none")
        }
    }
}
