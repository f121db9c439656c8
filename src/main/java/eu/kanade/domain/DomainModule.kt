package eu.kanade.domain

import eu.kanade.tachiyomi.data.updater.AppUpdateFileManager
import tachiyomi.data.achievement.AchievementRepositoryImpl
import tachiyomi.data.achievement.ActivityDataRepositoryImpl
import tachiyomi.data.achievement.UserProfileManager
import tachiyomi.data.achievement.UserProfileRepositoryImpl
import tachiyomi.data.achievement.handler.AchievementEventBus
import tachiyomi.data.achievement.handler.AchievementHandler
import tachiyomi.data.achievement.handler.AchievementRuleRegistry
import tachiyomi.data.achievement.handler.FeatureUsageCollector
import tachiyomi.data.achievement.handler.SessionManager
import tachiyomi.data.achievement.handler.checkers.DiversityAchievementChecker
import tachiyomi.data.achievement.handler.checkers.FeatureBasedAchievementChecker
import tachiyomi.data.achievement.handler.checkers.StreakAchievementChecker
import tachiyomi.data.achievement.handler.checkers.TimeBasedAchievementChecker
import tachiyomi.domain.achievement.repository.AchievementRepository
import tachiyomi.domain.achievement.repository.ActivityDataRepository
import tachiyomi.domain.achievement.repository.UserProfileRepository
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

        // Achievements: repositories over the achievements database, then the engine.
        addSingletonFactory<AchievementRepository> { AchievementRepositoryImpl(get()) }
        addSingletonFactory<ActivityDataRepository> { ActivityDataRepositoryImpl(get()) }
        addSingletonFactory<UserProfileRepository> { UserProfileRepositoryImpl(get()) }
        addSingletonFactory { UserProfileManager(get()) }
        addSingletonFactory { AchievementEventBus() }
        addSingletonFactory { FeatureUsageCollector() }
        addSingletonFactory { SessionManager(get(), get()) }
        addSingletonFactory { StreakAchievementChecker(get()) }
        addSingletonFactory { TimeBasedAchievementChecker() }
        addSingletonFactory { FeatureBasedAchievementChecker() }
        addSingletonFactory { DiversityAchievementChecker(get(), get(), get()) }
        addSingletonFactory { AchievementRuleRegistry(get()) }
        // The library handlers and repositories are resolved when the handler is first asked for,
        // so they must be registered by then.
        addSingletonFactory {
            AchievementHandler(
                get(), get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get(), get(), get(), get(), get(),
            )
        }
    }
}
