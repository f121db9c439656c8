/*
 * Type token that lets Injekt find the registered Json dependency.
 */
package eu.kanade.tachiyomi.data.translation

import kotlinx.serialization.json.Json
import uy.kohesive.injekt.api.FullTypeReference

class InitLambda4JsonType : FullTypeReference<Json>()
