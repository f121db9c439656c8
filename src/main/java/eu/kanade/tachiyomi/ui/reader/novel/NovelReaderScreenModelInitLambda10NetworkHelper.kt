/*
 * Type token that captures NetworkHelper for Injekt lookups by full type.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.network.NetworkHelper
import uy.kohesive.injekt.api.FullTypeReference

private class NovelReaderScreenModelInitLambda10NetworkHelper : FullTypeReference<NetworkHelper>()
