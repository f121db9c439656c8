package tachiyomi.domain.release.service

import tachiyomi.domain.release.model.Release

interface ReleaseService {

    /** The latest published release, or null when none is published. */
    suspend fun latest(): Release?
}
