package tachiyomi.data.anixart

import kotlin.math.roundToInt

/**
 * One row of the Anixart CSV export: index, Russian title, original title, alternative titles,
 * favourite, status and rating, each kept as exported.
 */
data class AnixartRow(
    val index: Int,
    val russianTitle: String,
    val originalTitle: String,
    val alternativeTitles: List<String>,
    val favoriteRaw: String,
    val statusRaw: String,
    val ratingRaw: String,
) {
    val status: AnixartStatus?
        get() = AnixartStatus.fromRaw(statusRaw)

    /** Anixart rates with 1 to 5 stars; the tracker scale is 1 to 10. Anything else gives null. */
    val ratingOutOfTen: Int?
        get() {
            val stars = ratingRaw.trim().replace(',', '.').toDoubleOrNull() ?: return null
            if (stars <= 0.0 || stars > 5.0) return null
            return (stars * 2).roundToInt()
        }
}
