package eu.kanade.tachiyomi.ui.reader

import eu.kanade.domain.ui.UserProfilePreferences

/**
 * Kind 0 sets the nickname effect, any other kind the avatar frame style.
 */
class MeltdownProfileAction(
    private val preferences: UserProfilePreferences,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // Any kind other than 0 sets the avatar frame style.
        when (kind) {
            0 -> preferences.nicknameEffect().set("glitch_rune_red")
            else -> preferences.avatarFrameStyle().set("glitch_red")
        }
    }
}
