/*
 * Returns the ActivityDataRepository from Injekt on each call, using the type from
 * ActivityDataRepositoryTypeReference, and serves as the initializer of a lazy delegate.
 */
package eu.kanade.tachiyomi.ui.home

import tachiyomi.domain.achievement.repository.ActivityDataRepository
import uy.kohesive.injekt.Injekt

internal class ActivityDataRepositoryProvider : () -> ActivityDataRepository {
    override fun invoke(): ActivityDataRepository =
        Injekt.getInstance<ActivityDataRepository>(ActivityDataRepositoryTypeReference().type)
}
