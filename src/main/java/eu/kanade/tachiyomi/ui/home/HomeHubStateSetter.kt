/*
 * One-argument callback whose action is picked by classId. Ids 0 and 11 save a style into the user
 * profile preference store and then set the state to false. Ids 1 to 10 and 12 store the argument
 * after casting it to the expected type. Id 13 and every unlisted id store hex text normalized to
 * start with '#'. A value of the wrong type throws at its cast.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.runtime.MutableState

import eu.kanade.domain.ui.model.HomeHeaderLayoutElement
import eu.kanade.domain.ui.model.HomeHeaderLayoutSpec
import eu.kanade.domain.ui.model.HomeStreakCounterStyle

import kotlin.ranges.coerceIn
import kotlin.text.replace

class HomeHubStateSetter(
    private val classId: Int,
    private val state: MutableState<Any?>,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (classId) {
            0 -> {
                // Only the style's key is saved. "classic_badge" is just the default a read
                // returns while nothing is set.
                val style = value as HomeStreakCounterStyle
                HomeHubTab.userProfilePreferences.preferenceStore
                    .getString("user_profile_home_streak_counter_style", "classic_badge")
                    .set(style.key)
                // The preference is written before the state changes, so anything reacting to the
                // state sees the saved style.
                state.value = false
            }

            1 -> state.value = value as Boolean
            2 -> state.value = value as Boolean
            3 -> state.value = value as Boolean
            4 -> state.value = value as HomeStreakCounterStyle
            5 -> state.value = value as Boolean
            6 -> state.value = value as Boolean
            7 -> state.value = value as Boolean
            8 -> state.value = value as HomeHeaderLayoutElement
            9 -> state.value = value as HomeHeaderLayoutSpec
            // Only id 10 accepts null. Ids 12 and 13 cast to non-null String, so a null argument
            // throws there.
            10 -> state.value = value as String?
            11 -> {
                val style = value as GreetingStyle
                HomeHubTab.userProfilePreferences.preferenceStore
                    .getString("user_profile_greeting_font", "default").set(style.font.key)
                HomeHubTab.userProfilePreferences.preferenceStore
                    .getString("user_profile_greeting_color", "theme").set(style.color.key)
                HomeHubTab.userProfilePreferences.preferenceStore
                    .getString("user_profile_greeting_custom_color_hex", "#FFFFFF").set(style.customColorHex)
                HomeHubTab.userProfilePreferences.preferenceStore
                    .getInt("user_profile_greeting_font_size", 12).set(style.fontSize.coerceIn(10, 26))
                HomeHubTab.userProfilePreferences.preferenceStore
                    .getInt("user_profile_greeting_alpha", 60).set(style.alpha.coerceIn(10, 100))
                HomeHubTab.userProfilePreferences.preferenceStore
                    .getString("user_profile_greeting_decoration", "sparkle").set(style.decoration.key)
                HomeHubTab.userProfilePreferences.preferenceStore
                    .getBoolean("user_profile_greeting_italic", true).set(style.italic)
                state.value = false
            }
            12 -> state.value = value as String
            // Hex input: spaces stripped, always prefixed with '#'
            13 -> state.value = (value as String).replace(" ", "").let {
                // Only space characters are removed, and hex digits are not checked. For example,
                // " ff 00 aa" becomes "#ff00aa", "" becomes "#", and "#12" stays "#12".
                if (it.isEmpty()) "#" else if (it.startsWith("#")) it else "#$it"
            }
            else -> state.value = (value as String).replace(" ", "").let {
                if (it.isEmpty()) "#" else if (it.startsWith("#")) it else "#$it"
            }
        }
    }
}
