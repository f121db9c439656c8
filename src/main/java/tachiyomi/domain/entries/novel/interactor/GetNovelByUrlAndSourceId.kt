/*
 * Only carries the novel repository as a public property and defines no lookup of its own.
 */
package tachiyomi.domain.entries.novel.interactor

import tachiyomi.domain.entries.novel.repository.NovelRepository

class GetNovelByUrlAndSourceId(
    val novelRepository: NovelRepository,
)
