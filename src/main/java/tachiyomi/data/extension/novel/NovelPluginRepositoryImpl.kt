/*
 * Keeps installed novel plugins in a database table through the handler, turning each row into a
 * NovelPlugin.Installed on read and back into column values on write. Both reads run the same
 * findAll query through mapPlugin, once or as a flow. Writes either upsert a whole plugin or
 * delete one by id.
 */
package tachiyomi.data.extension.novel

import kotlinx.coroutines.flow.Flow
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.extension.novel.model.NovelPlugin
import tachiyomi.domain.extension.novel.repository.NovelPluginRepository

class NovelPluginRepositoryImpl(
    private val handler: NovelDatabaseHandler,
) : NovelPluginRepository {

    /**
     * Turns one row into a plugin. The version column is narrowed to Int. A null versionName falls
     * back to the number, so version 12 gives "12". hasSettings is true for any nonzero value.
     */
    private fun mapPlugin(
        id: String,
        name: String,
        site: String,
        lang: String,
        version: Long,
        url: String,
        iconUrl: String?,
        customJs: String?,
        customCss: String?,
        hasSettings: Long,
        sha256: String,
        repoUrl: String,
        repoName: String?,
        versionName: String?,
    ): NovelPlugin.Installed = NovelPlugin.Installed(
        id = id,
        name = name,
        site = site,
        lang = lang,
        versionCode = version.toInt(),
        versionName = versionName ?: version.toString(),
        url = url,
        iconUrl = iconUrl,
        customJs = customJs,
        customCss = customCss,
        hasSettings = hasSettings != 0L,
        sha256 = sha256,
        repoUrl = repoUrl,
        repoName = repoName,
    )

    override suspend fun getAll(): List<NovelPlugin.Installed> = handler.awaitList {
        novel_pluginsQueries.findAll(::mapPlugin)
    }

    /**
     * Gives a flow of the same mapped list as getAll.
     */
    override fun subscribeAll(): Flow<List<NovelPlugin.Installed>> = handler.subscribeToList {
        novel_pluginsQueries.findAll(::mapPlugin)
    }

    /**
     * Does the reverse of mapPlugin: hasSettings becomes 1 or 0 and versionCode is widened to
     * Long. A fallback versionName read earlier is written back as stored text.
     */
    override suspend fun upsert(installed: NovelPlugin.Installed) {
        handler.await {
            novel_pluginsQueries.upsert(
                id = installed.id,
                name = installed.name,
                site = installed.site,
                lang = installed.lang,
                version = installed.versionCode.toLong(),
                url = installed.url,
                iconUrl = installed.iconUrl,
                customJs = installed.customJs,
                customCss = installed.customCss,
                hasSettings = if (installed.hasSettings) 1L else 0L,
                sha256 = installed.sha256,
                repoUrl = installed.repoUrl,
                repoName = installed.repoName,
                versionName = installed.versionName,
            )
        }
    }

    /**
     * Removes the row whose id matches.
     */
    override suspend fun delete(id: String) {
        handler.await {
            novel_pluginsQueries.delete(id)
        }
    }
}
