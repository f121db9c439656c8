package view

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import data.BoundQuery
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
) : TransacterImpl(driver) {

  /**
   * The favourite anime with their episode counts, once per category (0 when in none).
   */
  public fun <T : Any> animelib(
    mapper: (id: Long, source: Long, url: String, title: String, thumbnailUrl: String?, initialized: Boolean, dateAdded: Long, pinned: Boolean, category: Long, totalCount: Long, seenCount: Long, status: Long, author: String?, genre: List<String>?) -> T,
  ): Query<T> = BoundQuery(
    driver, -1_201_553_391, arrayOf("animes", "episodes", "animes_categories"),
    "animelibView.sq:animelib",
    """
    |SELECT A._id, A.source, A.url, A.title, A.thumbnail_url, A.initialized, A.date_added, A.pinned,
    |    coalesce(AC.category_id, 0) AS category,
    |    coalesce(E.total, 0) AS totalCount,
    |    coalesce(E.seenCount, 0) AS seenCount,
    |    A.status, A.author, A.genre
    |FROM animes A
    |LEFT JOIN (
    |    SELECT anime_id, count(*) AS total, sum(seen) AS seenCount
    |    FROM episodes
    |    GROUP BY anime_id
    |) AS E ON A._id = E.anime_id
    |LEFT JOIN animes_categories AS AC ON A._id = AC.anime_id
    |WHERE A.favorite = 1
    """.trimMargin(),
    0, {},
  ) { cursor ->
    mapper(
      cursor.getLong(0)!!, cursor.getLong(1)!!, cursor.getString(2)!!, cursor.getString(3)!!, cursor.getString(4),
      cursor.getBoolean(5)!!, cursor.getLong(6)!!, cursor.getBoolean(7)!!, cursor.getLong(8)!!, cursor.getLong(9)!!, cursor.getLong(10)!!,
      cursor.getLong(11)!!, cursor.getString(12), cursor.getString(13)?.let { animesAdapter.genreAdapter.decode(it) },
    )
  }
}
