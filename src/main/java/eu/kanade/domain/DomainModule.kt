package eu.kanade.domain

import eu.kanade.tachiyomi.data.updater.AppUpdateFileManager
import tachiyomi.domain.release.service.AppUpdatePreferences
import uy.kohesive.injekt.api.InjektModule
import uy.kohesive.injekt.api.InjektRegistrar
import uy.kohesive.injekt.api.addSingletonFactory
import uy.kohesive.injekt.api.get

/**
 * Registers the domain layer: repositories and the interactors built on them. Install after
 * [eu.kanade.tachiyomi.di.PreferenceModule] and [eu.kanade.tachiyomi.di.AppModule].
 */
class DomainModule : InjektModule {

    override fun InjektRegistrar.registerInjectables() {
        addSingletonFactory { AppUpdatePreferences(get()) }
        addSingletonFactory { AppUpdateFileManager(get(), get()) }
    }
}
