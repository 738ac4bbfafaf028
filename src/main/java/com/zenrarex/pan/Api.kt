/*
 * Sends blocking requests through one shared OkHttp client: post and get exchange JSON with paths
 * under BASE, adding a Bearer header when token is non-empty, and ossUpload posts a multipart form
 * to a separate host without that header. Calls block, so they belong off the main thread.
 */
package com.zenrarex.pan

import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

object Api {
    const val BASE = "http://pan.example"
    /**
     * Empty means no Authorization header is sent; set it before calls that need auth.
     */
    var token = ""

    /**
     * Reads and writes allow 120 s so large transfers don't time out.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(120, TimeUnit.SECONDS)
        .writeTimeout(120, TimeUnit.SECONDS)
        .build()

    private val jsonType = "application/json; charset=utf-8".toMediaType()

    /**
     * auth = false omits the header even with a token set; an error status still returns its
     * parsed body, and a non-JSON body throws JSONException.
     */
    fun post(path: String, body: JSONObject, auth: Boolean = true): JSONObject {
        val req = Request.Builder()
            .url(BASE + path)
            .apply { if (auth && token.isNotEmpty()) header("Authorization", "Bearer $token") }
            .post(body.toString().toRequestBody(jsonType))
            .build()
        client.newCall(req).execute().use {
            // A missing body becomes an empty object.
            return JSONObject(it.body?.string() ?: "{}")
        }
    }

    fun get(path: String): JSONObject {
        val req = Request.Builder()
            .url(BASE + path)
            .apply { if (token.isNotEmpty()) header("Authorization", "Bearer $token") }
            .build()
        client.newCall(req).execute().use {
            return JSONObject(it.body?.string() ?: "{}")
        }
    }

    fun ossUpload(host: String, key: String, policy: String, signature: String,
                  accessKeyId: String, data: ByteArray, mime: String): Boolean {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("key", key).addFormDataPart("policy", policy)
            .addFormDataPart("signature", signature).addFormDataPart("OSSAccessKeyId", accessKeyId)
            .addFormDataPart("file", "blob", data.toRequestBody(mime.toMediaType())).build()
        val req = Request.Builder().url(host).post(body).build()
        // True only for status 200–299; the reply body is ignored.
        client.newCall(req).execute().use { return it.isSuccessful }
    }
}
