package eu.kanade.tachiyomi.ui.reader

import eu.kanade.domain.ui.UiPreferences
import eu.kanade.domain.ui.model.AppTheme

/**
 * Kind 0 sets the app theme, kind 1 the enabled auras, any other kind the background style.
 */
class MeltdownThemeAction(
    private val preferences: UiPreferences,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // Kind values other than 0 and 1 all set the background style.
        when (kind) {
            0 -> preferences.appTheme().set(AppTheme.VOID_RED)
            // Replaces the whole aura set with this single entry.
            1 -> preferences.enabledAuras().set(setOf("aura_void_broadcast_red"))
            else -> preferences.specialBackgroundStyle().set("void_weeping_red")
        }
    }
}
