package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;

/**
 * Stand-in for the MuPDF viewer's native core (the MuPDF viewer is not served). The buffer is
 * opened with PDFBox, so page count and page sizes are the document's own and a buffer that is
 * not a PDF throws; pages are drawn plainly (white).
 */
public class MuPDFCore {

	private PointF[] mPageSizes = new PointF[0];
	private boolean mNeedsPassword;

	public MuPDFCore(Context context, byte[] buffer, String magic) throws Exception {
		try {
			PDDocument doc = PDDocument.load(buffer);
			try {
				mPageSizes = new PointF[doc.getNumberOfPages()];
				for (int i = 0; i < mPageSizes.length; i++) {
					PDRectangle box = doc.getPage(i).getMediaBox();
					mPageSizes[i] = new PointF(box.getWidth(), box.getHeight());
				}
			} finally {
				doc.close();
			}
		} catch (InvalidPasswordException e) {
			mNeedsPassword = true;
		}
	}

	public int countPages() {
		return mPageSizes.length;
	}

	public PointF getPageSize(int page) {
		return mPageSizes[page];
	}

	/** Releases the document: the core has no pages after this. */
	public void onDestroy() {
		mPageSizes = new PointF[0];
	}

	public boolean needsPassword() {
		return mNeedsPassword;
	}

	public void drawPage(Bitmap bm, int page, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH, Cookie cookie) {
		bm.eraseColor(Color.WHITE);
	}

	/** A drawing's handle (the native core uses it to abort a drawing). */
	public class Cookie {
	}
}
