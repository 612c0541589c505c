package com.renvenix.x431pro.activity.diagnose.caricon;

import android.widget.AdapterView;

/**
 * Taps and long presses on the software icons of the diagnose grid.
 */
public interface ItemClickListener extends AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
}
