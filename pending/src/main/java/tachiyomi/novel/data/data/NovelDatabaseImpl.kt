package tachiyomi.novel.data.data

import app.cash.sqldelight.driver.android.AndroidSqliteDriver

import data.Mangas.Adapter

import kotlin.reflect.KClass

import tachiyomi.novel.data.NovelDatabase

/**
 * Both adapters share the Mangas.Adapter type, so argument order decides which table gets which.
 */
internal fun KClass<NovelDatabase>.newInstance(
  driver: AndroidSqliteDriver,
  novelsAdapter: Adapter,
  novel_chaptersAdapter: Adapter,
): NovelDatabase = NovelDatabaseImpl(driver, novelsAdapter, novel_chaptersAdapter)
