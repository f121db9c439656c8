package eu.kanade.presentation.more.settings.screen

/**
 * Pairs a searchable settings item with the group it was listed in ([group]); the settings search
 * (SettingsDataScreenLambda6 kind 7) maps a group's items through it with [classId] 3.
 */
class SettingsSearchScreenLambda1(val group: Any?, val classId: Int) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = Pair(group, item)
}
