/*
 * Wraps one fixed SQL text, its parameter count and its binder as a SQLDelight Query whose row
 * mapper comes from the constructor. Listener calls go to the driver once per listed table, and
 * execution hands the identifier, text and binder to the driver.
 */
package data

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * A query with bound parameters that re-runs when any of [tables] changes, the shape of the
 * generated per-query classes.
 */
public class BoundQuery<out T : Any>(
  private val driver: SqlDriver,
  private val identifier: Int,
  private val tables: Array<String>,
  private val label: String,
  private val sql: String,
  private val parameters: Int,
  private val binder: SqlPreparedStatement.() -> Unit,
  mapper: (SqlCursor) -> T,
) : Query<T>(mapper) {
  /**
   * Registers the same listener on every table in [tables], so a notification for any one of them
   * marks this query as changed.
   */
  override fun addListener(listener: Query.Listener) {
    driver.addListener(*tables, listener = listener)
  }

  override fun removeListener(listener: Query.Listener) {
    driver.removeListener(*tables, listener = listener)
  }

  /**
   * Each run re-binds through [binder], so the values captured when the query was built are the
   * ones used on every run.
   */
  override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
    driver.executeQuery(identifier, sql, mapper, parameters, binder)

  /**
   * Returns the label given at construction.
   */
  override fun toString(): String = label
}
