package com.xuexiang.xui.widget.dialog.materialdialog;

/**
 * A small stand-in for the XUI library's DialogAction, written for this app: the dialog buttons.
 */
public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
