/*
 * Ignores its String argument and always returns the ScreenModelStore object.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.core.model.ScreenModelStore

private val novelScreenContentRememberScreenModel2: (String) -> ScreenModelStore =
    { _: String -> ScreenModelStore }
