/*
 * Captures the full generic type of NetworkHelper so Injekt can look it up.
 */
package eu.kanade.tachiyomi.extension.anime.util

import eu.kanade.tachiyomi.network.NetworkHelper
import uy.kohesive.injekt.api.FullTypeReference

class NetworkHelperTypeReference : FullTypeReference<NetworkHelper>()
