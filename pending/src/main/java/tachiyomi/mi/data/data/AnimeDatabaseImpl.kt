package tachiyomi.mi.data.data

import app.cash.sqldelight.driver.android.AndroidSqliteDriver

import data.Mangas.Adapter

import kotlin.reflect.KClass

import tachiyomi.mi.data.AnimeDatabase

/**
 * Both adapters share the Mangas.Adapter type, so argument order decides which table gets which.
 */
internal fun KClass<AnimeDatabase>.newInstance(
  driver: AndroidSqliteDriver,
  animesAdapter: Adapter,
  episodesAdapter: Adapter,
): AnimeDatabase = AnimeDatabaseImpl(driver, animesAdapter, episodesAdapter)
