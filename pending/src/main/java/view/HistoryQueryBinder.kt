/*
 * Feeds one query's arguments into a statement, or one filter's values into a JSON array, with
 * variant choosing which. Variants 0 to 6 cast the argument to AndroidStatement and bind fields of
 * the target query to positional parameters. Variant 7 and every other value write a filter's
 * values into a JsonArrayBuilder. Each cast is unchecked, so a target or argument that doesn't fit
 * the variant throws ClassCastException. HistoryViewQueries creates it with variant 0 or 5 to bind
 * its title search text.
 */
package view

import app.cash.sqldelight.driver.android.AndroidStatement
import data.Saved_searchQueries
import eu.kanade.tachiyomi.source.model.Filter
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.add

/**
 * Binds query arguments to a statement, or writes filter values into a JSON array,
 * depending on [variant].
 */
class HistoryQueryBinder(
    private val target: Any,
    private val variant: Int,
) : (Any?) -> Unit {
  override fun invoke(arg: Any?) {
    when (variant) {
      0 -> {
        val query = target as HistoryViewQueries.HistoryQuery<*>
        val statement = arg as AndroidStatement
        statement.bindString(0, query.query as String?)
      }
      1 -> {
        val query = target as AnimeupdatesViewQueries.GetRecentAnimeUpdatesQuery<*>
        val statement = arg as AndroidStatement
        statement.bindLong(0, query.after)
        statement.bindLong(1, query.limit)
      }
      2 -> {
        val query = target as AnimeupdatesViewQueries.GetRecentAnimeUpdatesQuery<*>
        val statement = arg as AndroidStatement
        // Variant 2 binds the same fields as variant 1 after a leading false, so after and limit
        // move to indices 1 and 2 and the statement needs three placeholders.
        statement.bindBoolean(0, false)
        statement.bindLong(1, query.after)
        statement.bindLong(2, query.limit)
      }
      3 -> {
        val query = target as UpdatesViewQueries.GetRecentUpdatesQuery<*>
        val statement = arg as AndroidStatement
        statement.bindLong(0, query.after)
        statement.bindLong(1, query.limit)
      }
      4 -> {
        val query = target as UpdatesViewQueries.GetRecentUpdatesQuery<*>
        val statement = arg as AndroidStatement
        statement.bindBoolean(0, false)
        statement.bindLong(1, query.after)
        statement.bindLong(2, query.limit)
      }
      5 -> {
        val query = target as HistoryViewQueries.HistoryQuery<*>
        val statement = arg as AndroidStatement
        statement.bindString(0, query.query as String?)
      }
      6 -> {
        val query = target as Saved_searchQueries.SelectBySourceQuery<*>
        val statement = arg as AndroidStatement
        statement.bindLong(0, query.sourceId)
        statement.bindLong(1, query.sourceType)
      }
      7 -> {
        val select = target as Filter.Select<*>
        val builder = arg as JsonArrayBuilder
        val values = select.values
        // Each value's toString result is collected first and then added in the same order, so the
        // array follows the Select's option order; an empty values list adds nothing.
        val list = ArrayList<String>(values.size)
        for (value in values) {
          list.add(value.toString())
        }
        for (s in list) {
          builder.add(s)
        }
      }
      else -> {
        // Any variant outside 0 to 7, negatives included, ends here; the Sort's values are added
        // as they are, with no conversion.
        val sort = target as Filter.Sort
        val builder = arg as JsonArrayBuilder
        for (value in sort.values) {
          builder.add(value)
        }
      }
    }
  }
}
