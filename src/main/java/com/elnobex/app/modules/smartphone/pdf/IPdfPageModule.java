package com.elnobex.app.modules.smartphone.pdf;

public interface IPdfPageModule {

	/** a file of the module has been downloaded */
	void onItemDownload(String element);
}
