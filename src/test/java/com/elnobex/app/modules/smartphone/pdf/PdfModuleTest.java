/*
 * Robolectric tests of the PDF module. settings writes a module configuration with two categories,
 * the first holding one file at the given URL. openFile walks categories, files and the detail
 * page and returns the document wrapper. One test serves a three-page PDF made with PDFBox and
 * checks the reader, thumbnails, print, help, and that a failing stream leaves the wrapper empty.
 * The other checks that bytes that are not a PDF render nothing.
 */
package com.elnobex.app.modules.smartphone.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.artifex.mupdfdemo.MuPDFReaderView;
import com.artifex.mupdfdemo.PrintDialogActivity;
import com.elnobex.app.TestApp;
import com.elnobex.app.R;
import com.elnobex.app.activity.smarttap.WeblinkActivity;
import com.elnobex.app.modules.smartphone.pdf.pages.ReaderPageNative;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import org.apache.commons.io.FileUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PdfModuleTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String file(String title, String url) {
		// Each file entry uses its title as identifier and has an empty pages array.
		return "{\"identifier\":\"" + title + "\",\"title\":\"" + title + "\",\"caption\":\"c\",\"dateList\":\"d\",\"fileURL\":\"" + url + "\",\"pages\":[]}";
	}

	private void settings(String firstFileUrl) throws Exception {
		// The second category's local file is only counted, never opened.
		TestApp.content("json/demo/modules/pdf.json", ("{\"data\":{\"printingEnabled\":true,\"nodes\":["
				+ "{\"identifier\":\"a\",\"title\":\"Remote\",\"children\":[" + file("Three", firstFileUrl) + "]},"
				+ "{\"identifier\":\"b\",\"title\":\"Local\",\"children\":[" + file("Two", "pdf/two.pdf") + "]}]}}").getBytes("UTF-8"));
	}

	/** Opens category 0, then its file 0; returns the reader page's document wrapper. */
	private ViewGroup openFile(FragmentActivity activity) throws Exception {
		PdfModule module = (PdfModule) activity.getSupportFragmentManager().findFragmentByTag("pdf");
		ListView categories = (ListView) TestApp.page(module, "list_categories_pdf");
		assertEquals(2, categories.getAdapter().getCount());
		// A null view with position and id 0 picks the first category, and then the first file.
		categories.performItemClick(null, 0, 0);
		ListView files = (ListView) TestApp.page(module, "list_files_pdf");
		files.performItemClick(null, 0, 0);
		return (ViewGroup) TestApp.page(module, "detail_pdf").findViewById(R.id.pdf_documentwrapper);
	}

	@Test
	public void remoteFileOpensInReaderWithThumbnailsPrintAndHelp() throws Exception {
		File served = tmp.newFolder();
		PDDocument doc = new PDDocument();
		// Three blank pages give the three thumbnails counted below.
		for (int i = 0; i < 3; i++) {
			doc.addPage(new PDPage());
		}
		doc.save(new File(served, "three.pdf"));
		doc.close();
		settings(TestApp.serve(served) + "three.pdf");
		FragmentActivity activity = TestApp.start("pdf");
		final ViewGroup wrapper = openFile(activity);

		final MuPDFReaderView reader = TestApp.waitFor(new Callable<MuPDFReaderView>() {
			@Override
			public MuPDFReaderView call() {
				// The reader appears as the wrapper's first child once the file is loaded; until
				// then the callable returns null.
				return wrapper.getChildCount() == 0 ? null : (MuPDFReaderView) wrapper.getChildAt(0);
			}
		});
		// The download event carries the file's title.
		assertTrue(ShadowLog.getLogs().toString().contains("TRACK EVENT download_pdf|Three|"));

		// Clicking the reader shows the thumbnail strip, and picking thumbnail 2 moves the reader
		// to page index 2.
		reader.performClick();
		final ListView thumbnails = (ListView) activity.findViewById(R.id.pdf_thumbnailpreview);
		TestApp.waitFor(new Callable<Object>() {
			@Override
			public Object call() {
				return thumbnails.getAdapter();
			}
		});
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pdf_scrollview).getVisibility());
		assertEquals(3, thumbnails.getAdapter().getCount());
		thumbnails.performItemClick(null, 2, 2);
		assertEquals(2, reader.getDisplayedViewIndex());

		assertEquals(View.VISIBLE, activity.findViewById(R.id.back_back_button).getVisibility());
		activity.findViewById(R.id.print).performClick();
		Intent print = shadowOf(activity).getNextStartedActivity();
		assertEquals(PrintDialogActivity.class.getName(), print.getComponent().getClassName());
		// The print intent's data path must name a file that exists on disk.
		assertTrue(new File(print.getData().getPath()).isFile());
		activity.findViewById(R.id.help).performClick();
		assertEquals(WeblinkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		ReaderPageNative page = (ReaderPageNative) activity.getSupportFragmentManager().findFragmentByTag("pdf").getChildFragmentManager().findFragmentByTag("detail_pdf");
		// Every read of this stream fails, and the wrapper must end with no child.
		page.createUI(new InputStream() {
			@Override
			public int read() throws IOException {
				throw new IOException("read failed");
			}
		});
		assertEquals(0, wrapper.getChildCount());
	}

	@Test
	public void bufferThatIsNotPdfShowsNothing() throws Exception {
		TestApp.content("pdf/bad.pdf", "not a pdf".getBytes("UTF-8"));
		settings("pdf/bad.pdf");
		assertEquals(0, openFile(TestApp.start("pdf")).getChildCount());
	}
}
