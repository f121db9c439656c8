/*
 * A composable content chooser: a stored integer decides which single element is emitted when the
 * object is invoked inside a composition. That element is either the hero placeholder or one text
 * label read from the AYMR string resources.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

class HomeHubContentSectionsLambda14(
    private val classId: Int,
    @Suppress("UNUSED_PARAMETER") marker: Byte,
) {

    // The single-argument form always selects the hero placeholder.
    constructor(@Suppress("UNUSED_PARAMETER") ignored: Int) : this(0, 0)

    @Composable
    operator fun invoke() {
        // Values 1 through 7 each map to their own label. Negative values and anything above 7
        // fall through to the greeting-style label.
        when (classId) {
            0 -> HeroSectionPlaceholder()
            1 -> Text(stringResource(AYMR.strings.home_header_layout_editor_streak_style_title))
            2 -> Text(stringResource(AYMR.strings.aurora_greeting_custom_color))
            3 -> Text(stringResource(AYMR.strings.aurora_greeting_custom_color_hint))
            4 -> Text(stringResource(AYMR.strings.aurora_change_nickname))
            5 -> Text(stringResource(AYMR.strings.aurora_nickname_field_label))
            6 -> Text(stringResource(AYMR.strings.aurora_nickname_custom_color))
            7 -> Text(stringResource(AYMR.strings.aurora_nickname_custom_color_hint))
            else -> Text(stringResource(AYMR.strings.aurora_change_greeting_style))
        }
    }
}
