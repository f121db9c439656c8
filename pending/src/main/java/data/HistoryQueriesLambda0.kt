/*
 * Maps SQLDelight cursor rows to values or announces changed tables, with the branch fixed by
 * classId at construction. Mapper branches cast the input to AndroidCursor and read its current
 * row by column position, so the column order must match the SELECT of the query that uses them.
 * Notification branches cast the input to a function of String and call it once per table name,
 * then return Unit. Every cast is unchecked, so a wrong input type for a classId throws
 * ClassCastException.
 */
package data

import app.cash.sqldelight.driver.android.AndroidCursor
import eu.kanade.tachiyomi.data.backup.models.BackupFeed
import tachiyomi.domain.series.manga.model.MangaSeries
import tachiyomi.domain.series.manga.model.MangaSeriesEntry
import tachiyomi.domain.series.model.SeriesCoverMode

/**
 * Shared row mappers and table notifications; [classId] selects which one runs.
 */
public class HistoryQueriesLambda0(public val classId: Int) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        // Any classId not listed, including negative or large values, falls to the else branch and
        // is read as a series-entry row rather than rejected.
        return when (classId) {
            // Returns column 0 as a Long; a NULL there makes !! throw NullPointerException instead
            // of returning null.
            0, 3, 11, 20, 25, 26 -> {
                val cursor = input as AndroidCursor
                cursor.getLong(0)!!
            }
            // The emitted name makes queries that listen on that table re-run; several classIds
            // share one body because only the table name differs.
            1, 2 -> {
                (input as (String) -> Any?).invoke("excluded_scanlators")
                Unit
            }
            4, 5 -> {
                (input as (String) -> Any?).invoke("extension_store")
                Unit
            }
            6, 7, 9 -> {
                (input as (String) -> Any?).invoke("external_metadata_cache")
                Unit
            }
            // Columns 0 to 3 and 10 are required and throw on NULL; the rest pass through as
            // nullable arguments in column order.
            8 -> {
                val cursor = input as AndroidCursor
                External_metadata_cacheQueriesGetByMediaIdAndSource2.invoke(
                    cursor.getLong(0)!!,
                    cursor.getString(1)!!,
                    cursor.getLong(2)!!,
                    cursor.getString(3)!!,
                    cursor.getLong(4),
                    cursor.getDouble(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getString(8),
                    cursor.getString(9),
                    cursor.getString(10)!!,
                    cursor.getLong(11),
                    cursor.getBoolean(12),
                )
            }
            10, 12, 14 -> {
                (input as (String) -> Any?).invoke("feed_saved_search")
                Unit
            }
            // The BackupFeed arguments are not in column order: column 3 goes second, column 1
            // fourth and column 2 last. A row (7, 2, 5, 1, 9, NULL, a, b, c) gives BackupFeed(7,
            // true, 9, 2, null, null, null, 5).
            13 -> {
                val cursor = input as AndroidCursor
                val column0 = cursor.getLong(0)!!
                val column1 = cursor.getLong(1)!!
                val column2 = cursor.getLong(2)!!
                val column3 = cursor.getBoolean(3)!!
                val column4 = cursor.getLong(4)!!
                val column5 = cursor.getLong(5)
                val column6 = cursor.getString(6)
                val column7 = cursor.getString(7)
                val column8 = cursor.getString(8)
                // Columns 6 to 8 only count when the joined row in column 5 exists
                BackupFeed(
                    column0,
                    column3,
                    column4,
                    column1,
                    if (column5 != null) column6 else null,
                    if (column5 != null) column7 else null,
                    if (column5 != null) column8 else null,
                    column2,
                )
            }
            15, 16, 17, 18, 19 -> {
                (input as (String) -> Any?).invoke("history")
                Unit
            }
            21, 23 -> {
                (input as (String) -> Any?).invoke("manga_series")
                Unit
            }
            // Every column except 2 and 9 is required; column 8 is stored as a Long and becomes a
            // cover mode through SeriesCoverMode.from.
            22 -> {
                val cursor = input as AndroidCursor
                val column0 = cursor.getLong(0)!!
                val column1 = cursor.getString(1)!!
                val column2 = cursor.getString(2)
                val column3 = cursor.getLong(3)!!
                val column4 = cursor.getLong(4)!!
                val column5 = cursor.getLong(5)!!
                val column6 = cursor.getLong(6)!!
                val column7 = cursor.getBoolean(7)!!
                val column8 = cursor.getLong(8)!!
                val column9 = cursor.getLong(9)
                MangaSeries(
                    column0,
                    column1,
                    column2,
                    column3,
                    column4,
                    column5,
                    column6,
                    column7,
                    SeriesCoverMode.from(column8),
                    column9,
                )
            }
            // Emits both tables in turn, for writes that touch series and their entries together.
            24 -> {
                val emit = input as (String) -> Any?
                emit("manga_series")
                emit("manga_series_entries")
                Unit
            }
            27, 28 -> {
                (input as (String) -> Any?).invoke("manga_series_entries")
                Unit
            }
            else -> {
                // Column 3 is narrowed with toInt and passed third, while column 2 goes fourth;
                // toInt keeps only the low 32 bits, so 4294967297 becomes 1.
                val cursor = input as AndroidCursor
                val column0 = cursor.getLong(0)!!
                val column1 = cursor.getLong(1)!!
                val column2 = cursor.getLong(2)!!
                val column3 = cursor.getLong(3)!!
                MangaSeriesEntry(column0, column1, column3.toInt(), column2)
            }
        }
    }
}
