package eu.kanade.presentation.reader.novel

/** Adds "[label]: [value]" to the translator's log through [onAddLog]. */
fun logPair(label: String, value: String, onAddLog: (String) -> Unit) {
    onAddLog("$label: $value")
}

/** The shown label of a reasoning effort option ("minimal", "low", "medium", "high"); another option shows as it is. */
fun reasoningDisplayLabel(
    minimalLabel: String,
    lowLabel: String,
    mediumLabel: String,
    highLabel: String,
    option: String,
): String = when (option) {
    "minimal" -> minimalLabel
    "low" -> lowLabel
    "medium" -> mediumLabel
    "high" -> highLabel
    else -> option
}
