/*
 * Injekt type reference carrying NovelDatabaseHandler as its full type, for lookups keyed by that
 * type.
 */
package eu.kanade.tachiyomi.data.backup.restore.restorers

import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import uy.kohesive.injekt.api.FullTypeReference

class NovelDatabaseHandlerType : FullTypeReference<NovelDatabaseHandler>()
