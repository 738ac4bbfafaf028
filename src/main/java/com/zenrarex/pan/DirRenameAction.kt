/*
 * Used as a callback that takes the new name, sends old and new names in the background, then
 * reports on the handler thread.
 */
package com.zenrarex.pan

import org.json.JSONObject

/** Renames directory [d] to the given name, then reports and reloads. */
class DirRenameAction(private val activity: MainActivity, private val d: String) : (String) -> Unit {
    override fun invoke(name: String) {
        activity.pool.execute {
            val r = try { Api.post("/api/dir/rename", JSONObject().put("old", d).put("new", name)) } catch (_: Exception) { JSONObject().put("ok", false).put("msg", "网络错误") }
            // The server's msg wins; otherwise the ok flag picks the fallback text.
            activity.handler.post { activity.toast(r.optString("msg", if (r.optBoolean("ok")) "已重命名" else "失败")); activity.load() }
        }
    }
}
