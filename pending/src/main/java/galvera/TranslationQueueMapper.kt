/*
 * A single function object that runs one of many small callbacks, chosen by the classId fixed at
 * construction. Each call casts its argument to the type that branch expects. Depending on the
 * branch, it hands a fixed name to a String consumer, sets flags on a JsonBuilder, reads a rating
 * from an HTML element's data, pulls a field from a chapter, episode or achievement, or draws
 * hairline decorations into a DrawScope. Other branches build stable keys and content types for
 * lazy list items, or return a full-row grid span. The instance holds no state beyond classId, so
 * one instance can be reused for any number of calls.
 */
package galvera

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import eu.kanade.domain.entries.manga.model.SourceMangaHtmlRatingParser
import eu.kanade.tachiyomi.ui.browse.anime.extension.AnimeExtensionUiModel
import kotlinx.serialization.json.JsonBuilder
import org.jsoup.nodes.Element

/**
 * Suppresses the warnings from casts to erased generic types, such as (String) -> Unit and
 * Pair<AnimeSource, Long>; those casts check only the raw Function1 or Pair type at runtime.
 */
@Suppress("UNCHECKED_CAST")
class TranslationQueueMapper(private val classId: Int) : (Any?) -> Any? {
    /**
     * If o is not the type the chosen branch casts to, the call throws ClassCastException.
     * Branches that only act on o return Unit, so the caller receives Unit rather than null.
     */
    override operator fun invoke(o: Any?): Any? =
        when (classId) {
            // Branches 0 and 2 pass the same name, and branch 1 passes a different one, to the
            // same kind of String callback.
            0 -> {
                (o as (String) -> Unit).invoke("translation_queue")
                Unit
            }
            1 -> {
                (o as (String) -> Unit).invoke("translation_batch_state")
                Unit
            }
            2 -> {
                (o as (String) -> Unit).invoke("translation_queue")
                Unit
            }
            // Branches 3 and 4 are identical. With these flags, JSON keys that have no matching
            // property are skipped, and unusable values such as null for a non-nullable property
            // with a default fall back to that default instead of failing decoding.
            3 -> {
                (o as JsonBuilder).apply {
                    ignoreUnknownKeys = true
                    coerceInputValues = true
                }
                Unit
            }
            4 -> {
                (o as JsonBuilder).apply {
                    ignoreUnknownKeys = true
                    coerceInputValues = true
                }
                Unit
            }
            5 -> {
                // For a jsoup Element such as a script tag, data() returns its raw data content
                // rather than its visible text.
                val data = (o as Element).data()
                // Malformed JSON becomes null instead of an exception, so a bad script yields null
                // for the whole branch.
                val element = runCatching { SourceMangaHtmlRatingParser.json.parseToJsonElement(data) }.getOrNull()
                // Each step may yield null: there may be no aggregate rating object or no
                // ratingValue. The result is null in either case. A missing bestRating is still
                // passed on, as null, to normalizeRating.
                element
                    ?.let { SourceMangaHtmlRatingParser.findAggregateRatingObject(it) }
                    ?.let { ratingObject ->
                        SourceMangaHtmlRatingParser.jsonPrimitiveFloat(ratingObject, "ratingValue")?.let { rating ->
                            SourceMangaHtmlRatingParser.normalizeRating(
                                rating,
                                SourceMangaHtmlRatingParser.jsonPrimitiveFloat(ratingObject, "bestRating"),
                            )
                        }
                    }
            }
            // Surrounding whitespace is dropped and an empty result becomes null, so "  Team "
            // gives "Team" and "   " gives null.
            6 -> {
                (o as tachiyomi.domain.items.chapter.model.Chapter)
                    .scanlator?.trim()?.takeIf { it.isNotEmpty() }
            }
            // True only when the chapter is marked read and also has a recognized number; the cast
            // on the first line smart-casts o for the second check.
            7 -> {
                (o as tachiyomi.domain.items.chapter.model.Chapter).read &&
                    o.isRecognizedNumber()
            }
            8 -> {
                (o as tachiyomi.domain.items.chapter.model.Chapter).chapterNumber
            }
            // The same test for episodes, using seen in place of read.
            9 -> {
                (o as tachiyomi.domain.items.episode.model.Episode).seen && o.isRecognizedNumber()
            }
            10 -> {
                (o as tachiyomi.domain.items.episode.model.Episode).episodeNumber
            }
            11 -> {
                (o as tachiyomi.domain.items.novelchapter.model.NovelChapter)
                    .scanlator?.trim()?.takeIf { it.isNotEmpty() }
            }
            12 -> {
                (o as tachiyomi.domain.items.novelchapter.model.NovelChapter).read &&
                    o.isRecognizedNumber()
            }
            13 -> {
                (o as tachiyomi.domain.items.novelchapter.model.NovelChapter).chapterNumber
            }
            14 -> {
                with(o as DrawScope) {
                    // Three faint horizontal guide lines at a quarter, half and three quarters of the height
                    val strokeWidth = 1.dp.toPx()
                    val lineColor = Color.White.copy(alpha = 0.03f)
                    drawLine(
                        lineColor,
                        Offset(0f, size.height * 0.25f),
                        Offset(size.width, size.height * 0.25f),
                        strokeWidth,
                    )
                    drawLine(
                        lineColor,
                        Offset(0f, size.height * 0.5f),
                        Offset(size.width, size.height * 0.5f),
                        strokeWidth,
                    )
                    drawLine(
                        lineColor,
                        Offset(0f, size.height * 0.75f),
                        Offset(size.width, size.height * 0.75f),
                        strokeWidth,
                    )
                }
                Unit
            }
            // Draws one faint hairline along the top edge, at y = 0, across the full width.
            15 -> {
                with(o as DrawScope) {
                    drawLine(
                        Color.White.copy(alpha = 0.06f),
                        Offset(0f, 0f),
                        Offset(size.width, 0f),
                        1.dp.toPx(),
                    )
                }
                Unit
            }
            16 -> {
                with(o as DrawScope) {
                    // With no topLeft or size given, the outline covers the whole draw area.
                    // Stroke draws only the border, not a fill, with 20dp corners.
                    drawRoundRect(
                        color = Color.White.copy(alpha = 0.15f),
                        cornerRadius = CornerRadius(20.dp.toPx()),
                        style = Stroke(width = 1.dp.toPx()),
                    )
                }
                Unit
            }
            // Branches 17 and 19 both return the achievement id unchanged, for use as an item key.
            17 -> {
                (o as tachiyomi.domain.achievement.model.Achievement).id
            }
            18 -> {
                with(o as DrawScope) {
                    // Horizontal and vertical center lines
                    drawLine(
                        Color.White.copy(alpha = 0.06f),
                        Offset(0f, size.height * 0.5f),
                        Offset(size.width, size.height * 0.5f),
                        1.dp.toPx(),
                    )
                    // The vertical line runs at half the width, so a width of 300 gives x = 150
                    // from top to bottom.
                    drawLine(
                        Color.White.copy(alpha = 0.06f),
                        Offset(size.width * 0.5f, 0f),
                        Offset(size.width * 0.5f, size.height),
                        1.dp.toPx(),
                    )
                }
                Unit
            }
            19 -> {
                (o as tachiyomi.domain.achievement.model.Achievement).id
            }
            20 -> {
                (o as eu.kanade.domain.extension.anime.interactor.AnimeExtensionSourceItem).source.id
            }
            21 -> {
                // The cast only checks the type; every Item maps to the same constant, which suits
                // a content type rather than a key.
                o as AnimeExtensionUiModel.Item
                "item"
            }
            22 -> {
                o as tachiyomi.domain.source.anime.model.AnimeSource
                "source-filter-item"
            }
            // Branches 23, 24 and 26 put different prefixes before the same source key, so one
            // source produces distinct strings in each.
            23 -> {
                "source-filter-" + (o as tachiyomi.domain.source.anime.model.AnimeSource).key()
            }
            24 -> {
                // Headers are keyed by their hashCode, so equal headers share a key. Items get a
                // String key, which means keys of this list mix Int and String values.
                when (val model = o as eu.kanade.presentation.browse.anime.AnimeSourceUiModel) {
                    is eu.kanade.presentation.browse.anime.AnimeSourceUiModel.Header ->
                        model.hashCode()
                    is eu.kanade.presentation.browse.anime.AnimeSourceUiModel.Item ->
                        "source-" + model.source.key()
                }
            }
            25 -> {
                when (o as eu.kanade.presentation.browse.anime.AnimeSourceUiModel) {
                    is eu.kanade.presentation.browse.anime.AnimeSourceUiModel.Header -> "header"
                    is eu.kanade.presentation.browse.anime.AnimeSourceUiModel.Item -> "item"
                }
            }
            26 -> {
                "pinned-" + (o as tachiyomi.domain.source.anime.model.AnimeSource).key()
            }
            // Only the source id from the pair's first element is used; the Long in second does
            // not affect the key.
            27 -> {
                "migrate-" + (o as Pair<tachiyomi.domain.source.anime.model.AnimeSource, Long>).first.id
            }
            28 -> {
                // maxLineSpan is the number of cells in a row, so the item fills the whole row.
                GridItemSpan((o as LazyGridItemSpanScope).maxLineSpan)
            }
            else -> {
                // Any classId not listed, including negative values, also gets a full-row span.
                GridItemSpan((o as LazyGridItemSpanScope).maxLineSpan)
            }
        }
}
