/*
 * Drives MainActivity against a node stub server under Robolectric, seeding it with files written
 * as name:size and albums as bare names. The helpers wait for the single-thread pool and the main
 * looper before reading the rows back as text, so each assertion sees the list after all pending
 * work.
 */
package com.zenrarex.pan

import android.content.DialogInterface.*
import android.os.Looper.getMainLooper
import android.view.*
import android.widget.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    lateinit var server: Process
    lateinit var a: MainActivity

    fun start(vararg seed: String) {
        server = ProcessBuilder("node", "stubs/pan-server.js", *seed).start()
        System.setProperty("http.proxyHost", "127.0.0.1")
        // The stub prints its port as its first line. The proxy must be set before setupActivity,
        // because onCreate already calls load.
        System.setProperty("http.proxyPort", server.inputStream.bufferedReader().readLine())
        a = Robolectric.setupActivity(MainActivity::class.java)
    }

    @After fun stop() = server.destroy()

    // An empty task on the single-thread pool finishes only after all earlier tasks, and idling
    // then runs the posted callbacks. Three rounds cover work that schedules more work.
    fun settle() = repeat(3) { a.pool.submit {}.get(); shadowOf(getMainLooper()).idle() }
    fun rows() = settle().let { (shadowOf(a).contentView as ViewGroup).run { List(childCount) { getChildAt(it) } } }
    fun shown() = rows().joinToString(",") { shadowOf(it).innerText() }
    // Matches by substring and takes the first row, so a name must not occur inside an earlier
    // row's text.
    fun tap(name: String) = rows().first { name in shadowOf(it).innerText() }.performClick()
    fun menu(id: Int) = shadowOf(a).clickMenuItem(id)
    fun menuTitle() = shadowOf(a).optionsMenu.getItem(0).title
    fun press(button: Int = BUTTON_POSITIVE) = ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()

    @Test fun listsSortsAndDeletesFiles() {
        start("a:5", "Bb:1", "c:9", "d:2")
        assertEquals("d  2 B,c  9 B,Bb  1 B,a  5 B", shown())
        menu(1); assertEquals("c  9 B,a  5 B,d  2 B,Bb  1 B", shown())
        menu(0); tap("c"); press(); assertEquals("a  5 B,Bb  1 B,d  2 B", shown())
        // The long press selects a, d is tapped once and Bb twice, so Bb ends unselected.
        rows()[0].performLongClick(); listOf("d", "Bb", "Bb").forEach(::tap)
        assertEquals("[✓] a  5 B,Bb  1 B,[✓] d  2 B", shown()); assertEquals("删除所选", menuTitle())
        menu(0); press(); assertEquals("Bb  1 B", shown())
        assertEquals("按名称", menuTitle())
    }

    @Test fun editsAlbumsAndReportsFailures() {
        start("家", "旅行", "工作", "f:1")
        rename("旅行", "猫"); tap("家"); press(BUTTON_NEUTRAL)
        assertEquals("[相册] 工作,[相册] 猫,f  1 B", shown())
        // waitFor makes sure the stub is gone before load, so the request fails and the toast path
        // runs.
        server.destroyForcibly().waitFor(); a.load(); settle()
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast())
    }

    fun rename(name: String, to: String) {
        tap(name); (shadowOf(ShadowAlertDialog.getLatestAlertDialog()).view as EditText).setText(to); press()
    }
}
