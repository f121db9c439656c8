package eu.kanade.tachiyomi.novelsource

/** The novel side's names for the source API, as the browse screens use them. */
typealias Source = NovelSource

typealias CatalogueSource = NovelCatalogueSource
