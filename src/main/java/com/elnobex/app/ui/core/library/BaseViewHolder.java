package com.elnobex.app.ui.core.library;

/**
 * Base of the row holders that adapters keep in a view's tag; reset clears what a recycled row
 * showed.
 */
public abstract class BaseViewHolder {
	public void reset() {
	}
}
