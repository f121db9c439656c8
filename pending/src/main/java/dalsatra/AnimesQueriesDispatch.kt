/*
 * A single Function1 whose behavior is picked by the integer value given at construction. Some ids
 * treat the argument as an AndroidCursor: they read column 0 as a Boolean or Long, or pass a whole
 * row to a mapper object. Other ids treat it as an emit callback and call it with the names of the
 * tables that changed. Callers must choose the id that matches what they pass, because each branch
 * casts its argument and a mismatch throws ClassCastException.
 */
package dalsatra

import app.cash.sqldelight.driver.android.AndroidCursor

// Shared callback: cursor mappers and table-change notifiers selected by id.
class AnimesQueriesDispatch(
  val `value`: Int,
) : Function1<Any?, Any?> {
  /**
   * Ids 0 to 28 are listed, and every other value, negative ones included, goes to the final
   * branch. A cursor branch returns the value it read or mapped, and an emit branch returns
   * whatever its last emit call returns.
   */
  public override fun invoke(receiver1: Any?): Any? = when (`value`) {
    0 -> {
      receiver1 as AndroidCursor
      // The !! makes a NULL in column 0 throw NullPointerException instead of returning null.
      receiver1.getBoolean(0)!!
    }
    1 -> {
      receiver1 as Function1<String, Unit>
      receiver1.invoke("anilist_metadata_cache")
    }
    2 -> {
      receiver1 as AndroidCursor
      // Reads ten columns in order and hands them to the mapper object; only columns 0 and 7 are
      // forced non-null with !!, so the rest may arrive as null.
      `Anilist_metadata_cacheQueries$getByAnimeId$2`.INSTANCE.invoke(
      receiver1.getLong(0)!!,
      receiver1.getLong(1),
      receiver1.getLong(2),
      receiver1.getDouble(3),
      receiver1.getString(4),
      receiver1.getString(5),
      receiver1.getString(6),
      receiver1.getString(7)!!,
      receiver1.getString(8),
      receiver1.getBoolean(9)
      )
    }
    3 -> {
      receiver1 as Function1<String, Unit>
      receiver1.invoke("anime_sync")
    }
    4 -> {
      receiver1 as Function1<String, Unit>
      receiver1.invoke("anime_sync")
    }
    5 -> {
      receiver1 as Function1<String, Unit>
      receiver1.invoke("anime_sync")
    }
    6 -> {
      receiver1 as Function1<String, Unit>
      receiver1.invoke("animehistory")
    }
    7 -> {
      receiver1 as Function1<String, Unit>
      receiver1.invoke("animehistory")
    }
    8 -> {
      receiver1 as AndroidCursor
      receiver1.getLong(0)!!
    }
    9 -> {
      receiver1 as Function1<String, Unit>
      receiver1.invoke("animehistory")
    }
    10 -> {
      receiver1 as Function1<String, Unit>
      receiver1.invoke("animehistory")
    }
    11 -> {
      receiver1 as Function1<String, Unit>
      receiver1.invoke("animehistory")
    }
    12 -> {
      receiver1 as Function1<String, Unit>
      receiver1.invoke("animes")
    }
    13 -> {
      receiver1 as Function1<String, Unit>
      receiver1.invoke("animes")
    }
    14 -> {
      receiver1 as AndroidCursor
      receiver1.getLong(0)!!
    }
    15 -> {
      receiver1 as AndroidCursor
      receiver1.getLong(0)!!
    }
    16 -> {
      receiver1 as Function1<String, Unit>
      receiver1.invoke("animes")
    }
    17 -> {
      receiver1 as Function1<String, Unit>
      receiver1.invoke("animes")
    }
    18 -> {
      receiver1 as AndroidCursor
      receiver1.getLong(0)!!
    }
    // Reports six tables, one emit call each, so listeners keyed on any of them are told of the
    // change.
    19 -> {
      receiver1 as Function1<String, Unit>
      receiver1.invoke("anilist_metadata_cache")
      receiver1.invoke("anime_sync")
      receiver1.invoke("animes")
      receiver1.invoke("animes_categories")
      receiver1.invoke("episodes")
      receiver1.invoke("shikimori_metadata_cache")
    }
    20 -> {
      receiver1 as AndroidCursor
      receiver1.getLong(0)!!
    }
    21 -> {
      receiver1 as AndroidCursor
      `AnimesQueries$getAnimeSourceIdWithFavoriteCount$2`.INSTANCE.invoke(
      receiver1.getLong(0)!!,
      receiver1.getLong(1)!!
      )
    }
    22 -> {
      receiver1 as AndroidCursor
      `AnimesQueries$getAllAnimeSourceAndUrl$2`.INSTANCE.invoke(
      receiver1.getLong(0)!!,
      receiver1.getString(1)!!
      )
    }
    23 -> {
      receiver1 as Function1<String, Unit>
      receiver1.invoke("animes")
    }
    24 -> {
      receiver1 as AndroidCursor
      receiver1.getLong(0)!!
    }
    // Reports both the animes table and its category links, since this id stands for a change
    // touching both.
    25 -> {
      receiver1 as Function1<String, Unit>
      receiver1.invoke("animes")
      receiver1.invoke("animes_categories")
    }
    26 -> {
      receiver1 as Function1<String, Unit>
      receiver1.invoke("animes_categories")
    }
    27 -> {
      receiver1 as Function1<String, Unit>
      receiver1.invoke("animesources")
    }
    28 -> {
      receiver1 as Function1<String, Unit>
      receiver1.invoke("categories")
    }
    else -> {
      // For example, value 29 or -1 lands here and reads column 0 as a non-null Long.
      receiver1 as AndroidCursor
      receiver1.getLong(0)!!
    }
  }
}
