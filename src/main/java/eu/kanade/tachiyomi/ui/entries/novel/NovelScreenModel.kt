/*
 * Turns a novel's chapter list into display rows, either as a flat numbered list or as collapsible
 * volume groups when every chapter name carries a volume marker. Volume detection from names and
 * urls feeds the grouping function, which falls back to the flat list. Its flattened rows are what
 * the visible-row trimming and row-index lookup work on. Expansion state comes in as a set of
 * group keys, so these functions keep no state of their own. Alongside this sit helpers that pick
 * per-chapter action icon states, choose default scanlator exclusions by chapter count, and read
 * the unread and bookmarked filters from chapter flags.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadFormat
import tachiyomi.core.common.preference.TriState
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.items.novelchapter.model.NovelChapter

/**
 * Matches names such as Saga Vol. 2 - Prologue: group 1 is the text through the number, group 2
 * the volume digits, and group 3 the rest after the dash. The lazy prefix needs at least one
 * character before Vol, so a name that starts with Vol is not matched here.
 */
val novelVolumeNameRegex = Regex(
    "^(.+?\\bVol(?:ume)?\\.?\\s*(\\d+)\\b)\\s*-\\s*(.+)$",
    RegexOption.IGNORE_CASE,
)

/**
 * Stricter form for names that start with Volume and a number. It is tried before the general
 * pattern; group 2 is the number and group 3 the title after the dash.
 */
val simpleVolumeNameRegex = Regex(
    "^(Volume\\s+(\\d+)\\b)\\s*-\\s*(.+)$",
    RegexOption.IGNORE_CASE,
)

fun buildNovelChapterActionUiStates(
    hasDownloadActions: Boolean,
    chapters: List<NovelChapter>,
    translatedDownloadFormat: NovelTranslatedDownloadFormat,
    readyEpubChapterIds: (NovelChapter) -> Boolean,
    partialEpubChapterIds: (NovelChapter) -> Boolean,
    partialTranslatedChapterIds: (NovelChapter) -> Boolean,
    queuedEpubChapterIds: (NovelChapter) -> Boolean,
): LinkedHashMap<Long, NovelChapterActionUiState> {
    // Keyed by chapter id in list order; a repeated id overwrites the earlier value but keeps its
    // first position. Capacity is at least 16.
    val chapterActionUiState = LinkedHashMap<Long, NovelChapterActionUiState>(chapters.size.coerceAtLeast(16))
    chapters.forEach { chapter ->
        val readyEpub = readyEpubChapterIds(chapter)
        val queuedEpub = queuedEpubChapterIds(chapter)
        val partialEpub = partialEpubChapterIds(chapter)
        val partialTranslated = partialTranslatedChapterIds(chapter)
        chapterActionUiState[chapter.id] = NovelChapterActionUiState(
            hasDownloadActions = hasDownloadActions,
            translateState = when {
                !hasDownloadActions -> NovelChapterActionIconState.Hidden
                // Queued outranks ready, so a chapter that is both shows InProgress.
                queuedEpub -> NovelChapterActionIconState.InProgress
                readyEpub -> NovelChapterActionIconState.Active
                else -> NovelChapterActionIconState.Neutral
            },
            raceState = when {
                !hasDownloadActions -> NovelChapterActionIconState.Hidden
                // Partial translation outranks partial epub, so a chapter that is both shows
                // InProgress.
                partialTranslated -> NovelChapterActionIconState.InProgress
                partialEpub -> NovelChapterActionIconState.Active
                else -> NovelChapterActionIconState.Neutral
            },
            translatedDownloadFormat = translatedDownloadFormat,
        )
    }
    return chapterActionUiState
}

/**
 * Finds a volume number in a chapter url path: a book segment with a numeric id, then a slug
 * ending in -vol- and digits, optionally followed by a fragment, slash or query. Group 1 is the
 * number, e.g. book/12/some-title-vol-3 gives 3.
 */
val lnoriBookVolumePathRegex =
    Regex(
        "(?:^|/)book/\\d+/[^#]*-vol-(\\d+)(?:[#/?].*)?",
        RegexOption.IGNORE_CASE,
    )

/**
 * Always gives the flat numbered list with no chapter or volume groups.
 */
fun resolveNovelChapterDisplayData(
    chapters: List<NovelChapter>,
    expandedVolumeIds: Set<Long>,
): NovelChapterDisplayData {
    return NovelChapterDisplayData(
        chapterGroups = emptyList(),
        displayRows = resolveNovelBranchChapterRows(chapters),
        volumeGroups = emptyList(),
    )
}

fun resolveNovelVolumeChapterDisplayData(
    chapters: List<NovelChapter>,
    expandedVolumeIds: Set<Long>,
): NovelChapterDisplayData {
    // Drops chapters without a match, so a size mismatch below means some chapter lacked a volume
    // marker.
    val volumeMatches = chapters.mapNotNull { chapter ->
        chapter.matchNovelVolumeChapter()?.let { match -> chapter to match }
    }
    // Volume grouping only applies when every chapter carries a volume marker
    if (volumeMatches.size != chapters.size || volumeMatches.isEmpty()) {
        return NovelChapterDisplayData(
            chapterGroups = emptyList(),
            displayRows = resolveNovelBranchChapterRows(chapters),
            volumeGroups = emptyList(),
        )
    }
    // groupBy keeps first-seen order, so volumes are numbered in the order they first appear.
    // Because titles are normalized to Volume N, Vol. 2 and Volume 2 land in one group. Example:
    // Volume 1 - A, Volume 1 - B, Volume 2 - C gives Volume 1 (children 1, 2) and Volume 2 (child
    // 1).
    val chaptersByVolumeTitle = volumeMatches.groupBy { (_, match) -> match.title }
    val volumeGroups = chaptersByVolumeTitle.values.mapIndexed { index, volumeChapters ->
        NovelChapterDisplayRow.VolumeGroup(
            title = volumeChapters.first().second.title,
            displayNumber = index + 1,
            chapters = volumeChapters.mapIndexedTo(ArrayList()) { i, (chapter, match) -> NovelChapterDisplayRow.VolumeChapter(chapter, i + 1, match.childTitle) },
        )
    }
    val chapterTitles = volumeMatches.associate { (chapter, match) -> chapter.id to match.childTitle }
    // Each group row is always emitted, and its children follow only when its key is expanded. The
    // example above yields two rows when collapsed and four with Volume 1 expanded.
    val flattenedRows = buildList {
        volumeGroups.forEach { volumeGroup ->
            add(volumeGroup)
            if (volumeGroup.groupKey in expandedVolumeIds) {
                volumeGroup.chapters.forEachIndexed { chapterIndex, (chapter) ->
                    add(
                        NovelChapterDisplayRow.VolumeChapter(
                            chapter = chapter,
                            displayNumber = chapterIndex + 1,
                            title = chapterTitles[chapter.id] ?: chapter.name,
                        ),
                    )
                }
            }
        }
    }

    return NovelChapterDisplayData(
        chapterGroups = emptyList(),
        displayRows = flattenedRows,
        volumeGroups = volumeGroups,
    )
}

/**
 * Numbers chapters from 1 in the given order; an empty list gives no rows.
 */
fun resolveNovelBranchChapterRows(chapters: List<NovelChapter>): List<NovelChapterDisplayRow> =
    chapters.mapIndexed { index, chapter ->
        NovelChapterDisplayRow.BranchChapter(
            chapter = chapter,
            displayNumber = index + 1,
        )
    }

fun NovelChapter.matchNovelVolumeChapter(): NovelVolumeMatch? {
    // Both name patterns require digits, so this url value is used only when the name's number
    // does not fit in an Int.
    val volumeFromUrl = lnoriBookVolumePathRegex.find(url)?.groupValues?.getOrNull(1)?.toIntOrNull()
    // If the stricter pattern gives no usable volume or a blank title, the general pattern still
    // gets a try. Example: Volume 3 - The Journey gives title Volume 3 and child title The
    // Journey.
    simpleVolumeNameRegex.find(name)?.let { match ->
        val volume = match.groupValues.getOrNull(2)?.toIntOrNull() ?: volumeFromUrl
        val title = match.groupValues.getOrNull(3)?.trim().orEmpty()
        if (volume != null && title.isNotBlank()) {
            return NovelVolumeMatch("Volume $volume", title)
        }
    }
    val match = novelVolumeNameRegex.find(name) ?: return null
    // Returns null when neither the name nor the url gives a volume.
    val volume = match.groupValues.getOrNull(2)?.toIntOrNull() ?: volumeFromUrl ?: return null
    val title = match.groupValues.getOrNull(3)?.trim().orEmpty()
    if (title.isBlank()) return null
    return NovelVolumeMatch(title = "Volume $volume", childTitle = title)
}

/**
 * Uses the same every-chapter-must-match rule as the volume display data, but also requires at
 * least two chapters.
 */
fun shouldGroupNovelChaptersByVolume(chapters: List<NovelChapter>): Boolean {
    if (chapters.size < 2) return false

    val matches = chapters.mapNotNull { it.matchNovelVolumeChapter() }
    if (matches.size < 2 || matches.size != chapters.size) return false

    return matches.map { it.title }.distinct().isNotEmpty()
}

/**
 * Returns the one scanlator left after removing exclusions, or null when none or several remain.
 * Example: available A and B with A excluded gives B; with nothing excluded it gives null.
 */
fun resolveSelectedNovelScanlator(
    availableScanlators: Set<String>,
    excludedScanlators: Set<String>,
): String? {
    if (availableScanlators.isEmpty()) return null

    return availableScanlators
        .minus(excludedScanlators.intersect(availableScanlators))
        .singleOrNull()
}

/**
 * Has three outcomes. It returns an empty set when there is nothing to choose between, and null
 * when the current exclusions already leave one scanlator that has counted chapters. Otherwise it
 * returns every known scanlator except the one with the most chapters.
 */
fun resolveDefaultNovelExcludedScanlatorsByChapterCount(
    scanlatorChapterCounts: Map<String, Int>,
    availableScanlators: Set<String>,
    currentExcludedScanlators: Set<String>,
): Set<String>? {
    // Names are trimmed and blank ones dropped before counting distinct scanlators.
    val knownScanlators = availableScanlators
        .asSequence()
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .toSet()
    if (knownScanlators.size < 2) return emptySet()

    // Count keys are trimmed the same way and kept only if known; two keys that trim to one name
    // keep the later count.
    val chapterCountsByScanlator = scanlatorChapterCounts
        .asSequence()
        .mapNotNull { (scanlator, count) -> scanlator.trim().takeIf { it.isNotEmpty() }?.let { it to count } }
        .filter { (scanlator, _) -> scanlator in knownScanlators }
        .toMap()

    if (chapterCountsByScanlator.size < 2) return emptySet()

    val selectedScanlator = resolveSelectedNovelScanlator(
        availableScanlators = knownScanlators,
        excludedScanlators = currentExcludedScanlators,
    )
    // A single selected scanlator that has chapters means no default exclusion is needed
    if (selectedScanlator != null && selectedScanlator in chapterCountsByScanlator) return null

    // Highest count wins, and ties go to the name that sorts first ignoring case. Example: A 10, B
    // 25, c 25 picks B and returns A and c.
    val mostlyVisibleScanlator = chapterCountsByScanlator.entries
        .sortedWith(
            compareByDescending<Map.Entry<String, Int>> { it.value }
                .thenBy(String.CASE_INSENSITIVE_ORDER) { it.key },
        )
        .firstOrNull()
        ?.key

    return knownScanlators.minus(mostlyVisibleScanlator ?: return emptySet())
}

fun resolveNovelChapterRowIndex(
    chapterId: Long,
    rows: List<NovelChapterDisplayRow>,
): Int {
    // An expanded child row is preferred, so the chapter's own row is found rather than the volume
    // group above it.
    val index = rows.indexOfFirst { (it as? NovelChapterDisplayRow.VolumeChapter)?.chapter?.id == chapterId }
    if (index >= 0) return index
    // Otherwise a volume group containing the chapter, or a branch row, matches; the result is -1
    // when nothing does.
    return rows.indexOfFirst { row ->
        when (row) {
            is NovelChapterDisplayRow.ChapterGroup -> false
            is NovelChapterDisplayRow.VolumeGroup -> row.chapters.any { it.chapter.id == chapterId }
            is NovelChapterDisplayRow.BranchChapter -> row.chapter.id == chapterId
            is NovelChapterDisplayRow.VolumeChapter -> row.chapter.id == chapterId
            is NovelChapterDisplayRow.ChapterVariant -> false
        }
    }
}

fun resolveNovelVisibleChapterRows(
    visibleCount: Int,
    flattenedRows: List<NovelChapterDisplayRow>,
    isVolumeRows: Boolean,
): List<NovelChapterDisplayRow> {
    if (visibleCount <= 0) return emptyList()

    // Flat lists are simply cut to the first visibleCount rows.
    if (!isVolumeRows) return flattenedRows.take(visibleCount)

    // Only group rows count towards the limit; their child rows follow a visible group
    val visibleRows = mutableListOf<NovelChapterDisplayRow>()
    var visibleLeafCount = 0
    for (row in flattenedRows) {
        when (row) {
            is NovelChapterDisplayRow.BranchChapter -> {
                // Branch rows are added while room remains but do not raise the count.
                if (visibleLeafCount >= visibleCount) break
                visibleRows += row
            }

            is NovelChapterDisplayRow.ChapterGroup -> {
                if (visibleLeafCount >= visibleCount) break
                visibleLeafCount += 1
                visibleRows += row
            }

            is NovelChapterDisplayRow.ChapterVariant -> {
                // Because of the breaks the count never passes visibleCount, so this drops only
                // variant rows that come before the first counted group.
                if (visibleLeafCount in 1..visibleCount) {
                    visibleRows += row
                }
            }

            is NovelChapterDisplayRow.VolumeGroup -> {
                if (visibleLeafCount >= visibleCount) break
                visibleLeafCount += 1
                visibleRows += row
            }

            is NovelChapterDisplayRow.VolumeChapter -> {
                // Example: visibleCount 1 with G1, c1, c2, G2, c3 keeps G1, c1 and c2, then stops
                // at G2.
                if (visibleLeafCount in 1..visibleCount) {
                    visibleRows += row
                }
            }
        }
    }
    return visibleRows
}

/** The novel's unread filter from its chapter flags: shown unread is IS, shown read is NOT. */
val Novel.unreadFilter: TriState
    get() = when {
        // Unread is checked first, so if both bits are set the filter reads as IS.
        chapterFlags and NovelScreenModel.SHOW_UNREAD != 0L -> TriState.ENABLED_IS
        chapterFlags and NovelScreenModel.SHOW_READ != 0L -> TriState.ENABLED_NOT
        else -> TriState.DISABLED
    }

/** The novel's bookmarked filter from its chapter flags: shown bookmarked is IS, not bookmarked is NOT. */
val Novel.bookmarkedFilter: TriState
    get() = when {
        // Bookmarked is checked first, so if both bits are set the filter reads as IS.
        chapterFlags and NovelScreenModel.SHOW_BOOKMARKED != 0L -> TriState.ENABLED_IS
        chapterFlags and NovelScreenModel.SHOW_NOT_BOOKMARKED != 0L -> TriState.ENABLED_NOT
        else -> TriState.DISABLED
    }
