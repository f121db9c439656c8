package tachiyomi.domain.entries.novel.interactor

import tachiyomi.domain.entries.novel.repository.NovelRepository

class SetNovelChapterFlags(
    val novelRepository: NovelRepository,
) {
    /** Replaces the bits of [mask] in [flags] with those of [flag]; other bits stay. */
    fun setFlag(flags: Long, flag: Long, mask: Long): Long = flags and mask.inv() or (flag and mask)
}
