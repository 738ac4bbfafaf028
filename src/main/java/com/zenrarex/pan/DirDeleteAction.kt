/*
 * Runs a directory delete on the activity's pool, then toasts and reloads on the handler's thread.
 */
package com.zenrarex.pan

import org.json.JSONObject

/** Deletes directory [d], then reports and reloads. */
class DirDeleteAction(private val activity: MainActivity, private val d: String) : () -> Unit {
    override fun invoke() {
        activity.pool.execute {
            // Exceptions become a local ok=false reply so the toast and reload still happen.
            val r = try { Api.post("/api/dir/delete", JSONObject().put("name", d)) } catch (_: Exception) { JSONObject().put("ok", false).put("msg", "网络错误") }
            activity.handler.post { activity.toast(r.optString("msg", "完成")); activity.load() }
        }
    }
}
