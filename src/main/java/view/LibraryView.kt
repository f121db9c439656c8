package view

import data.Mangas

/**
 * One row of libraryView: the manga's columns, then its chapter counts and its category.
 */
public data class LibraryView(
  public val manga: Mangas,
  public val totalCount: Long,
  public val readCount: Long,
  public val latestUpload: Long,
  public val chapterFetchedAt: Long,
  public val lastRead: Long,
  public val bookmarkCount: Long,
  public val category: Long,
)
