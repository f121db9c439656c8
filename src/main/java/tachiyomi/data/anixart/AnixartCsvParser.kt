package tachiyomi.data.anixart

import java.io.InputStream

/**
 * Reads the CSV list exported by Anixart. The first record is the header; every other non-blank
 * record is one title with seven columns: index, Russian title, original title, alternative titles
 * (separated by ';' or line breaks), favourite, status, rating. Fields may be quoted, with "" for a
 * quote inside. The delimiter is ',' unless the header holds more ';' than ','.
 */
object AnixartCsvParser {

    const val COLUMNS = 7

    class InvalidAnixartCsvException(message: String) : Exception(message)

    fun parse(input: InputStream): List<AnixartRow> {
        val text = input.readBytes().toString(Charsets.UTF_8).removePrefix("\uFEFF")
        val firstLine = text.lineSequence().firstOrNull().orEmpty()
        val delimiter = if (firstLine.count { it == ';' } > firstLine.count { it == ',' }) ';' else ','
        val records = readRecords(text, delimiter)
        val header = records.firstOrNull() ?: throw InvalidAnixartCsvException("No header")
        if (header.size < COLUMNS) throw InvalidAnixartCsvException("Header has ${header.size} columns")
        return records.drop(1)
            .filterNot { record -> record.all { it.isBlank() } }
            .mapIndexed { i, record ->
                if (record.size < COLUMNS) {
                    throw InvalidAnixartCsvException("Row ${i + 1} has ${record.size} columns")
                }
                AnixartRow(
                    index = record[0].trim().toIntOrNull() ?: (i + 1),
                    russianTitle = record[1].trim(),
                    originalTitle = record[2].trim(),
                    alternativeTitles = record[3].split(';', '\n').map { it.trim() }.filter { it.isNotEmpty() },
                    favoriteRaw = record[4],
                    statusRaw = record[5],
                    ratingRaw = record[6],
                )
            }
    }

    private fun readRecords(text: String, delimiter: Char): List<List<String>> {
        val records = mutableListOf<List<String>>()
        var fields = mutableListOf<String>()
        val field = StringBuilder()
        var quoted = false
        var i = 0
        while (i < text.length) {
            val c = text[i]
            if (quoted) {
                if (c == '"') {
                    if (i + 1 < text.length && text[i + 1] == '"') {
                        field.append('"')
                        i++
                    } else {
                        quoted = false
                    }
                } else {
                    field.append(c)
                }
            } else {
                when (c) {
                    '"' -> if (field.isEmpty()) quoted = true else field.append(c)
                    delimiter -> {
                        fields.add(field.toString())
                        field.clear()
                    }
                    '\r' -> Unit
                    '\n' -> {
                        fields.add(field.toString())
                        field.clear()
                        records.add(fields)
                        fields = mutableListOf()
                    }
                    else -> field.append(c)
                }
            }
            i++
        }
        if (quoted) throw InvalidAnixartCsvException("Unterminated quote")
        if (field.isNotEmpty() || fields.isNotEmpty()) {
            fields.add(field.toString())
            records.add(fields)
        }
        return records
    }
}
