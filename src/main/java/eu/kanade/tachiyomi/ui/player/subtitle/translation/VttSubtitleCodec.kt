/*
 * Parses WebVTT text into a SubtitleDocument. After normalizing line endings, it keeps a leading
 * WEBVTT line as the header. It then scans blocks separated by blank lines, reading an optional
 * identifier, a timing line with optional settings, and text lines. Cues are numbered from 1 in
 * the order they are found.
 */
package eu.kanade.tachiyomi.ui.player.subtitle.translation

object VttSubtitleCodec {
    private val timeRegex = Regex("")

    fun parse(content: String): SubtitleDocument {
        // Turns CRLF and lone CR into LF so that lines() splits evenly, and strips BOM characters
        // from both ends.
        val normalized = content
            .replace("\r\n", "\n")
            .replace('\r', '\n')
            .trim('\uFEFF')
        val lines = normalized.lines()
        val headerLines = mutableListOf<String>()
        val cues = mutableListOf<SubtitleCue>()

        var index = 0
        if (lines.firstOrNull()?.trim()?.startsWith("WEBVTT") == true) {
            headerLines += lines.first()
            index = 1
        }

        var cueIndex = 1
        while (index < lines.size) {
            while (index < lines.size && lines[index].isBlank()) index++
            if (index >= lines.size) break

            val hasIdentifier = "-->" !in lines[index]
            // The cue identifier has no place in SubtitleCue and is skipped.
            if (hasIdentifier) index++
            if (index >= lines.size || "-->" !in lines[index]) {
                // Neither the block's first line nor the line after it holds a timing arrow, so
                // both are passed over. Header metadata lines that follow WEBVTT are dropped this
                // way.
                index++
                continue
            }

            val timeLine = lines[index++]
            val parts = timeLine.split("-->", limit = 2)
            val start = parseVttTime(parts[0].trim())
            val endAndSettingsString = parts[1].trim()
            // The end time runs up to the first space, and the rest becomes the settings. For
            // example, "00:01.000 --> 00:02.000 align:start" gives settings "align:start", and the
            // settings are null when nothing follows.
            val end = parseVttTime(endAndSettingsString.substringBefore(' '))
            val setString = endAndSettingsString.substringAfter(' ', "").takeIf { it.isNotBlank() }

            // Text lines are gathered until a blank line or the end of input. A timing line with
            // no text below it gives empty text.
            val text = buildList {
                while (index < lines.size && lines[index].isNotBlank()) {
                    add(lines[index++])
                }
            }.joinToString("\n")
            cues += SubtitleCue(
                index = cueIndex++,
                startMs = start,
                endMs = end,
                text = text,
                settings = setString,
            )
        }

        // headerLines is never empty here, so SubtitleWriter emits a signature line.
        return SubtitleDocument(
            format = SubtitleFormat.Vtt,
            cues = cues,
            headerLines = headerLines.ifEmpty { listOf("WEBVTT") },
        )
    }
}
