/*
 * Returns the ScreenModelStore object for every key; the key string is never read.
 */
package eu.kanade.tachiyomi.ui.home

import cafe.adriel.voyager.core.model.ScreenModelStore

internal object HomeHubScreenSectionsAnimeHomeHubRememberScreenModel1 :
    Function1<String, ScreenModelStore> {

    operator override fun invoke(key: String): ScreenModelStore = ScreenModelStore
}
