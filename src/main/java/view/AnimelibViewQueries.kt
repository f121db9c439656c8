package view

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import data.Mangas

/**
 * Query group over the anime views: classId 0 animelibView, 1 animedeletableView,
 * 2 animeseasonsView.
 */
public class AnimelibViewQueries(
  driver: SqlDriver,
  public val animesAdapter: Mangas.Adapter,
  public val classId: Int,
) : TransacterImpl(driver)
