/*
 * Sends one delete per id in activity.sel, one after another on the pool, then clears selection
 * state on the handler thread.
 */
package com.zenrarex.pan

import org.json.JSONObject

/** Deletes every selected file, then leaves multi-select mode and reloads. */
class MultiDeleteAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.pool.execute {
            for (id in activity.sel) {
                // A failed request is skipped so the rest still run; no per-file result is
                // reported.
                try { Api.post("/api/file/delete", JSONObject().put("file_id", id)) } catch (_: Exception) {}
            }
            activity.handler.post { activity.multiMode = false; activity.sel.clear(); activity.exitMulti(); activity.load() }
        }
    }
}
