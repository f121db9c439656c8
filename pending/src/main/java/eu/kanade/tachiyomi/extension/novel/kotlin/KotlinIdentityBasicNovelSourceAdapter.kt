/*
 * Delegates everything to a wrapped NovelSource and adds a plugin id, a Kotlin-extension flag that
 * is always true, and siteUrl, which is null unless the source is a NovelSiteSource. id, name and
 * lang are read once, at construction.
 */
package eu.kanade.tachiyomi.extension.novel.kotlin

import eu.kanade.tachiyomi.extension.novel.runtime.NovelPluginIdentitySource
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.source.novel.NovelSiteSource

private open class KotlinIdentityBasicNovelSourceAdapter(
    private val source: NovelSource,
    override val pluginId: String,
) : NovelSource by source, NovelSiteSource, NovelPluginIdentitySource {
    override val isKotlinExtension: Boolean = true

    override val id: Long = source.id
    override val name: String = source.name
    override val lang: String = source.lang

    override val siteUrl: String? = (source as? NovelSiteSource)?.siteUrl
}
