/*
 * Shows one list of albums followed by files from a remote API, and lets the user sort files,
 * delete one file, select several for deletion, or rename and delete an album. Loading runs on a
 * one-thread executor and hands its results back through a main-looper handler, so albums, files
 * and the adapter are only changed on the UI thread. The options menu is rebuilt from multiMode,
 * and its item ids double as indices into the comparator list.
 */
package com.zenrarex.pan

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.Executors

class MainActivity : Activity() {
    data class PanFile(val id: Long, val name: String, val size: Long, val created: Long)

    val pool = Executors.newSingleThreadExecutor()
    val handler = Handler(Looper.getMainLooper())
    /**
     * Holds ids of files ticked in multi mode; because they are ids rather than positions, a
     * selection still matches the same files after a re-sort.
     */
    val sel = mutableSetOf<Long>()
    var multiMode = false
    private var order: Comparator<PanFile> = CreatedDescComparator()
    private var albums = listOf<String>()
    private var files = listOf<PanFile>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(RecyclerView(this).also { it.layoutManager = LinearLayoutManager(this); it.adapter = adapter })
        load()
    }

    fun toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    fun load() {
        // Both arrays are parsed off the main thread; any failure, network or JSON, ends in the
        // toast and leaves the current lists unchanged.
        pool.execute {
            try {
                val r = Api.get("/api/list"); val d = r.getJSONArray("dirs"); val f = r.getJSONArray("files")
                val ds = List(d.length()) { d.getString(it) }
                val fs = List(f.length()) { f.getJSONObject(it).run { PanFile(getLong("id"), getString("name"), getLong("size"), getLong("created")) } }
                handler.post { albums = ds; files = fs; sort() }
            } catch (_: Exception) { handler.post { toast("网络错误") } }
        }
    }

    fun exitMulti() = invalidateOptionsMenu()

    /**
     * Only files are reordered; albums keep the server's order and always sit above the files.
     */
    private fun sort() { files = files.sortedWith(order); adapter.notifyDataSetChanged() }

    private fun confirm(msg: String, action: () -> Unit) { AlertDialog.Builder(this).setMessage(msg).setPositiveButton("删除") { _, _ -> action() }.setNegativeButton("取消", null).show() }

    private fun editAlbum(name: String) {
        val e = EditText(this).apply { setText(name) }
        AlertDialog.Builder(this).setView(e).setPositiveButton("重命名") { _, _ -> DirRenameAction(this, name)(e.text.toString()) }
            .setNeutralButton("删除") { _, _ -> DirDeleteAction(this, name)() }.setNegativeButton("取消", null).show()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        (if (multiMode) listOf("删除所选") else listOf("按名称", "按大小", "按时间")).forEachIndexed { i, t -> menu.add(0, i, i, t) }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // In multi mode any item asks to delete the selection; otherwise the item id, 0 to 2 from
        // onCreateOptionsMenu, picks the comparator at the same index as its title.
        if (multiMode) confirm("删除所选？", MultiDeleteAction(this)) else { order = listOf(NameComparator(), SizeDescComparator(), CreatedDescComparator())[item.itemId]; sort() }
        return true
    }

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // Albums come first, then files: with 2 albums and 3 files, position 3 is files[1].
        override fun getItemCount() = albums.size + files.size
        override fun getItemViewType(position: Int) = if (position < albums.size) 0 else 1
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            if (viewType == 0) AlbumViewHolder(LinearLayout(parent.context).apply { addView(TextView(context)) }) else FileViewHolder(TextView(parent.context))

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val v = holder.itemView
            if (holder is AlbumViewHolder) { val d = albums[position]; ((v as LinearLayout).getChildAt(0) as TextView).text = "[相册] $d"; v.setOnClickListener { editAlbum(d) }; return }
            val f = files[position - albums.size]
            (v as TextView).text = (if (f.id in sel) "[✓] " else "") + "${f.name}  ${f.size} B"
            // sel.remove returns false when the id was absent, and the id is then added, so each
            // tap toggles the file.
            v.setOnClickListener { if (!multiMode) confirm("删除 ${f.name}？", FileDeleteAction(this@MainActivity, f)) else { if (!sel.remove(f.id)) sel += f.id; notifyItemChanged(position) } }
            // A long press enters multi mode with this file already selected and rebuilds the menu
            // into its single delete-selection item.
            v.setOnLongClickListener { multiMode = true; sel += f.id; invalidateOptionsMenu(); notifyItemChanged(position); true }
        }
    }
}
