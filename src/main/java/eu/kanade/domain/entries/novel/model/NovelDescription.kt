package eu.kanade.domain.entries.novel.model

/** Line endings made plain, trailing spaces and blank edges dropped; no text becomes "". */
fun normalizeNovelDescription(description: String?): String =
    description
        ?.replace("\r\n", "\n")
        ?.lines()
        ?.joinToString("\n") { it.trimEnd() }
        ?.trim()
        .orEmpty()
