package tachiyomi.source.local.entries.anime

import tachiyomi.domain.entries.anime.model.Anime

// The local source has id 0
val Anime.isLocal: Boolean
    get() = source == 0L
