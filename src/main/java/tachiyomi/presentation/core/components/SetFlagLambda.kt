package tachiyomi.presentation.core.components

/** Calls [setter] with a fixed [value]. */
internal class SetFlagLambda(
    private val setter: (Boolean) -> Unit,
    private val value: Boolean,
) : () -> Unit {
    /**
     * Every call passes the value fixed at construction, never a toggled one.
     */
    override fun invoke() {
        setter(value)
    }
}
