package tachiyomi.domain.items.season.interactor

import tachiyomi.domain.entries.anime.model.Anime

/** Whether a stored season differs from the source's entry in what the season list sets. */
class ShouldUpdateDbSeason {
    fun await(dbSeason: Anime, sourceSeason: Anime): Boolean =
        dbSeason.title != sourceSeason.title ||
            dbSeason.thumbnailUrl != sourceSeason.thumbnailUrl ||
            dbSeason.seasonNumber != sourceSeason.seasonNumber ||
            dbSeason.seasonSourceOrder != sourceSeason.seasonSourceOrder ||
            dbSeason.parentId != sourceSeason.parentId
}
