/*
 * Fetches the newest published release of one GitHub repository and turns it into the app's
 * Release model. latest() builds the URL from the base address and REPO, makes a blocking call on
 * the IO dispatcher, and decodes the JSON into GithubRelease. The base address can be replaced
 * through a system property, which is read once when the service is created.
 */
package tachiyomi.data.release

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request
import tachiyomi.domain.release.model.Release
import tachiyomi.domain.release.service.ReleaseService

/**
 * Reads the latest release from the GitHub releases API at [baseUrl]; the system property
 * `aurora.release.baseUrl` replaces the address.
 */
class ReleaseServiceImpl(
    private val client: OkHttpClient,
    private val json: Json,
    private val baseUrl: String = System.getProperty(BASE_URL_PROPERTY) ?: BASE_URL,
) : ReleaseService {

    override suspend fun latest(): Release? = withContext(Dispatchers.IO) {
        val request = Request.Builder().url("$baseUrl/repos/$REPO/releases/latest").build()
        client.newCall(request).execute().use { response ->
            // 404: the repository has no published release yet.
            if (response.code == 404) return@withContext null
            // Any other failure status becomes an IOException that reaches the caller; only 404 is
            // mapped to null.
            if (!response.isSuccessful) throw java.io.IOException("HTTP ${response.code}")
            val github = json.decodeFromString<GithubRelease>(response.body.string())
            // The first asset whose link ends in .apk wins; with none, downloadLink falls back to
            // the release page.
            val apk = github.assets.firstOrNull { it.downloadLink.endsWith(".apk") }
            // releaseDate keeps the part of published_at before the T, the date portion of an ISO
            // timestamp; a missing published_at gives an empty string.
            Release(
                version = github.version,
                info = github.info,
                releaseLink = github.releaseLink,
                downloadLink = apk?.downloadLink ?: github.releaseLink,
                releaseDate = github.publishedAt.substringBefore('T'),
            )
        }
    }

    /**
     * tag_name and html_url have no default, so a response lacking either fails to decode; body,
     * assets and published_at fall back to empty values.
     */
    @Serializable
    private data class GithubRelease(
        @SerialName("tag_name") val version: String,
        @SerialName("body") val info: String = "",
        @SerialName("html_url") val releaseLink: String,
        @SerialName("assets") val assets: List<GithubAsset> = emptyList(),
        @SerialName("published_at") val publishedAt: String = "",
    )

    @Serializable
    private data class GithubAsset(
        @SerialName("browser_download_url") val downloadLink: String,
    )

    /**
     * BASE_URL is used only when the system property is unset at construction time.
     */
    companion object {
        const val BASE_URL_PROPERTY = "aurora.release.baseUrl"
        const val BASE_URL = "https://api.github.com"
        const val REPO = "example-dev/example-app"
    }
}
