package com.renvenix.x431pro.widget.dialog;

/** The confirm dialog under its other name. */
public abstract class ConfirmDialog extends BaseConfirmDialog {
}
