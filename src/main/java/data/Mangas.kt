package data

import app.cash.sqldelight.ColumnAdapter
import app.cash.sqldelight.db.SqlCursor
import eu.kanade.tachiyomi.animesource.model.FetchType
import eu.kanade.tachiyomi.source.model.UpdateStrategy
import java.util.Date

/**
 * One row of the mangas table, in the column order the mangas queries select.
 */
public data class Mangas(
  public val _id: Long,
  public val source: Long,
  public val url: String,
  public val artist: String?,
  public val author: String?,
  public val description: String?,
  public val notes: String,
  public val genre: List<String>?,
  public val title: String,
  public val status: Long,
  public val thumbnail_url: String?,
  public val favorite: Boolean,
  public val pinned: Boolean,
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
  public val version: Long,
  public val is_syncing: Long,
  public val rating: Double,
  public val custom_title: String?,
  public val custom_artist: String?,
  public val custom_author: String?,
  public val custom_description: String?,
  public val custom_genre: List<String>?,
  public val custom_status: Long?,
) {
  public companion object {
    /** The mangas columns in the order of this class, for queries that read whole rows. */
    public const val COLUMNS: String = "_id, source, url, artist, author, description, notes, genre, title, status, thumbnail_url, favorite, pinned, last_update, next_update, initialized, viewer, chapter_flags, cover_last_modified, date_added, update_strategy, calculate_interval, last_modified_at, version, is_syncing, rating, custom_title, custom_artist, custom_author, custom_description, custom_genre, custom_status"

    /** Reads the 32 columns of [COLUMNS] at the start of the cursor's row. */
    public fun read(cursor: SqlCursor, adapter: Adapter): Mangas = Mangas(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getString(7)?.let { adapter.genreAdapter.decode(it) },
      cursor.getString(8)!!,
      cursor.getLong(9)!!,
      cursor.getString(10),
      cursor.getBoolean(11)!!,
      cursor.getBoolean(12)!!,
      cursor.getLong(13),
      cursor.getLong(14),
      cursor.getBoolean(15)!!,
      cursor.getLong(16)!!,
      cursor.getLong(17)!!,
      cursor.getLong(18)!!,
      cursor.getLong(19)!!,
      adapter.update_strategyAdapter.decode(cursor.getLong(20)!!),
      cursor.getLong(21)!!,
      cursor.getLong(22)!!,
      cursor.getLong(23)!!,
      cursor.getLong(24)!!,
      cursor.getDouble(25)!!,
      cursor.getString(26),
      cursor.getString(27),
      cursor.getString(28),
      cursor.getString(29),
      cursor.getString(30)?.let { adapter.custom_genreAdapter.decode(it) },
      cursor.getLong(31),
    )
  }

  /**
   * The column adapters of the entry tables and of the history tables share this one class: the
   * entry queries read genre, custom_genre, update_strategy and (anime) fetch_type, the history queries last_read.
   */
  public class Adapter(
    public val genreAdapter: ColumnAdapter<List<String>, String>,
    public val update_strategyAdapter: ColumnAdapter<UpdateStrategy, Long>,
    public val custom_genreAdapter: ColumnAdapter<List<String>, String>,
    public val last_readAdapter: ColumnAdapter<Date, Long>,
    public val fetch_typeAdapter: ColumnAdapter<FetchType, Long>,
  )
}
