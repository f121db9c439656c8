/*
 * Captures MangaDatabaseHandler's full generic type for Injekt resolution through
 * FullTypeReference.
 */
package eu.kanade.tachiyomi.data.backup.create.creators

import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import uy.kohesive.injekt.api.FullTypeReference

class MangaDatabaseHandlerType : FullTypeReference<MangaDatabaseHandler>()
