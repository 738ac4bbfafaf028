package com.zenrarex.pan

import org.json.JSONObject

/** Deletes a single file, then reports and reloads. */
class FileDeleteAction(private val activity: MainActivity, private val file: MainActivity.PanFile) : () -> Unit {
    override fun invoke() {
        activity.pool.execute {
            try { Api.post("/api/file/delete", JSONObject().put("file_id", file.id)) } catch (_: Exception) {}
            activity.handler.post { activity.toast("已删除"); activity.load() }
        }
    }
}
