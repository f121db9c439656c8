package eu.kanade.tachiyomi.data.anixart

import eu.kanade.tachiyomi.data.track.shikimori.ShikimoriApi
import kotlinx.coroutines.CancellationException
import tachiyomi.data.anixart.AnixartMatcher
import tachiyomi.data.anixart.AnixartRow
import tachiyomi.data.anixart.AnixartStatus

/**
 * Copies the Anixart statuses and ratings to the signed-in user's Shikimori list. Each row is
 * searched on Shikimori by its original title (the Russian one when there is none) and is written
 * only when [AnixartMatcher] matches it automatically. Rows without a status or without such a
 * match are skipped; rows whose search or write fails count as failed.
 */
class AnixartTrackerSync(
    private val api: ShikimoriApi,
) {

    data class Report(
        val synced: Int,
        val skipped: Int,
        val failed: Int,
    )

    suspend fun sync(rows: List<AnixartRow>): Report {
        if (api.oauth == null) return Report(0, rows.size, 0)
        val userId = try {
            api.getCurrentUser().id
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            return Report(0, 0, rows.size)
        }
        var synced = 0
        var skipped = 0
        var failed = 0
        for (row in rows) {
            val status = row.status?.let(::shikimoriStatus)
            val query = row.originalTitle.ifBlank { row.russianTitle }
            if (status == null || query.isBlank()) {
                skipped++
                continue
            }
            try {
                val found = api.searchAnime(query)
                val titles = listOf(row.originalTitle, row.russianTitle) + row.alternativeTitles
                val match = AnixartMatcher.match(
                    titles,
                    found.map {
                        AnixartMatcher.SearchCandidate(it.id, 0L, it.name, listOfNotNull(it.russian), "", null)
                    },
                )
                if (match.confidence != AnixartMatcher.Confidence.AUTO) {
                    skipped++
                    continue
                }
                api.addUserRate(userId, match.best!!.candidate.id, "Anime", status, row.ratingOutOfTen ?: 0)
                synced++
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                failed++
            }
        }
        return Report(synced, skipped, failed)
    }

    private fun shikimoriStatus(status: AnixartStatus): String = when (status) {
        AnixartStatus.PLAN_TO_WATCH -> "planned"
        AnixartStatus.WATCHING -> "watching"
        AnixartStatus.COMPLETED -> "completed"
        AnixartStatus.DROPPED -> "dropped"
    }
}
