/*
 * Shows Strings as HTML: setText parses a String with Html.fromHtml and trims white space off both
 * ends, and LinkMovementMethod makes the links in the result react to taps.
 */
package com.elnobex.app.ui.core.library.richtext;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elnobex.app.utils.SpannedTextUtils;

/**
 * A TextView that shows a String as HTML, with its links tappable.
 */
public class RichTextView extends TextView {

	public RichTextView(Context context) {
		this(context, null);
	}

	public RichTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Only a String is parsed; text that already carries spans passes through, so nothing is
		// parsed twice.
		if (text instanceof String) {
			text = SpannedTextUtils.trim(Html.fromHtml((String) text));
		}
		super.setText(text, type);
	}
}
