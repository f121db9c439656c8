package tachiyomi.domain.release.interactor

import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.domain.release.model.Release
import tachiyomi.domain.release.service.ReleaseService
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * Asks the release service for the latest release at most once every three days (always when
 * forced) and tells whether it is newer than the installed version code.
 */
class GetApplicationRelease(
    private val service: ReleaseService,
    private val preferenceStore: PreferenceStore,
) {

    private val lastChecked: Preference<Long> by lazy {
        preferenceStore.getLong("__APP_STATE_last_app_check", 0)
    }

    suspend fun await(arguments: Arguments): Result {
        val now = Instant.now()

        if (!arguments.forceCheck && now.isBefore(Instant.ofEpochMilli(lastChecked.get()).plus(3, ChronoUnit.DAYS))) {
            return Result.NoNewUpdate
        }

        val release = service.latest() ?: return Result.NoNewUpdate
        lastChecked.set(now.toEpochMilli())

        return if (isNewVersion(arguments.versionCode, release.version)) {
            Result.NewUpdate(release)
        } else {
            Result.NoNewUpdate
        }
    }

    /** Release tags carry the build's version code ("r9700"); newer means a higher code. */
    private fun isNewVersion(versionCode: Int, versionTag: String): Boolean {
        val newCode = versionTag.replace(Regex("\\D"), "").toIntOrNull() ?: return false
        return newCode > versionCode
    }

    data class Arguments(
        val versionCode: Int,
        val forceCheck: Boolean = false,
    )

    sealed interface Result {
        data class NewUpdate(val release: Release) : Result
        data object NoNewUpdate : Result
    }
}
