package eu.kanade.tachiyomi.extension.novel.js

/**
 * Internal, so it is visible only inside this Kotlin module.
 */
internal class JsModuleRegistry(modules: List<JsModule> = defaultJsModules()) {
    private val byName = modules.associateBy { it.name }

    /** The module's source, or null for a name no module has. */
    fun source(name: String): String? = byName[name]?.source
}
