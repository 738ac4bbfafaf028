/*
 * Deletes by file.id on the pool and reloads afterwards whether or not it worked.
 */
package com.zenrarex.pan

import org.json.JSONObject

/** Deletes a single file, then reports and reloads. */
class FileDeleteAction(private val activity: MainActivity, private val file: MainActivity.PanFile) : () -> Unit {
    override fun invoke() {
        activity.pool.execute {
            // Any exception, or a reply without ok=true, counts as failure.
            val ok = try { Api.post("/api/file/delete", JSONObject().put("file_id", file.id)).optBoolean("ok") } catch (_: Exception) { false }
            activity.handler.post { activity.toast(if (ok) "已删除" else "失败"); activity.load() }
        }
    }
}
