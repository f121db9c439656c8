package tachiyomi.domain.entries.novel.model

import tachiyomi.domain.entries.EntryCover

/** What the cover loader needs of this novel. */
fun Novel.asNovelCover(): EntryCover = EntryCover(id, source, favorite, thumbnailUrl, coverLastModified)
