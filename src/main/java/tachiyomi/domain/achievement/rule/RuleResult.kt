package tachiyomi.domain.achievement.rule

sealed class RuleResult {
    /** The event does not concern this achievement. */
    data object NoChange : RuleResult()

    /** The achievement's progress is now [progress]. */
    data class Update(val progress: Int) : RuleResult()
}
