package eu.kanade.tachiyomi.util.lang

/** This string cut to [count] characters, its end replaced by [replacement] when it was longer. */
fun String.chop(count: Int, replacement: String = "…"): String =
    if (length > count) take(count - replacement.length) + replacement else this
