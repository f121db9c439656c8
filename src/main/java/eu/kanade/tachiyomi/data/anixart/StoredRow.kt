package eu.kanade.tachiyomi.data.anixart

import kotlinx.serialization.Serializable
import tachiyomi.data.anixart.AnixartRow

/** Persistable mirror of a parsed Anixart CSV row, every column kept as exported. */
@Serializable
internal data class StoredRow(
    val index: Int,
    val russianTitle: String,
    val originalTitle: String,
    val alternativeTitles: List<String>,
    val favoriteRaw: String,
    val statusRaw: String,
    val ratingRaw: String,
) {
    fun toRow() = AnixartRow(index, russianTitle, originalTitle, alternativeTitles, favoriteRaw, statusRaw, ratingRaw)
}
