package eu.kanade.tachiyomi.extension.novel.runtime

// Routes invoke to one of the wrapped lambdas, chosen by classId.
class NovelJsSourceExternalSyntheticLambda2(
    val receiver: Any,
    val classId: Int,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        // Any classId other than 0 takes the factory branch, and a mismatched receiver or argument
        // throws ClassCastException.
        return when (classId) {
            0 -> NovelJsSource.pluginNovelItemToNovel(receiver as NovelJsSource, arg as NovelJsSource.PluginNovelItem)
            else -> NovelJsRuntimeFactory.resolveStringArgument(receiver as NovelJsRuntimeFactory, arg as String)
        }
    }
}
