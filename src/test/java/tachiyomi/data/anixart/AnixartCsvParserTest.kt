/*
 * Checks AnixartCsvParser on in-memory text. The cases cover a header with a byte-order mark,
 * comma and semicolon delimiters, quoted fields with embedded commas and doubled quotes, blank
 * lines, the mapping of status and rating, and rejection of malformed files with
 * InvalidAnixartCsvException.
 */
package tachiyomi.data.anixart

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AnixartCsvParserTest {

    /**
     * The text is handed over as a UTF-8 byte stream, as a file would be.
     */
    private fun parse(text: String) = AnixartCsvParser.parse(text.byteInputStream())

    @Test
    fun `reads quoted columns, statuses, favourites and ratings`() {
        // The header row starts with a byte-order mark and is not returned. CRLF and LF endings
        // are mixed, and the blank line yields no row, which leaves two rows.
        val rows = parse(
            "\uFEFF№,Название,Оригинальное название,Альтернативные названия,Избранное,Статус,Оценка\r\n" +
                "1,\"Атака титанов, финал\",Shingeki no Kyojin,\"Attack on Titan; AoT\",Добавлено,Смотрю,4\r\n" +
                "\r\n" +
                "2,\"Ван-Пис \"\"Фильм\"\"\",,,,Отложено,\n",
        )
        assertEquals(2, rows.size)
        val first = rows[0]
        assertEquals("Атака титанов, финал", first.russianTitle)
        // The alternative titles are split on semicolons, with the space after each one removed.
        assertEquals(listOf("Attack on Titan", "AoT"), first.alternativeTitles)
        assertEquals(AnixartStatus.WATCHING, first.status)
        // Ratings are doubled from a five-point scale: 4 gives 8 here, and 5 gives 10 in the next
        // test.
        assertEquals(8, first.ratingOutOfTen)
        val second = rows[1]
        assertEquals("Ван-Пис \"Фильм\"", second.russianTitle)
        assertEquals("", second.originalTitle)
        // The second row's status maps to no AnixartStatus, and its empty rating gives null rather
        // than 0.
        assertNull(second.status)
        assertNull(second.ratingOutOfTen)
    }

    @Test
    fun `semicolon export is read too`() {
        // The delimiter is taken from the file itself, and index comes from the first column.
        val rows = parse("a;b;c;d;e;f;g\n3;Наруто;Naruto;;;Просмотрено;5\n")
        assertEquals(AnixartStatus.COMPLETED, rows.single().status)
        assertEquals(3, rows.single().index)
        assertEquals(10, rows.single().ratingOutOfTen)
    }

    @Test(expected = AnixartCsvParser.InvalidAnixartCsvException::class)
    fun `a row with missing columns rejects the file`() {
        // The second row has 2 columns where 7 are expected, and the whole parse fails, not just
        // that row.
        parse("a,b,c,d,e,f,g\n1,Наруто,Naruto,,,Смотрю,5\n2,Блич\n")
    }

    @Test(expected = AnixartCsvParser.InvalidAnixartCsvException::class)
    fun `an unterminated quote rejects the file`() {
        parse("a,b,c,d,e,f,g\n1,\"Наруто,Naruto,,,Смотрю,5\n")
    }
}
