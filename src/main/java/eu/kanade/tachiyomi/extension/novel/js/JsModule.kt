package eu.kanade.tachiyomi.extension.novel.js

/**
 * A module a plugin can `require`: CommonJS source that fills `module.exports`.
 */
internal interface JsModule {
    val name: String
    val source: String
}
