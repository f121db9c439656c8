/*
 * Ignores its string argument and always returns the ScreenModelStore object itself.
 */
package eu.kanade.tachiyomi.ui.home

import cafe.adriel.voyager.core.model.ScreenModelStore

internal object HomeHubTabContentLambda1 : (String) -> Any {
    override fun invoke(it: String): Any {
        return ScreenModelStore
    }
}
