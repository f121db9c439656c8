/*
 * Provides the built-in modules a plugin script can require, each a name with CommonJS source.
 * @libs/fetch wraps __native.fetch in a promise. With no init it sends GET, headers "{}" and a
 * null body, then parses the returned JSON into a Response whose ok holds for status 200 to 299
 * (204 passes, 302 does not). Its headers.get lowercases the name, so 'Content-Type' finds the
 * lowercased key the bridge writes. @libs/storage JSON-encodes values through the bridge and
 * answers undefined for a missing key. localStorage and sessionStorage always give empty objects,
 * and the other modules export fixed constants.
 */
package eu.kanade.tachiyomi.extension.novel.js

/**
 * Pairs a name with its source. JsModuleRegistry looks modules up by name, and associateBy keeps
 * the last entry when two share a name.
 */
private class NamedJsModule(override val name: String, override val source: String) : JsModule

/** The `@libs/...` modules that LNReader-style plugins import, written against the native bridge. */
internal fun defaultJsModules(): List<JsModule> = listOf(
    NamedJsModule(
        "@libs/fetch",
        """
        function Response(raw) {
            this.status = raw.status;
            this.ok = raw.status >= 200 && raw.status < 300;
            this.url = raw.url;
            this._body = raw.body;
            var headers = raw.headers || {};
            this.headers = { get: function (n) { var v = headers[String(n).toLowerCase()]; return v == null ? null : v; } };
        }
        Response.prototype.text = function () { return Promise.resolve(this._body); };
        Response.prototype.json = function () { var b = this._body; return Promise.resolve().then(function () { return JSON.parse(b); }); };
        function fetchApi(url, init) {
            init = init || {};
            return Promise.resolve().then(function () {
                var raw = __native.fetch(String(url), String(init.method || 'GET'), JSON.stringify(init.headers || {}),
                    init.body == null ? null : String(init.body));
                return new Response(JSON.parse(raw));
            });
        }
        exports.fetchApi = fetchApi;
        exports.fetchText = function (url, init) { return fetchApi(url, init).then(function (r) { return r.text(); }); };
        """.trimIndent(),
    ),
    NamedJsModule(
        "@libs/novelStatus",
        """
        exports.NovelStatus = { Unknown: 'Unknown', Ongoing: 'Ongoing', Completed: 'Completed', Licensed: 'Licensed',
            PublishingFinished: 'Publishing Finished', Cancelled: 'Cancelled', OnHiatus: 'On Hiatus' };
        """.trimIndent(),
    ),
    NamedJsModule(
        "@libs/filterInputs",
        """
        exports.FilterTypes = { TextInput: 'Text', Picker: 'Picker', CheckboxGroup: 'Checkbox', Switch: 'Switch',
            ExcludableCheckboxGroup: 'XCheckbox' };
        """.trimIndent(),
    ),
    NamedJsModule(
        "@libs/defaultCover",
        "exports.defaultCover = 'https://github.com/LNReader/lnreader-plugins/blob/master/icons/src/coverNotAvailable.jpg?raw=true';",
    ),
    NamedJsModule(
        "@libs/storage",
        """
        exports.storage = {
            get: function (key) { var v = __native.storageGet(String(key)); return v == null ? undefined : JSON.parse(v); },
            set: function (key, value) { __native.storageSet(String(key), JSON.stringify(value)); },
            delete: function (key) { __native.storageDelete(String(key)); },
        };
        exports.localStorage = { get: function () { return {}; } };
        exports.sessionStorage = { get: function () { return {}; } };
        """.trimIndent(),
    ),
)
