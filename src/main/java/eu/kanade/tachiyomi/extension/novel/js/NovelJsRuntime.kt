package eu.kanade.tachiyomi.extension.novel.js

import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import org.mozilla.javascript.ClassShutter
import org.mozilla.javascript.Context
import org.mozilla.javascript.ContextFactory
import org.mozilla.javascript.Function
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.ScriptableObject
import org.mozilla.javascript.WrapFactory

/**
 * One plugin's script loaded in its own Rhino scope, on its own thread (a Rhino context belongs to one
 * thread). The script is a CommonJS module whose `exports.default` (or `module.exports`) is the plugin
 * object; [call] runs one of its methods and waits for the promise it may return.
 */
@Suppress("unused")
internal class NovelJsRuntime(
    val pluginId: String,
    script: String,
    private val bridge: NovelJsContext,
    private val json: Json,
) : AutoCloseable {

    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "novel-js-$pluginId").apply { isDaemon = true } }
    private val dispatcher = executor.asCoroutineDispatcher()
    private lateinit var scope: ScriptableObject

    init {
        // Loading the script runs on the runtime's thread too, so every use of the scope stays there.
        try {
            executor.submit { withContext { cx -> load(cx, script) } }.get()
        } catch (e: Throwable) {
            executor.shutdown()
            throw e
        }
    }

    private fun load(cx: Context, script: String) {
        scope = cx.initSafeStandardObjects()
        ScriptableObject.putProperty(scope, "__native", Context.javaToJS(bridge, scope))
        cx.evaluateString(scope, BOOTSTRAP, "bootstrap.js", 1, null)
        cx.evaluateString(scope, "(function(){var module={exports:{}};var exports=module.exports;\n$script\n" +
            ";__plugin = (module.exports && module.exports['default']) || exports['default'] || module.exports;})();",
            "$pluginId.js", 0, null)
    }

    /** Runs `plugin[method](...args)` and answers its (awaited) result as JSON; a thrown error or rejection throws. */
    suspend fun call(method: String, args: List<JsonElement>): JsonElement = withContext(dispatcher) {
        withContext { cx ->
            val invoke = scope.get("__invoke", scope) as Function
            val box = invoke.call(cx, scope, scope, arrayOf(method, JsonArray(args).toString())) as Scriptable
            // Plugins chain promises on data the bridge fetched synchronously, so draining the queue settles them.
            var rounds = 0
            while (ScriptableObject.getProperty(box, "done") != true && rounds++ < 1000) {
                cx.processMicrotasks()
            }
            val error = ScriptableObject.getProperty(box, "error")
            if (error is CharSequence) throw NovelJsException(pluginId, method, error.toString())
            check(ScriptableObject.getProperty(box, "done") == true) { "Plugin $pluginId: $method never settled" }
            (ScriptableObject.getProperty(box, "value") as? CharSequence)?.let { json.parseToJsonElement(it.toString()) }
                ?: JsonNull
        }
    }

    /** The plugin object's property as JSON (null when absent). */
    suspend fun property(name: String): JsonElement = withContext(dispatcher) {
        withContext { cx ->
            val read = scope.get("__property", scope) as Function
            (read.call(cx, scope, scope, arrayOf(name)) as? CharSequence)?.let { json.parseToJsonElement(it.toString()) }
                ?: JsonNull
        }
    }

    override fun close() {
        executor.shutdown()
    }

    private inline fun <T> withContext(block: (Context) -> T): T {
        val cx = CONTEXTS.enterContext()
        try {
            return block(cx)
        } finally {
            Context.exit()
        }
    }

    companion object {
        // Scripts may see the bridge and plain values only: no reflection, no other Java classes.
        private val SHUTTER = ClassShutter { name ->
            name == NovelJsContext::class.java.name || name.startsWith("java.lang.") && name.count { it == '.' } == 2 &&
                name.substringAfterLast('.') in setOf("String", "Integer", "Long", "Double", "Boolean", "Object")
        }

        private val CONTEXTS = object : ContextFactory() {
            override fun makeContext(): Context = super.makeContext().apply {
                // Interpreted mode: Android cannot load the bytecode Rhino would generate.
                optimizationLevel = -1
                languageVersion = Context.VERSION_ES6
                wrapFactory = WrapFactory().apply { isJavaPrimitiveWrap = false }
                setClassShutter(SHUTTER)
            }
        }

        private val BOOTSTRAP = """
            var __plugin = null;
            var __moduleCache = {};
            function require(name) {
                if (__moduleCache[name]) return __moduleCache[name];
                var src = __native.moduleSource(String(name));
                if (src == null) throw new Error('Module not found: ' + name);
                var module = { exports: {} };
                (new Function('module', 'exports', 'require', String(src)))(module, module.exports, require);
                __moduleCache[name] = module.exports;
                return module.exports;
            }
            function __invoke(name, argsJson) {
                var box = { done: false };
                var fn = __plugin ? __plugin[name] : undefined;
                if (typeof fn !== 'function') { box.error = 'Plugin has no method ' + name; box.done = true; return box; }
                var result;
                try { result = fn.apply(__plugin, JSON.parse(argsJson)); }
                catch (e) { box.error = String(e && e.message ? e.message : e); box.done = true; return box; }
                Promise.resolve(result).then(
                    function (v) { box.value = JSON.stringify(v === undefined ? null : v); box.done = true; },
                    function (e) { box.error = String(e && e.message ? e.message : e); box.done = true; });
                return box;
            }
            function __property(name) {
                var v = __plugin ? __plugin[name] : undefined;
                return v === undefined || typeof v === 'function' ? null : JSON.stringify(v);
            }
        """.trimIndent()
    }
}

/** A plugin method that threw or rejected. */
class NovelJsException(pluginId: String, method: String, message: String) :
    Exception("Plugin $pluginId: $method failed: $message")
