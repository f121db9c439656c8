package eu.kanade.presentation.more.settings.screen.shikimori

import cafe.adriel.voyager.core.model.ScreenModelStore

/**
 * Supplies Voyager's shared ScreenModelStore object for any key string it is called with.
 */
internal object ShikimoriImportScreenRememberScreenModel : (String) -> ScreenModelStore {
    override fun invoke(key: String): ScreenModelStore {
        return ScreenModelStore
    }
}
