/*
 * Returns a suspend block that reads a loaded plugin page and then injects its assets. The first
 * script copies each key with a non-empty name and a non-null value from localStorage and
 * sessionStorage into one JSON object. It returns an empty object for a storage that is absent and
 * keeps whatever it gathered if access throws. The evaluation callback passes that result to
 * storePageStorage with the given scope and pluginId.
 */
package eu.kanade.presentation.webview

import android.webkit.WebView
import eu.kanade.tachiyomi.extension.novel.runtime.NovelPluginAssetBindings
import eu.kanade.tachiyomi.extension.novel.runtime.NovelPluginWebViewCoordinator
import kotlinx.coroutines.CoroutineScope

/**
 * Runs once a plugin page finished loading: collects the page's local and session storage
 * as JSON for the coordinator and injects the plugin's asset script.
 */
internal fun onPluginPageFinished(
    view: WebView,
    pluginId: String,
    scope: CoroutineScope,
    pluginAssetBindings: NovelPluginAssetBindings,
    webViewCoordinator: NovelPluginWebViewCoordinator,
): suspend CoroutineScope.() -> Unit = {
    view.evaluateJavascript(
        """(function() {
  function collect(storage) {
    var result = {};
    if (!storage) return result;
    try {
      for (var index = 0; index < storage.length; index++) {
        var key = storage.key(index);
        if (!key) continue;
        var value = storage.getItem(key);
        if (value == null) continue;
        result[key] = String(value);
      }
    } catch (e) {}
    return result;
  }
  return JSON.stringify({
    localStorage: collect(window.localStorage),
    sessionStorage: collect(window.sessionStorage)
  });
})();""",
    ) { result ->
        storePageStorage(scope, pluginId, webViewCoordinator, result)
    }

    val assetScript = pluginAssetBindings.generateAssetInjectionScript(pluginId)
    if (assetScript.isNotBlank()) {
        // A blank script is skipped, and no callback is given because the result is not used.
        view.evaluateJavascript(assetScript, null)
    }
}
