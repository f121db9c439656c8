package eu.kanade.tachiyomi.extension.novel.js

/**
 * Private, so it is visible only inside this file.
 */
private class NamedJsModule : JsModule
