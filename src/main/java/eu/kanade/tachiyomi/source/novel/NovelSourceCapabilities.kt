package eu.kanade.tachiyomi.source.novel

/** A novel source with a web site of its own: entry paths resolve against [siteUrl]. */
interface NovelSiteSource {
    val siteUrl: String?
}

/** A novel source whose entries and chapters have web addresses. */
interface NovelWebUrlSource

/** A novel source whose plugin serves its own images. */
interface NovelPluginImageSource

/** A novel source whose image requests need its own headers. */
interface NovelImageRequestSource
