/*
 * Type token that captures the Json type for Injekt lookups.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import kotlinx.serialization.json.Json
import uy.kohesive.injekt.api.FullTypeReference

private class NovelReaderScreenModelInitLambda2Json : FullTypeReference<Json>()
