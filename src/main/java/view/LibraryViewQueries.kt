package view

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import data.Mangas

/**
 * Query group over a library view: classId 0 reads the manga libraryView, 1 the novellibraryView.
 */
public class LibraryViewQueries(
  driver: SqlDriver,
  public val libraryViewAdapter: Mangas.Adapter,
  public val classId: Int,
) : TransacterImpl(driver)
