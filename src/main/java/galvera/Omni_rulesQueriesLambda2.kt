/*
 * Turns the current row of a SqlCursor into a result by reading twelve columns in order and
 * passing them to a twelve-argument mapper. classId picks the column layout. Case 0 reads twelve
 * strings, and every other id reads the same mix of longs and strings. Columns read with a
 * non-null assertion throw NullPointerException when the row holds SQL NULL there, while the other
 * columns pass null on to the mapper.
 */
package galvera

import app.cash.sqldelight.db.SqlCursor

/**
 * The mapper is stored with star projections and cast when it is called. What invoke returns is
 * whatever the mapper returns.
 */
class Omni_rulesQueriesLambda2(
  private val mapper: Function12<*,*,*,*,*,*,*,*,*,*,*,*,*>,
  private val classId: Int,
) : (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    when (classId) {
      0 -> {
      // This unchecked cast does not verify the mapper's real parameter types. A mismatch surfaces
      // later, inside the mapper.
      val map = mapper as Function12<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>
      val cursor = p1 as SqlCursor
      // Columns 0, 5 and 9 must be non-null in this layout.
      val column0 = cursor.getString(0)!!
      val column1 = cursor.getString(1)
      val column2 = cursor.getString(2)
      val column3 = cursor.getString(3)
      val column4 = cursor.getString(4)
      val column5 = cursor.getString(5)!!
      val column6 = cursor.getString(6)
      val column7 = cursor.getString(7)
      val column8 = cursor.getString(8)
      val column9 = cursor.getString(9)!!
      val column10 = cursor.getString(10)
      val column11 = cursor.getString(11)
        // Arguments go to the mapper in column order, and its result is returned unchanged.
        return map.invoke(column0,column1,column2,column3,column4,column5,column6,column7,column8,column9,column10,column11)
      }
      1 -> {
      val map = mapper as Function12<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>
      val cursor = p1 as SqlCursor
      // Columns 3, 5 and 8 are read as strings and the rest as longs. Columns 0, 2, 4, 6, 9 and 11
      // must be non-null. For example, a NULL in column 1 reaches the mapper as null, while a NULL
      // in column 2 throws.
      val column0 = cursor.getLong(0)!!
      val column1 = cursor.getLong(1)
      val column2 = cursor.getLong(2)!!
      val column3 = cursor.getString(3)
      val column4 = cursor.getLong(4)!!
      val column5 = cursor.getString(5)
      val column6 = cursor.getLong(6)!!
      val column7 = cursor.getLong(7)
      val column8 = cursor.getString(8)
      val column9 = cursor.getLong(9)!!
      val column10 = cursor.getLong(10)
      val column11 = cursor.getLong(11)!!
        return map.invoke(column0,column1,column2,column3,column4,column5,column6,column7,column8,column9,column10,column11)
      }
      2 -> {
      // Reads exactly the same layout as case 1.
      val map = mapper as Function12<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>
      val cursor = p1 as SqlCursor
      val column0 = cursor.getLong(0)!!
      val column1 = cursor.getLong(1)
      val column2 = cursor.getLong(2)!!
      val column3 = cursor.getString(3)
      val column4 = cursor.getLong(4)!!
      val column5 = cursor.getString(5)
      val column6 = cursor.getLong(6)!!
      val column7 = cursor.getLong(7)
      val column8 = cursor.getString(8)
      val column9 = cursor.getLong(9)!!
      val column10 = cursor.getLong(10)
      val column11 = cursor.getLong(11)!!
        return map.invoke(column0,column1,column2,column3,column4,column5,column6,column7,column8,column9,column10,column11)
      }
      else -> {
      // Any classId other than 0, 1 or 2 lands here and reads the same layout as case 1.
      val map = mapper as Function12<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>
      val cursor = p1 as SqlCursor
      val column0 = cursor.getLong(0)!!
      val column1 = cursor.getLong(1)
      val column2 = cursor.getLong(2)!!
      val column3 = cursor.getString(3)
      val column4 = cursor.getLong(4)!!
      val column5 = cursor.getString(5)
      val column6 = cursor.getLong(6)!!
      val column7 = cursor.getLong(7)
      val column8 = cursor.getString(8)
      val column9 = cursor.getLong(9)!!
      val column10 = cursor.getLong(10)
      val column11 = cursor.getLong(11)!!
        return map.invoke(column0,column1,column2,column3,column4,column5,column6,column7,column8,column9,column10,column11)
      }
    }
  }
}
