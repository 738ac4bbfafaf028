package com.zenrarex.pan

/** Orders files by name, ignoring case. */
class NameComparator : Comparator<MainActivity.PanFile> {
    override fun compare(a: MainActivity.PanFile, b: MainActivity.PanFile) = a.name.lowercase().compareTo(b.name.lowercase())
}
