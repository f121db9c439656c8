/*
 * Routes one incoming value to one of six NovelReaderPreferences static helpers chosen by id. It
 * passes the held preferences along and casts the value to the type that helper expects, so a
 * value of the wrong type fails the cast.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

class NovelReaderPreferencesLambda0(
    val preferences: NovelReaderPreferences,
    val id: Int,
) : Function1<Any?, Any> {

    override fun invoke(it: Any?): Any = when (this.id) {
        0 -> {
            NovelReaderPreferences.lambda0(preferences, it as Map<*, *>)
        }
        1 -> {
            NovelReaderPreferences.lambda1(preferences, it as String)
        }
        2 -> {
            NovelReaderPreferences.lambda2(preferences, it as List<*>)
        }
        3 -> {
            NovelReaderPreferences.lambda3(preferences, it as String)
        }
        4 -> {
            NovelReaderPreferences.lambda4(preferences, it as List<*>)
        }
        else -> {
            // Any id other than 0 to 4 reaches this branch, so the value must be a String.
            NovelReaderPreferences.lambda5(preferences, it as String)
        }
    }
}
