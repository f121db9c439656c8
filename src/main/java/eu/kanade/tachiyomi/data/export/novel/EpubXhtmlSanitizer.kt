/*
 * Removes script elements from a parsed jsoup document in place, then strips every attribute whose
 * name starts with "on" and any href, src or namespaced :href whose value is a javascript: link.
 * Nothing is returned, so the caller keeps using the same Document.
 */
package eu.kanade.tachiyomi.data.export.novel

import org.jsoup.nodes.Document
import org.jsoup.select.Selector

object EpubXhtmlSanitizer {

    /**
     * Conservative XHTML-oriented sanitization.
     * We remove scripts and obviously unsafe attributes, but do not try to fully rewrite HTML.
     */
    fun sanitize(doc: Document) {
        Selector.select("script", doc).remove()

        // Values are trimmed and lowercased before the prefix test, so " JavaScript:void(0)"
        // matches, and the ":href" suffix also covers names like xlink:href.
        doc.allElements.forEach { el ->
            val attrs =
                el.attributes()
                    .asList()
                    .map { it.key }
                    .filter { key ->
                        key.startsWith("on") ||
                            key == "href" && el.attr(key).trim().lowercase().startsWith("javascript:") ||
                            key == "src" && el.attr(key).trim().lowercase().startsWith("javascript:") ||
                            key.endsWith(":href") && el.attr(key).trim().lowercase().startsWith("javascript:")
                    }

            // The keys were collected into a separate list first, so the element's attributes are
            // not changed while they are still being read.
            attrs.forEach { key -> el.removeAttr(key) }
        }
    }
}
