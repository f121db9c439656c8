package eu.kanade.domain.ui

import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.preference.PreferenceStore

/**
 * The home hub profile: greeting style, streak counter and the cosmetics picked in the Treasury
 * (avatar frame, badge, nickname effect, title). Cosmetic ids are "none" while nothing is picked.
 */
class UserProfilePreferences(
    val preferenceStore: PreferenceStore,
) {

    fun userName(): Preference<String> = preferenceStore.getString("user_profile_name", "")

    /** Set once the user saves a nickname; the header stops prompting for one. */
    fun nameEdited(): Preference<Boolean> = preferenceStore.getBoolean("user_profile_name_edited", false)

    /** Uri of the avatar image the user picked; blank: the default avatar. */
    fun userAvatar(): Preference<String> = preferenceStore.getString("user_profile_avatar", "")

    fun greetingFontPreset(): Preference<String> = preferenceStore.getString("user_profile_greeting_font", "default")

    fun greetingFontSizeSp(): Preference<Int> = preferenceStore.getInt("user_profile_greeting_font_size", 12)

    fun greetingColorPreset(): Preference<String> = preferenceStore.getString("user_profile_greeting_color", "accent")

    fun greetingCustomColor(): Preference<String> =
        preferenceStore.getString("user_profile_greeting_custom_color_hex", "#FFFFFF")

    fun greetingAlphaPercent(): Preference<Int> = preferenceStore.getInt("user_profile_greeting_alpha", 60)

    fun greetingDecoration(): Preference<String> =
        preferenceStore.getString("user_profile_greeting_decoration", "sparkle")

    fun greetingItalicEnabled(): Preference<Boolean> = preferenceStore.getBoolean("user_profile_greeting_italic", true)

    fun homeStreakCounterStyle(): Preference<String> =
        preferenceStore.getString("user_profile_home_streak_counter_style", "classic_badge")

    fun avatarFrameStyle(): Preference<String> = preferenceStore.getString("user_profile_avatar_frame_style", "none")

    fun homeBadgeStyle(): Preference<String> = preferenceStore.getString("user_profile_home_badge_style", "none")

    fun nicknameEffect(): Preference<String> = preferenceStore.getString("user_profile_nickname_effect", "none")

    fun profileTitle(): Preference<String> = preferenceStore.getString("user_profile_title", "none")
}
