/*
 * Holds one novels row as an immutable value and turns a cursor row into it. COLUMNS and read must
 * stay in step: queries select COLUMNS, and read maps cursor column i to the i-th constructor
 * argument. Adding, removing or reordering a column therefore means changing the constructor,
 * COLUMNS and read together. The two genre lists and the update strategy are stored encoded and
 * decoded through the Mangas.Adapter passed in. Nullable columns are read as they are, while
 * columns read with `!!` throw if the database returns NULL.
 */
package galvera

import app.cash.sqldelight.db.SqlCursor
import data.Mangas
import eu.kanade.tachiyomi.source.model.UpdateStrategy

/**
 * One row of the novels table, in column order.
 */
public data class Novels(
  public val _id: Long,
  public val source: Long,
  public val url: String,
  public val author: String?,
  public val description: String?,
  public val notes: String,
  public val genre: List<String>?,
  public val title: String,
  public val status: Long,
  public val thumbnail_url: String?,
  public val favorite: Boolean,
  public val last_update: Long?,
  public val next_update: Long?,
  public val initialized: Boolean,
  public val viewer: Long,
  public val chapter_flags: Long,
  public val cover_last_modified: Long,
  public val date_added: Long,
  public val update_strategy: UpdateStrategy,
  public val calculate_interval: Long,
  public val last_modified_at: Long,
  public val favorite_modified_at: Long?,
  public val version: Long,
  public val is_syncing: Long,
  public val pinned: Boolean,
  public val custom_title: String?,
  public val custom_author: String?,
  public val custom_description: String?,
  public val custom_genre: List<String>?,
  public val custom_status: Long?,
) {
  /**
   * NovelsQueries interpolates COLUMNS into its SELECTs, so for getNovelById the cursor holds _id
   * at index 0 and custom_status at index 29, exactly as read expects.
   */
  public companion object {
    /** The column list of a novels row, in the order [read] expects. */
    public const val COLUMNS: String = "_id, source, url, author, description, notes, genre, title, status, thumbnail_url, favorite, last_update, next_update, initialized, viewer, chapter_flags, cover_last_modified, date_added, update_strategy, calculate_interval, last_modified_at, favorite_modified_at, version, is_syncing, pinned, custom_title, custom_author, custom_description, custom_genre, custom_status"

    /** Reads the 30 novels columns at the start of the cursor's row. */
    public fun read(cursor: SqlCursor, adapter: Mangas.Adapter): Novels = Novels(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5)!!,
      cursor.getString(6)?.let { adapter.genreAdapter.decode(it) },
      cursor.getString(7)!!,
      cursor.getLong(8)!!,
      cursor.getString(9),
      cursor.getBoolean(10)!!,
      cursor.getLong(11),
      cursor.getLong(12),
      cursor.getBoolean(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getLong(16)!!,
      cursor.getLong(17)!!,
      adapter.update_strategyAdapter.decode(cursor.getLong(18)!!),
      cursor.getLong(19)!!,
      cursor.getLong(20)!!,
      cursor.getLong(21),
      cursor.getLong(22)!!,
      cursor.getLong(23)!!,
      cursor.getBoolean(24)!!,
      cursor.getString(25),
      cursor.getString(26),
      cursor.getString(27),
      cursor.getString(28)?.let { adapter.custom_genreAdapter.decode(it) },
      cursor.getLong(29),
    )
  }
}
