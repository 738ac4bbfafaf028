/*
 * Orders PanFiles by created descending; swapping b and a in compareValues reverses the order.
 */
package com.zenrarex.pan

class RenderRecentComparator : Comparator<MainActivity.PanFile> {
    override fun compare(a: MainActivity.PanFile, b: MainActivity.PanFile) = compareValues(b.created, a.created)
}
