/*
 * Calls instance.tap(), then builds a GreetingStyle from the current draft and the typed hex color
 * and passes it to onCurrentChange.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.runtime.MutableState
import java.util.Locale
import tachiyomi.presentation.core.util.AppHaptics

// Applies the greeting style with the entered hex color, falling back to the stored one when invalid.
class HomeHubTabLambda29(
    val state: MutableState<String>,
    val baseline: GreetingStyle,
    val current: GreetingStyle,
    val onCurrentChange: (GreetingStyle) -> Unit,
    val instance: AppHaptics,
) : Function0<Unit> {

    override fun invoke() {
        instance.tap()
        val trimmed = state.value.trim()
        // A missing # is prefixed and the text is uppercased, so "a1b2c3" becomes "#A1B2C3"; if
        // parseNicknameHexColor rejects the result, baseline's color is kept.
        var canonical: String? = (if (!trimmed.startsWith("#")) "#$trimmed" else trimmed).uppercase(Locale.ROOT)
        if (parseNicknameHexColor(canonical!!) == null) {
            canonical = null
        }
        val customColorHex = canonical ?: baseline.customColorHex
        // Font size is clamped to 10..26, so a draft size of 30 is saved as 26.
        val coerceIn = current.fontSize.coerceIn(10, 26)
        val font = current.font
        val color = current.color
        val alpha = current.alpha
        val decoration = current.decoration
        val italic = current.italic
        onCurrentChange.invoke(GreetingStyle(font, color, customColorHex, coerceIn, alpha, decoration, italic))
    }
}
