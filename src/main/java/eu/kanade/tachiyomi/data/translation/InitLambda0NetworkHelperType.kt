/*
 * Gives Injekt a full generic type token for resolving NetworkHelper.
 */
package eu.kanade.tachiyomi.data.translation

import eu.kanade.tachiyomi.network.NetworkHelper
import uy.kohesive.injekt.api.FullTypeReference

class InitLambda0NetworkHelperType : FullTypeReference<NetworkHelper>()
