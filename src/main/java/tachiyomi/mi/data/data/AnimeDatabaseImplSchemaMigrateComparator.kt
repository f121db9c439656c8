/*
 * Defines a generic Comparator whose compare throws ClassCastException for every pair it is given.
 */
package tachiyomi.mi.data.data

import java.util.Comparator

class AnimeDatabaseImplSchemaMigrateComparator<T> : Comparator<T> {
    // Comparing always fails.
    override fun compare(
      first: T,
      second: T,
    ): Int = throw ClassCastException()
  }
