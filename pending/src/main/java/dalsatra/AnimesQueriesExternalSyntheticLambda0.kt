/*
 * Turns a cursor row into a call of a caller-supplied function, so query code can build any result
 * object from one row without knowing column positions itself. An instance holds the function n,
 * an AnimesQueries reference and an integer selector, classId. invoke casts its argument to
 * AndroidCursor, reads columns 0 to 38 by position, decodes four of them through column adapters
 * and passes all 39 values to n in column order. Whatever n returns becomes the result of invoke.
 */
package dalsatra

import app.cash.sqldelight.driver.android.AndroidCursor

import kotlin.jvm.functions.FunctionN

import tachiyomi.data.AnimeUpdateStrategyColumnAdapter
import tachiyomi.data.FetchTypeColumnAdapter
import tachiyomi.data.StringListColumnAdapter

/**
 * Reads one row of the animes table from the cursor and hands its 39 columns to [n].
 * Every query id maps the row the same way.
 */
class AnimesQueriesExternalSyntheticLambda0(
    val n: FunctionN<*>,
    val queries: AnimesQueries,
    val classId: Int,
) : Function1<Any?, Any?> {

    /**
     * Gets its result by running a single branch of the when, reading the current row and
     * returning whatever n.invoke returns. The cursor must already be on a row, because no branch
     * moves it. A null in a required column makes invoke throw before n runs. A non-cursor
     * argument also makes it throw, and in neither case is anything partly passed on.
     */
    override fun invoke(o: Any?): Any? {
        // classId only picks a branch, and every branch, including else, builds the same 39
        // arguments. So ids 0 to 6 and any other value, such as 9 or -1, give the same result for
        // the same row. A change to the column mapping must be made in all eight branches, or
        // results will start to depend on classId.
        when (classId) {
            // Branch for classId 0; its mapping is the one every other branch repeats.
            0 -> {
                // The cast throws ClassCastException if o is anything other than an AndroidCursor,
                // so this lambda can only be used where the driver hands it an Android cursor.
                val cursor = o as AndroidCursor
                // Kotlin evaluates these arguments from left to right, so columns are read in
                // index order. The !! reads at columns 0, 2, 6, 8, 11, 14, 16, 18, 19, 20, 23, 25,
                // 27, 29, 31 and 32 throw NullPointerException on SQL NULL. For example, a row
                // whose column 6 is NULL fails after columns 0 to 5 are read, and n is never
                // called. The other 23 columns pass null through unchanged.
                return n.invoke(
                    cursor.getLong(0)!!,
                    cursor.getLong(1),
                    cursor.getString(2)!!,
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6)!!,
                    cursor.getString(7)?.let { StringListColumnAdapter.decode(it) },
                    cursor.getString(8)!!,
                    cursor.getLong(9),
                    cursor.getString(10),
                    cursor.getBoolean(11)!!,
                    cursor.getLong(12),
                    cursor.getLong(13),
                    cursor.getBoolean(14)!!,
                    cursor.getLong(15),
                    cursor.getLong(16)!!,
                    cursor.getLong(17),
                    cursor.getLong(18)!!,
                    AnimeUpdateStrategyColumnAdapter.decode(cursor.getLong(19)!!),
                    cursor.getLong(20)!!,
                    cursor.getLong(21),
                    cursor.getLong(22),
                    cursor.getLong(23)!!,
                    cursor.getLong(24),
                    FetchTypeColumnAdapter.decode(cursor.getLong(25)!!),
                    cursor.getLong(26),
                    cursor.getLong(27)!!,
                    cursor.getDouble(28),
                    cursor.getLong(29)!!,
                    cursor.getString(30),
                    cursor.getLong(31)!!,
                    cursor.getBoolean(32)!!,
                    cursor.getString(33),
                    cursor.getString(34),
                    cursor.getString(35),
                    cursor.getString(36),
                    cursor.getString(37)?.let { StringListColumnAdapter.decode(it) },
                    cursor.getLong(38),
                )
            }
            // Branch for classId 1, identical to branch 0.
            1 -> {
                // Same cast as branch 0. A wrong argument type fails here before any column is
                // read.
                val cursor = o as AndroidCursor
                // Four columns are decoded rather than passed raw. Columns 7 and 37 are strings
                // decoded by StringListColumnAdapter only when non-null, so a NULL there reaches n
                // as null rather than as a decoded value. Columns 19 and 25 are longs that must be
                // non-null before AnimeUpdateStrategyColumnAdapter and FetchTypeColumnAdapter
                // decode them. Any exception those decoders throw ends invoke.
                return n.invoke(
                    cursor.getLong(0)!!,
                    cursor.getLong(1),
                    cursor.getString(2)!!,
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6)!!,
                    cursor.getString(7)?.let { StringListColumnAdapter.decode(it) },
                    cursor.getString(8)!!,
                    cursor.getLong(9),
                    cursor.getString(10),
                    cursor.getBoolean(11)!!,
                    cursor.getLong(12),
                    cursor.getLong(13),
                    cursor.getBoolean(14)!!,
                    cursor.getLong(15),
                    cursor.getLong(16)!!,
                    cursor.getLong(17),
                    cursor.getLong(18)!!,
                    AnimeUpdateStrategyColumnAdapter.decode(cursor.getLong(19)!!),
                    cursor.getLong(20)!!,
                    cursor.getLong(21),
                    cursor.getLong(22),
                    cursor.getLong(23)!!,
                    cursor.getLong(24),
                    FetchTypeColumnAdapter.decode(cursor.getLong(25)!!),
                    cursor.getLong(26),
                    cursor.getLong(27)!!,
                    cursor.getDouble(28),
                    cursor.getLong(29)!!,
                    cursor.getString(30),
                    cursor.getLong(31)!!,
                    cursor.getBoolean(32)!!,
                    cursor.getString(33),
                    cursor.getString(34),
                    cursor.getString(35),
                    cursor.getString(36),
                    cursor.getString(37)?.let { StringListColumnAdapter.decode(it) },
                    cursor.getLong(38),
                )
            }
            // Branch for classId 2, identical to branch 0.
            2 -> {
                // Same cast as the other branches. The cursor is used only for reads here, and
                // closing it stays with whoever created it.
                val cursor = o as AndroidCursor
                // Column 28 is the only one read with getDouble. All other numeric columns use
                // getLong, so n receives a Double at position 28 and Long values, or null, at the
                // other numeric positions.
                return n.invoke(
                    cursor.getLong(0)!!,
                    cursor.getLong(1),
                    cursor.getString(2)!!,
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6)!!,
                    cursor.getString(7)?.let { StringListColumnAdapter.decode(it) },
                    cursor.getString(8)!!,
                    cursor.getLong(9),
                    cursor.getString(10),
                    cursor.getBoolean(11)!!,
                    cursor.getLong(12),
                    cursor.getLong(13),
                    cursor.getBoolean(14)!!,
                    cursor.getLong(15),
                    cursor.getLong(16)!!,
                    cursor.getLong(17),
                    cursor.getLong(18)!!,
                    AnimeUpdateStrategyColumnAdapter.decode(cursor.getLong(19)!!),
                    cursor.getLong(20)!!,
                    cursor.getLong(21),
                    cursor.getLong(22),
                    cursor.getLong(23)!!,
                    cursor.getLong(24),
                    FetchTypeColumnAdapter.decode(cursor.getLong(25)!!),
                    cursor.getLong(26),
                    cursor.getLong(27)!!,
                    cursor.getDouble(28),
                    cursor.getLong(29)!!,
                    cursor.getString(30),
                    cursor.getLong(31)!!,
                    cursor.getBoolean(32)!!,
                    cursor.getString(33),
                    cursor.getString(34),
                    cursor.getString(35),
                    cursor.getString(36),
                    cursor.getString(37)?.let { StringListColumnAdapter.decode(it) },
                    cursor.getLong(38),
                )
            }
            // Branch for classId 3, identical to branch 0.
            3 -> {
                // Same cast as the other branches. The resulting cursor variable is local to this
                // branch.
                val cursor = o as AndroidCursor
                // Columns 11, 14 and 32 are read with getBoolean and asserted non-null, so those
                // positions always reach n as a Boolean. The other nullable reads, for example
                // columns 12 and 13, may hand n a null, which n must accept.
                return n.invoke(
                    cursor.getLong(0)!!,
                    cursor.getLong(1),
                    cursor.getString(2)!!,
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6)!!,
                    cursor.getString(7)?.let { StringListColumnAdapter.decode(it) },
                    cursor.getString(8)!!,
                    cursor.getLong(9),
                    cursor.getString(10),
                    cursor.getBoolean(11)!!,
                    cursor.getLong(12),
                    cursor.getLong(13),
                    cursor.getBoolean(14)!!,
                    cursor.getLong(15),
                    cursor.getLong(16)!!,
                    cursor.getLong(17),
                    cursor.getLong(18)!!,
                    AnimeUpdateStrategyColumnAdapter.decode(cursor.getLong(19)!!),
                    cursor.getLong(20)!!,
                    cursor.getLong(21),
                    cursor.getLong(22),
                    cursor.getLong(23)!!,
                    cursor.getLong(24),
                    FetchTypeColumnAdapter.decode(cursor.getLong(25)!!),
                    cursor.getLong(26),
                    cursor.getLong(27)!!,
                    cursor.getDouble(28),
                    cursor.getLong(29)!!,
                    cursor.getString(30),
                    cursor.getLong(31)!!,
                    cursor.getBoolean(32)!!,
                    cursor.getString(33),
                    cursor.getString(34),
                    cursor.getString(35),
                    cursor.getString(36),
                    cursor.getString(37)?.let { StringListColumnAdapter.decode(it) },
                    cursor.getLong(38),
                )
            }
            // Branch for classId 4, identical to branch 0.
            4 -> {
                // Same cast as the other branches.
                val cursor = o as AndroidCursor
                // n is called through FunctionN with positional arguments only, so it must take
                // exactly these 39 values in this order and with these types. Changing the count,
                // reordering columns or switching a getter's type without changing n shifts every
                // later position. The mismatch then shows up only at run time.
                return n.invoke(
                    cursor.getLong(0)!!,
                    cursor.getLong(1),
                    cursor.getString(2)!!,
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6)!!,
                    cursor.getString(7)?.let { StringListColumnAdapter.decode(it) },
                    cursor.getString(8)!!,
                    cursor.getLong(9),
                    cursor.getString(10),
                    cursor.getBoolean(11)!!,
                    cursor.getLong(12),
                    cursor.getLong(13),
                    cursor.getBoolean(14)!!,
                    cursor.getLong(15),
                    cursor.getLong(16)!!,
                    cursor.getLong(17),
                    cursor.getLong(18)!!,
                    AnimeUpdateStrategyColumnAdapter.decode(cursor.getLong(19)!!),
                    cursor.getLong(20)!!,
                    cursor.getLong(21),
                    cursor.getLong(22),
                    cursor.getLong(23)!!,
                    cursor.getLong(24),
                    FetchTypeColumnAdapter.decode(cursor.getLong(25)!!),
                    cursor.getLong(26),
                    cursor.getLong(27)!!,
                    cursor.getDouble(28),
                    cursor.getLong(29)!!,
                    cursor.getString(30),
                    cursor.getLong(31)!!,
                    cursor.getBoolean(32)!!,
                    cursor.getString(33),
                    cursor.getString(34),
                    cursor.getString(35),
                    cursor.getString(36),
                    cursor.getString(37)?.let { StringListColumnAdapter.decode(it) },
                    cursor.getLong(38),
                )
            }
            // Branch for classId 5, identical to branch 0.
            5 -> {
                // Same cast as the other branches.
                val cursor = o as AndroidCursor
                // Column indexes here are positions in the query result set, not names. They hold
                // only while the SELECT that produced the cursor lists its columns in the same
                // order.
                return n.invoke(
                    cursor.getLong(0)!!,
                    cursor.getLong(1),
                    cursor.getString(2)!!,
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6)!!,
                    cursor.getString(7)?.let { StringListColumnAdapter.decode(it) },
                    cursor.getString(8)!!,
                    cursor.getLong(9),
                    cursor.getString(10),
                    cursor.getBoolean(11)!!,
                    cursor.getLong(12),
                    cursor.getLong(13),
                    cursor.getBoolean(14)!!,
                    cursor.getLong(15),
                    cursor.getLong(16)!!,
                    cursor.getLong(17),
                    cursor.getLong(18)!!,
                    AnimeUpdateStrategyColumnAdapter.decode(cursor.getLong(19)!!),
                    cursor.getLong(20)!!,
                    cursor.getLong(21),
                    cursor.getLong(22),
                    cursor.getLong(23)!!,
                    cursor.getLong(24),
                    FetchTypeColumnAdapter.decode(cursor.getLong(25)!!),
                    cursor.getLong(26),
                    cursor.getLong(27)!!,
                    cursor.getDouble(28),
                    cursor.getLong(29)!!,
                    cursor.getString(30),
                    cursor.getLong(31)!!,
                    cursor.getBoolean(32)!!,
                    cursor.getString(33),
                    cursor.getString(34),
                    cursor.getString(35),
                    cursor.getString(36),
                    cursor.getString(37)?.let { StringListColumnAdapter.decode(it) },
                    cursor.getLong(38),
                )
            }
            // Branch for classId 6, the last explicit id. Its mapping matches branch 0.
            6 -> {
                // Same cast as the other branches.
                val cursor = o as AndroidCursor
                // Same 39 reads and decodes as branch 0, so for any given row this branch returns
                // exactly what branches 0 to 5 return.
                return n.invoke(
                    cursor.getLong(0)!!,
                    cursor.getLong(1),
                    cursor.getString(2)!!,
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6)!!,
                    cursor.getString(7)?.let { StringListColumnAdapter.decode(it) },
                    cursor.getString(8)!!,
                    cursor.getLong(9),
                    cursor.getString(10),
                    cursor.getBoolean(11)!!,
                    cursor.getLong(12),
                    cursor.getLong(13),
                    cursor.getBoolean(14)!!,
                    cursor.getLong(15),
                    cursor.getLong(16)!!,
                    cursor.getLong(17),
                    cursor.getLong(18)!!,
                    AnimeUpdateStrategyColumnAdapter.decode(cursor.getLong(19)!!),
                    cursor.getLong(20)!!,
                    cursor.getLong(21),
                    cursor.getLong(22),
                    cursor.getLong(23)!!,
                    cursor.getLong(24),
                    FetchTypeColumnAdapter.decode(cursor.getLong(25)!!),
                    cursor.getLong(26),
                    cursor.getLong(27)!!,
                    cursor.getDouble(28),
                    cursor.getLong(29)!!,
                    cursor.getString(30),
                    cursor.getLong(31)!!,
                    cursor.getBoolean(32)!!,
                    cursor.getString(33),
                    cursor.getString(34),
                    cursor.getString(35),
                    cursor.getString(36),
                    cursor.getString(37)?.let { StringListColumnAdapter.decode(it) },
                    cursor.getLong(38),
                )
            }
            else -> {
                // Catches every classId other than 0 to 6, including negative values. The cast
                // still throws for a non-cursor argument.
                val cursor = o as AndroidCursor
                // Same mapping as branch 0. Because this fallback accepts every other id, an
                // unexpected classId still produces the full row instead of an error.
                return n.invoke(
                    cursor.getLong(0)!!,
                    cursor.getLong(1),
                    cursor.getString(2)!!,
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6)!!,
                    cursor.getString(7)?.let { StringListColumnAdapter.decode(it) },
                    cursor.getString(8)!!,
                    cursor.getLong(9),
                    cursor.getString(10),
                    cursor.getBoolean(11)!!,
                    cursor.getLong(12),
                    cursor.getLong(13),
                    cursor.getBoolean(14)!!,
                    cursor.getLong(15),
                    cursor.getLong(16)!!,
                    cursor.getLong(17),
                    cursor.getLong(18)!!,
                    AnimeUpdateStrategyColumnAdapter.decode(cursor.getLong(19)!!),
                    cursor.getLong(20)!!,
                    cursor.getLong(21),
                    cursor.getLong(22),
                    cursor.getLong(23)!!,
                    cursor.getLong(24),
                    FetchTypeColumnAdapter.decode(cursor.getLong(25)!!),
                    cursor.getLong(26),
                    cursor.getLong(27)!!,
                    cursor.getDouble(28),
                    cursor.getLong(29)!!,
                    cursor.getString(30),
                    cursor.getLong(31)!!,
                    cursor.getBoolean(32)!!,
                    cursor.getString(33),
                    cursor.getString(34),
                    cursor.getString(35),
                    cursor.getString(36),
                    cursor.getString(37)?.let { StringListColumnAdapter.decode(it) },
                    cursor.getLong(38),
                )
            }
        }
    }
}
