/*
 * Marker interface with no members, implemented by NovelPluginRepoService.
 */
package eu.kanade.tachiyomi.extension.novel.repo

interface NovelPluginRepoServiceContract
