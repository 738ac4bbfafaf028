/*
 * Bare RecyclerView holder wrapping any View, with no fields or binding of its own.
 */
package com.zenrarex.pan

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FileViewHolder(view: View) : RecyclerView.ViewHolder(view)
