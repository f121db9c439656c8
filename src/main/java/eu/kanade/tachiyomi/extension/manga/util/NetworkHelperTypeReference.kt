/*
 * Lets Injekt resolve NetworkHelper through a full generic type reference.
 */
package eu.kanade.tachiyomi.extension.manga.util

import eu.kanade.tachiyomi.network.NetworkHelper
import uy.kohesive.injekt.api.FullTypeReference

class NetworkHelperTypeReference : FullTypeReference<NetworkHelper>()
