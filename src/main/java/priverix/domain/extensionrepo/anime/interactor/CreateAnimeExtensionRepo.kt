/*
 * Adds an anime extension store from a user-supplied URL and reports the outcome as a Result.
 * await canonicalizes the URL through OkHttp parsing, asks the repository to insert it, and on
 * success may rename the stored entry. When the insert fails, handleInsertionError rereads all
 * stored entries to tell an existing index URL apart from a key clash, and for a clash it builds a
 * candidate repo.
 */
package priverix.domain.extensionrepo.anime.interactor

import eu.kanade.tachiyomi.util.lang.Hash
import java.net.URI
import logcat.LogPriority
import logcat.logcat
import priverix.domain.extensionrepo.model.ExtensionRepo
import priverix.domain.extensionstore.anime.repository.AnimeExtensionStoreRepository
import priverix.domain.extensionstore.toExtensionRepo
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class CreateAnimeExtensionRepo(
    private val repository: AnimeExtensionStoreRepository,
) {

    sealed interface Result {
        data object Success : Result
        data object RepoAlreadyExists : Result
        data object InvalidUrl : Result
        data object Error : Result
        data class DuplicateFingerprint(val oldRepo: ExtensionRepo, val newRepo: ExtensionRepo) : Result
    }

    suspend fun await(baseUrl: String, displayName: String?): Result {
        // Parsing and then reserializing gives the canonical form that later lookups compare
        // against; unparseable input stops here.
        val url = baseUrl.toHttpUrlOrNull()?.toString()
            ?: return Result.InvalidUrl

        // The cause of a failure is never inspected; the stored entries are reread to work out
        // what happened.
        repository.insert(url).onFailure {
            return handleInsertionError(url, displayName)
        }

        if (!displayName.isNullOrBlank()) {
            renameInsertedStore(url, displayName)
        }

        return Result.Success
    }

    suspend fun handleInsertionError(url: String, displayName: String?): Result {
        val repos = repository.getAll()
        val existing = repos.firstOrNull { it.indexUrl == url }
        if (existing != null) return Result.RepoAlreadyExists

        // The key comes from a hash of the URL, so a match means a stored entry already holds the
        // key this URL would get.
        val fingerprint = "NOFINGERPRINT-${Hash.sha256(url)}"
        val existingFingerprint = repos.firstOrNull { it.signingKey == fingerprint }

        if (existingFingerprint != null) {
            val oldRepo = existingFingerprint.toExtensionRepo()
            
            // Build a helpful fallback name based on the URL
            val repoNameFallback = url.removeSuffix("/index.min.json").removeSuffix("/repo.json")
            // A blank name counts as absent.
            var effectiveDisplayName = displayName?.ifBlank { null }
            
            if (effectiveDisplayName == null) {
                try {
                    val uri = URI(url)
                    val segments = uri.path?.trim('/')?.split("/") ?: emptyList()
                    if (uri.host == "raw.githubusercontent.com" && segments.size >= 2) {
                        // /username/repository/branch/path...
                        effectiveDisplayName = "${segments[0]}/${segments[1]}"
                    } else if (uri.host == "github.com" && segments.size >= 2) {
                        // /username/repository/...
                        effectiveDisplayName = "${segments[0]}/${segments[1]}"
                    } else if (segments.size >= 2) {
                        effectiveDisplayName = segments.take(2).joinToString("/")
                    } else {
                        // With fewer than two segments, the full URL becomes the name.
                        effectiveDisplayName = url
                    }
                } catch (e: Exception) {
                    // URI throws on malformed syntax.
                    effectiveDisplayName = url
                }
            }

            // The candidate is only returned here, not stored.
            val repoToInstall = ExtensionRepo(
                repoNameFallback,
                effectiveDisplayName,
                null,
                url,
                fingerprint,
                null,
            )
            return Result.DuplicateFingerprint(oldRepo = oldRepo, newRepo = repoToInstall)
        }

        // With no matching URL and no matching key, the failure is reported as an invalid URL.
        logcat(LogPriority.INFO) { "Failed to add anime extension store $url" }
        return Result.InvalidUrl
    }

    suspend fun renameInsertedStore(url: String, displayName: String) {
        // If no entry has the canonical URL, the rename is skipped.
        val inserted = repository.getAll().firstOrNull { it.indexUrl == url } ?: return
        // Both baseUrl and name take the display name.
        repository.upsertStore(
            inserted.copy(
                baseUrl = displayName,
                name = displayName,
            ),
        )
    }
}
