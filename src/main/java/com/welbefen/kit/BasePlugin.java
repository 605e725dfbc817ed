package com.welbefen.kit;

/** Base of the circle's plug-in renderers (e.g. the poll): they lay out their own view. */
public abstract class BasePlugin extends MessageRenderer {
}
