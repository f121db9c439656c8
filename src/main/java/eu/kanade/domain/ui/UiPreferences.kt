package eu.kanade.domain.ui

import eu.kanade.domain.ui.model.AppTheme
import eu.kanade.domain.ui.model.NavStyle
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.core.common.preference.getEnum

/** Appearance settings (minimal form: the members the start chain reads). */
class UiPreferences(
    private val preferenceStore: PreferenceStore,
) {

    fun appTheme() = preferenceStore.getEnum("pref_app_theme", AppTheme.DEFAULT)

    fun navStyle() = preferenceStore.getEnum("bottom_rail_nav_style", NavStyle.MOVE_HISTORY_TO_MORE)
}
