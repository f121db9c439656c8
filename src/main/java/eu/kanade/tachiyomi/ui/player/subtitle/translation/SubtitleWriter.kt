/*
 * Turns a SubtitleDocument back into text, picking SRT, ASS or WebVTT output from the document's
 * format. Each writer walks the cues in order. Each one trims trailing whitespace from the result
 * and ends it with exactly one newline.
 */
package eu.kanade.tachiyomi.ui.player.subtitle.translation

/**
 * 把 [SubtitleDocument] 写成对应格式的字符串。
 */
object SubtitleWriter {

    fun write(document: SubtitleDocument): String = when (document.format) {
        SubtitleFormat.Srt -> writeSrt(document)
        SubtitleFormat.Ass -> writeAss(document)
        // 其余格式按 VTT 写出
        else -> writeVtt(document)
    }

    private fun writeSrt(document: SubtitleDocument): String {
        val builder = StringBuilder()
        document.cues.forEachIndexed { index, cue ->
            builder.appendLine(index + 1)
            builder.appendLine("${formatSrtTime(cue.startMs)} --> ${formatSrtTime(cue.endMs)}")
            builder.appendLine(cue.text)
            builder.appendLine()
        }
        // Removes the blank separator after the last cue. An empty cue list yields just "\n".
        return builder.toString().trimEnd() + "\n"
    }

    private fun writeVtt(document: SubtitleDocument): String {
        // Only headerLines and cues are read from this copy, so the changed format has no effect
        // on the output.
        val source = document.copy(format = SubtitleFormat.Srt)
        val builder = StringBuilder()
        // A document with no header lines still gets the WEBVTT signature line.
        val headers = source.headerLines.ifEmpty { listOf("WEBVTT") }
        headers.forEach { builder.appendLine(it) }
        builder.appendLine()
        // The formatSrtTime output has each comma replaced by a dot for VTT timestamps.
        source.cues.forEach { cue ->
            builder.append("${formatSrtTime(cue.startMs).replace(',', '.')} --> ${formatSrtTime(cue.endMs).replace(',', '.')}")
            // cue 设置写在时间行同一行
            cue.settings?.takeIf { it.isNotBlank() }?.let { builder.append(' ').append(it) }
            builder.appendLine()
            builder.appendLine(cue.text)
            builder.appendLine()
        }
        return builder.toString().trimEnd() + "\n"
    }

    private fun writeAss(document: SubtitleDocument): String {
        val builder = StringBuilder()
        // Header lines are written unchanged before the Dialogue lines, and no section headers are
        // added here.
        document.headerLines.forEach { builder.appendLine(it) }
        // A cue with no stored settings gets generated fields in ASS Dialogue order: layer 0,
        // start, end, style Default, empty name, zero margins and empty effect. Only the text
        // field follows them.
        document.cues.forEach { cue ->
            val settings = cue.settings
                ?: "0,${formatAssTime(cue.startMs)},${formatAssTime(cue.endMs)},Default,,0,0,0,,"
            builder.append("Dialogue: ")
            builder.append(settings)
            // Stored settings may lack the comma that separates them from the text field.
            if (!settings.endsWith(',')) {
                builder.append(',')
            }
            // ASS writes line breaks in dialogue text as \N, so real newlines are escaped.
            builder.appendLine(cue.text.replace("\n", "\\N"))
        }
        return builder.toString().trimEnd() + "\n"
    }
}
