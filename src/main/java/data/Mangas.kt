package data

import app.cash.sqldelight.ColumnAdapter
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
