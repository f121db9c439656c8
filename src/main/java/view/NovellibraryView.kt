package view

import galvera.Novels

/**
 * One row of novellibraryView: the novel's columns, then its chapter counts and its category.
 */
public data class NovellibraryView(
  public val novel: Novels,
  public val totalCount: Long,
  public val readCount: Long,
  public val latestUpload: Long,
  public val chapterFetchedAt: Long,
  public val lastRead: Long,
  public val bookmarkCount: Long,
  public val category: Long,
)
