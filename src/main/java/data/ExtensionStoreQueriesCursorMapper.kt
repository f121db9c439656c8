/*
 * Turns one SqlCursor row into a result by reading eight columns in order and passing them
 * positionally to the mapper. Columns 0 to 4 and the boolean in column 6 are required, while
 * columns 5 and 7 may be null. Every selector branch reads the same layout.
 */
package data

import app.cash.sqldelight.db.SqlCursor

/**
 * Reads one cursor row into the eight values passed to [mapper]; [classId] tells the queries apart.
 */
class ExtensionStoreQueriesCursorMapper(
    val mapper: (String, String, String, String, String, String?, Boolean, String?) -> Any?,
    val classId: Int,
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (classId) {
            0 -> {
                val cursor = o as SqlCursor
                // The non-null assertions throw NullPointerException when any of columns 0 to 4
                // holds NULL.
                val string = cursor.getString(0)!!
                val s = cursor.getString(1)!!
                val string1 = cursor.getString(2)!!
                val s1 = cursor.getString(3)!!
                val string2 = cursor.getString(4)!!
                val string3 = cursor.getString(5)
                // The boolean in column 6 is asserted non-null as well, matching the mapper's
                // non-null Boolean parameter.
                val b = cursor.getBoolean(6)!!
                val string4 = cursor.getString(7)
                return mapper(string, s, string1, s1, string2, string3, b, string4)
            }
            // Same column layout as branch 0.
            1 -> {
                val cursor = o as SqlCursor
                val string = cursor.getString(0)!!
                val s = cursor.getString(1)!!
                val string1 = cursor.getString(2)!!
                val s1 = cursor.getString(3)!!
                val string2 = cursor.getString(4)!!
                val string3 = cursor.getString(5)
                val b = cursor.getBoolean(6)!!
                val string4 = cursor.getString(7)
                return mapper(string, s, string1, s1, string2, string3, b, string4)
            }
            else -> {
                val cursor = o as SqlCursor
                val string = cursor.getString(0)!!
                val s = cursor.getString(1)!!
                val string1 = cursor.getString(2)!!
                val s1 = cursor.getString(3)!!
                val string2 = cursor.getString(4)!!
                val string3 = cursor.getString(5)
                val b = cursor.getBoolean(6)!!
                val string4 = cursor.getString(7)
                return mapper(string, s, string1, s1, string2, string3, b, string4)
            }
        }
    }
}
