package eu.kanade.presentation.browse.local

/** The phases of one name's cycle in the hall, in order. */
enum class SecretHallNamePhase { Emerge, Hold, Burn, Ash, BetweenNames }
