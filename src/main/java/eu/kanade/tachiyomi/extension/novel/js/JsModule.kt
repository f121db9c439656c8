package eu.kanade.tachiyomi.extension.novel.js

/**
 * Declares no members, so an implementation needs no body.
 */
internal interface JsModule
