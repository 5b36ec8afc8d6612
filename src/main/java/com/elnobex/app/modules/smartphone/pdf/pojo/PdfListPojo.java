package com.elnobex.app.modules.smartphone.pdf.pojo;

import com.elnobex.app.ui.core.library.adapter.pojo.ListPojo;

import java.util.HashMap;
import java.util.List;

/**
 * A category ("children": its files) or a file ("pages") of the PDF module.
 */
public class PdfListPojo extends ListPojo {

	public String thumbnail;
	public String fileUrl;
	public List<HashMap<String, Object>> children;
	public Boolean remoteUrl;
	public String type;
}
