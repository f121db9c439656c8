package view

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import data.BoundQuery
import data.Mangas
import galvera.Novels

/**
 * Query group over a library view: classId 0 reads the manga libraryView, 1 the novellibraryView.
 */
public class LibraryViewQueries(
  driver: SqlDriver,
  public val libraryViewAdapter: Mangas.Adapter,
  public val classId: Int,
) : TransacterImpl(driver) {
  /**
   * The favourite manga, one row per category they are in (category 0 when in none).
   */
  public fun library(): Query<LibraryView> = BoundQuery(
    driver, -1_528_034_160, arrayOf("mangas", "chapters", "history", "excluded_scanlators", "mangas_categories"),
    "libraryView.sq:library",
    "SELECT ${Mangas.COLUMNS}, totalCount, readCount, latestUpload, chapterFetchedAt, lastRead, bookmarkCount, category\nFROM libraryView",
    0, {},
  ) { cursor ->
    LibraryView(
      Mangas.read(cursor, libraryViewAdapter),
      cursor.getLong(32)!!,
      cursor.getLong(33)!!,
      cursor.getLong(34)!!,
      cursor.getLong(35)!!,
      cursor.getLong(36)!!,
      cursor.getLong(37)!!,
      cursor.getLong(38)!!,
    )
  }

  /**
   * The favourite novels, one row per category they are in (category 0 when in none).
   */
  public fun novellibrary(): Query<NovellibraryView> = BoundQuery(
    driver, 1_877_913_102, arrayOf("novels", "novel_chapters", "novel_history", "novel_excluded_scanlators", "novels_categories"),
    "novellibraryView.sq:novellibrary",
    "SELECT ${Novels.COLUMNS}, totalCount, readCount, latestUpload, chapterFetchedAt, lastRead, bookmarkCount, category\nFROM novellibraryView",
    0, {},
  ) { cursor ->
    NovellibraryView(
      Novels.read(cursor, libraryViewAdapter),
      cursor.getLong(30)!!,
      cursor.getLong(31)!!,
      cursor.getLong(32)!!,
      cursor.getLong(33)!!,
      cursor.getLong(34)!!,
      cursor.getLong(35)!!,
      cursor.getLong(36)!!,
    )
  }
}
