/*
 * Orders PanFiles by size, largest first, so size 10 sorts before size 3.
 */
package com.zenrarex.pan

class SizeDescComparator : Comparator<MainActivity.PanFile> {
    override fun compare(a: MainActivity.PanFile, b: MainActivity.PanFile) = compareValues(b.size, a.size)
}
