package eu.kanade.domain

import eu.kanade.tachiyomi.data.updater.AppUpdateFileManager
import eu.kanade.tachiyomi.network.NetworkHelper
import tachiyomi.data.release.ReleaseServiceImpl
import tachiyomi.domain.release.interactor.GetApplicationRelease
import tachiyomi.domain.release.service.AppUpdatePreferences
import tachiyomi.domain.release.service.ReleaseService
import uy.kohesive.injekt.api.InjektModule
import uy.kohesive.injekt.api.InjektRegistrar
import uy.kohesive.injekt.api.addFactory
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
        addSingletonFactory<ReleaseService> { ReleaseServiceImpl(get<NetworkHelper>().client, get()) }
        addFactory { GetApplicationRelease(get(), get()) }
    }
}
