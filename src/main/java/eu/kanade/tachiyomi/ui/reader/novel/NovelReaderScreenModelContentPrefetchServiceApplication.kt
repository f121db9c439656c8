/*
 * Type token that captures Application for Injekt lookups by full type.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import android.app.Application
import uy.kohesive.injekt.api.FullTypeReference

private class NovelReaderScreenModelContentPrefetchServiceApplication : FullTypeReference<Application>()
