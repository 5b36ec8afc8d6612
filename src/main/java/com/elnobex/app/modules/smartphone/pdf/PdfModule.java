/*
 * Lets the user browse PDF documents through up to two list levels and a reader page. The top
 * nodes come from the "data" settings; each becomes a list item typed "children" (a category
 * holding more nodes) or "pages" (a document), and selecting one either pushes a second list or
 * opens the reader. An int page state set through setCurrentPage drives setupActionbar and the
 * back handlers, which return to earlier pages by key through cachedPage. The reader page is
 * created once and then reused by handing it each newly chosen item.
 */
package com.elnobex.app.modules.smartphone.pdf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnobex.app.R;
import com.elnobex.app.modules.BaseFragment;
import com.elnobex.app.modules.smartphone.BaseSmartphoneFragment;
import com.elnobex.app.modules.smartphone.pdf.pages.PdfListPage;
import com.elnobex.app.modules.smartphone.pdf.pages.ReaderPageNative;
import com.elnobex.app.modules.smartphone.pdf.pojo.PdfListPojo;
import com.elnobex.app.modules.smartphone.pdf.pojo.PdfPojoConverter;
import com.elnobex.app.services.events.actionbar.ChangeActionbarLayout;
import com.elnobex.app.ui.core.library.adapter.pojo.ListPojo;
import com.elnobex.app.ui.core.library.interfaces.IListPageModule;
import com.elnobex.app.ui.core.smarttap.SmartTapActions;
import com.artifex.mupdfdemo.PrintDialogActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.util.Ln;

public class PdfModule extends BaseSmartphoneFragment implements IListPageModule, IPdfPageModule {

	/**
	 * Page states for setCurrentPage and getCurrentPage; getPrevPage is compared against them to
	 * choose where back leads.
	 */
	private static final int LIST_FIRSTLEVEL = 1;
	private static final int LIST_SECONDLEVEL = 2;
	
	private static final int DETAIL = 3;
	
	protected View mModuleview;
	private View mContainer;

	private ReaderPageNative readerPage;


	/**
	 * Positions of the last chosen category and file, starting at -1; they are only written to the
	 * debug log.
	 */
	private int categoryIndex =-1;
	private int pdfFileIndex =-1;

	private String currentCategoryName;
	private String currentFileLog;
	private boolean mPrintEnabled;

	public PdfModule(HashMap<String, Object> settings) {
		super(settings);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		LayoutInflater layoutInflater = inflater;
		if (container != null) {
			// loadSettings runs only when a container exists, and its returned inflater replaces
			// the one passed in.
			layoutInflater = loadSettings(inflater, container.getContext());
		}

		mModuleview = layoutInflater.inflate(R.layout.module_generic, container, false);
		mContainer = mModuleview.findViewById(R.id.pageContainer);		
		
		
		// show first page
		setCurrentPage(LIST_FIRSTLEVEL);
		
		return mModuleview;
	}

	@Override
	protected void onSettingsLoaded(HashMap<String, Object> jsonObjects) {
		// The first list is built only once settings have arrived, since it reads mSettings.
		showFirstLevelList();
	}

	@SuppressWarnings("unchecked")
	protected void showFirstLevelList() {
		// load local cache
		if (cachedPage("list_categories_"+mId)) return;
		// create pojo list
		List<ListPojo> elements = new ArrayList<ListPojo>();
		HashMap<String, Object> data = (HashMap<String, Object>) mSettings.get("data");
		List<HashMap<String, Object>> nodes = (List<HashMap<String, Object>>)data.get("nodes");
		// The value is unboxed, so "printingEnabled" must be present as a Boolean in the data map.
		mPrintEnabled =(Boolean)data.get("printingEnabled");
		for (HashMap<String, Object> values : nodes) {
			// A node with a "pages" entry becomes a document item; every other node becomes a
			// category built from "children".
			Object pages = (values.get("pages"));
			if (pages ==null){
				elements.add(PdfPojoConverter.fromJsonToPojo(values, "children"));
			}else {
				elements.add(PdfPojoConverter.fromJsonToPojo(values, "pages"));
			}
		}

		// new list page
		PdfListPage page = new PdfListPage(this, "list"+mId, R.layout.module_pdf_list_item);
		page.setElements(elements);
		// and push page
		pushPage(page, "list_categories_"+mId);
		
		setCurrentPage(LIST_FIRSTLEVEL);
	}

	// ********************************************************* 
	// LIST PAGE HANDLING 
	// ********************************************************* 
	@SuppressWarnings("unchecked")
	@Override
	public void onItemSelected(String listId, ListPojo element, int position) {

		// Dispatches on the converted item's type string; an item of any other type does nothing.
		PdfListPojo item = (PdfListPojo) element;

		List<HashMap<String, Object>> children = item.children;

		if(item.type.equals("children")){

			currentCategoryName = item.title ;
			logTrackView(currentCategoryName, currentCategoryName);
			PdfListPage page = new PdfListPage(this, "list"+mId, R.layout.module_pdf_list_item);
			setCurrentPage(LIST_SECONDLEVEL);
			List<PdfListPojo> elements = new ArrayList<PdfListPojo>();
			for (HashMap<String, Object> values : children) {
				// At this level the test is reversed: a node with a "children" entry is a category
				// and every other node is a document.
				if (values.get("children")!=null){
					elements.add(PdfPojoConverter.fromJsonToPojo(values, "children"));
				}else  {
					elements.add(PdfPojoConverter.fromJsonToPojo(values, "pages"));
				}
			}
			categoryIndex = position;
			page.setElements(elements);
			// Pushed under the "list_files_" key so onReaderPageBack can restore this list later.
			pushPage(page, "list_files_"+mId,true);

		}else if (item.type.equals("pages")) {

			currentFileLog = item.title;
			logTrackView(currentFileLog, currentCategoryName);
			setCurrentPage(DETAIL);
			pdfFileIndex = position;
			// After the first document the same reader is reused: it gets the new item, refreshes,
			// and is shown again from cache under the detail key instead of being pushed anew.
			if (readerPage != null) {
				readerPage.setElements(item, mId);
				readerPage.updateUI();
				cachedPage("detail_" + mId);
			} else {
				readerPage = new ReaderPageNative(this, item);
				pushPage(readerPage, "detail_" + mId, true);
			}
			Ln.d("CATEGORY"+ categoryIndex);
			Ln.d("FILE"+ pdfFileIndex);
		}
	}

	@Override
	public void setupActionbar() {
		// The first list gets the default bar, the detail page the print bar, and the second list
		// a back bar titled with the category name that returns to the first list.
		if(LIST_FIRSTLEVEL == getCurrentPage()){
			//First level list
			super.setupActionbar();
		}else if (DETAIL == getCurrentPage()) {
			//detail page
			handleDetailPage();
		}else{
			//second level list
			addBackActionbar(new BaseFragment.IBackListener() {

				@Override
				public void onBack() {
					// go one page back
					setReverseAnimation();
					logTrackView();
					setCurrentPage(LIST_FIRSTLEVEL);
					cachedPage("list_categories_"+mId);
				}
			}, currentCategoryName);
		}
		
		// The file manager cache for this module id is cleaned after every actionbar setup.
		mFilemanager.cleanCache(mId);
	}

	private void handleDetailPage(){
		// Maps actionbar view ids to click handlers; print and help map to null when printing is
		// disabled, and the second back button maps to null unless the reader was opened from a
		// second-level list.
		Map<Integer, View.OnClickListener> listeners = new HashMap<Integer, View.OnClickListener>();
		// normal back button
		listeners.put(R.id.back_button, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onReaderPageBack();
			}
		}); 
 
		if (!mPrintEnabled){
			listeners.put(R.id.print, null);
			listeners.put(R.id.help, null);
		}else{
			listeners.put(R.id.print, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Resolves the reader's current item URL to a local file through the file
					// manager, then hands it as a file URI with the PDF MIME type to the print
					// activity, titled with the file name.
					PdfListPojo itemDAta = readerPage.getData();
					String filename = mFilemanager.getRemoteFilename(itemDAta.fileUrl);
					File f = mFilemanager.getRemoteFile(filename);

					Intent printIntent = new Intent(getActivity(), PrintDialogActivity.class);
					printIntent.setDataAndType(Uri.parse("file://" + f.getAbsolutePath()), "application/pdf");
					printIntent.putExtra("title", filename);
					startActivity(printIntent);				}
			});

			listeners.put(R.id.help, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Help opens a fixed web page through SmartTapActions.
					SmartTapActions.doShowWeblink(getActivity(), "https://support.google.com/chrome/answer/1069693");
				}
			});
		}
		// This extra back button jumps straight to the first list and gets a listener only when
		// the reader was opened from a second-level list.
		if (getPrevPage()==LIST_SECONDLEVEL) {
			// special back button
			listeners.put(R.id.back_back_button, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// back one page
					logTrackView();
					setReverseAnimation();
					setCurrentPage(LIST_FIRSTLEVEL);
					cachedPage("list_categories_"+mId);
				}
			});
		} else {
			listeners.put(R.id.back_back_button, null);
		}

		mEventManager.fire(new ChangeActionbarLayout(mTitle, R.layout.actionbar_pdf_print, listeners));
	}
	/**
	 * Back from the reader: an open zoom is closed first and consumes the press; otherwise the
	 * previous state decides whether the first list or the files list is restored from cache. The
	 * reverse animation is set before the zoom check, so it is set even when only the zoom closes.
	 */
	public void onReaderPageBack(){
		setReverseAnimation();
		// first try to close zoom
		if (readerPage!=null && readerPage.closeZoom()) {
			return ;
		}
		logTrackView(currentCategoryName, currentCategoryName);
		// go back to first or second level of list
		if(LIST_FIRSTLEVEL == getPrevPage()){
			setCurrentPage(LIST_FIRSTLEVEL);
			cachedPage("list_categories_"+mId);
		}else{
			setCurrentPage(LIST_SECONDLEVEL);
			cachedPage("list_files_"+mId);
		}
	}
	
	@Override
	public void onItemDownload(String element) {
		// Logs a "download_pdf" event carrying the element string and the module alias.
		logEvent("download_pdf", element, mAlias);
	}
	

}
