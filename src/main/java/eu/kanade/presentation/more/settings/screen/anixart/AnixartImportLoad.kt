/*
 * Parses the chosen CSV and moves the screen to an error or to source picking, with preflight
 * counts, every catalogue source and all anime categories.
 */
package eu.kanade.presentation.more.settings.screen.anixart

import kotlinx.coroutines.flow.update
import tachiyomi.data.anixart.AnixartCsvParser
import tachiyomi.data.anixart.AnixartSourceHints
import tachiyomi.data.anixart.AnixartStatus

internal suspend fun AnixartImportScreenModel.loadCsv() {
    try {
        // use closes the stream whether parsing succeeds or throws.
        val rows = openStream().use { AnixartCsvParser.parse(it) }
        // A file that parses but has zero rows is reported as EMPTY, not INVALID.
        if (rows.isEmpty()) {
            mutableState.update { AnixartImportScreenModel.State.Error(AnixartImportScreenModel.ErrorKind.EMPTY) }
            return
        }
        val categories = getAnimeCategories.categoryRepository.getAllAnimeCategories()
        // Every source gets isAnime = false, and its recommendation comes only from its name.
        val sources = sourceManager.getCatalogueSources().map {
            AnixartImportScreenModel.SourceChoice(
                sourceId = it.id,
                name = it.name,
                isAnime = false,
                recommendation = AnixartSourceHints.recommendation(it.name),
            )
        }
        mutableState.update {
            // Starts with all statuses included and sync off; largeImport is true from 101 rows.
            AnixartImportScreenModel.State.PickSources(
                rows = rows,
                preflight = AnixartImportScreenModel.PreflightInfo(
                    totalRows = rows.size,
                    mumeiRows = rows.count { it.originalTitle.isBlank() },
                    largeImport = rows.size > 100,
                ),
                sources = sources,
                categories = categories,
                statusCategoryIds = emptyMap(),
                favoriteCategoryId = null,
                statusFilter = AnixartStatus.entries.toSet(),
                syncToShikimori = false,
            )
        }
    } catch (_: AnixartCsvParser.InvalidAnixartCsvException) {
        // Only this parser error maps to INVALID; any other exception propagates.
        mutableState.update { AnixartImportScreenModel.State.Error(AnixartImportScreenModel.ErrorKind.INVALID) }
    }
}
