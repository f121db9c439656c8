/*
 * Models checkbox rows that cycle through states on each tap while carrying the same value.
 * Two-state rows alternate Checked and None; three-state rows cycle None, Include, Exclude and
 * back to None.
 */
package tachiyomi.core.common.preference

/**
 * The state of one checkbox row holding [value]: two-state ([State]) or three-state ([TriState]),
 * each moving on with [next] when tapped.
 */
sealed class CheckboxState<T>(open val value: T) {

    abstract fun next(): CheckboxState<T>

    sealed class State<T>(value: T) : CheckboxState<T>(value) {
        data class Checked<T>(override val value: T) : State<T>(value)
        data class None<T>(override val value: T) : State<T>(value)

        val isChecked: Boolean
            get() = this is Checked

        override fun next(): CheckboxState<T> {
            return when (this) {
                is Checked -> None(value)
                is None -> Checked(value)
            }
        }
    }

    sealed class TriState<T>(value: T) : CheckboxState<T>(value) {
        data class Include<T>(override val value: T) : TriState<T>(value)
        data class Exclude<T>(override val value: T) : TriState<T>(value)
        data class None<T>(override val value: T) : TriState<T>(value)

        /**
         * From None one tap includes, a second excludes, a third clears; the value is carried
         * unchanged into each new state.
         */
        override fun next(): CheckboxState<T> {
            return when (this) {
                is Exclude -> None(value)
                is Include -> Exclude(value)
                is None -> Include(value)
            }
        }
    }
}
