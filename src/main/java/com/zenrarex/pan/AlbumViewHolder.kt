/*
 * Bare RecyclerView holder around a LinearLayout, with no fields or binding logic of its own.
 */
package com.zenrarex.pan

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

class AlbumViewHolder(layout: LinearLayout) : RecyclerView.ViewHolder(layout)
