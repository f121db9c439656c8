package tachiyomi.source.local.entries.manga

import tachiyomi.domain.entries.manga.model.Manga

// The local source has id 0
val Manga.isLocal: Boolean
    get() = source == 0L
