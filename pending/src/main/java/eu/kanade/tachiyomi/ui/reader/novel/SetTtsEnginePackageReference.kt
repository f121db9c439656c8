/*
 * Switches the text-to-speech engine package by passing updateTtsSetting the preference write, the
 * settings copy and clearPreparedPlayback = true.
 */
package eu.kanade.tachiyomi.ui.reader.novel

internal class SetTtsEnginePackageReference(private val receiver: NovelReaderScreenModel) : Function1<String, Unit> {
    override fun invoke(value: String) {
        receiver.updateTtsSetting(
            prefSetter = { receiver.novelReaderPreferences.ttsEnginePackage().set(value) },
            settingUpdater = { copy(ttsEnginePackage = value) },
            clearPreparedPlayback = true,
        )
    }
}
