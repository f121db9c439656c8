package eu.kanade.presentation.browse

import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.browse.local.SecretHallGateImpl

/** Decides which search queries open the secret hall instead of searching. */
interface SecretHallGate {
    fun isSecretHallQuery(query: String?): Boolean

    /** Opens the hall (or starts its other easter egg) for [query]; false when the query is an ordinary one. */
    fun openSecretHallIfNeeded(navigator: Navigator, query: String?): Boolean
}

/** The gate the search screens ask. */
val secretHallGate: SecretHallGate = SecretHallGateImpl()

fun Navigator.openSecretHallIfNeeded(query: String?): Boolean = secretHallGate.openSecretHallIfNeeded(this, query)
