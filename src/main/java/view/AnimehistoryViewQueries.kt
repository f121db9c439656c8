package view

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import data.Mangas

/**
 * Query group over animehistory (classId 0) and the animehistoryView (classId 1); last_seen goes
 * through the adapter's last_readAdapter.
 */
public class AnimehistoryViewQueries(
  driver: SqlDriver,
  public val animehistoryAdapter: Mangas.Adapter,
  public val classId: Int,
) : TransacterImpl(driver)
