package com.artifex.mupdfdemo;

/** Stand-in for the MuPDF viewer's file picker (the MuPDF viewer is not served): its support interface. */
public abstract class FilePicker {

	public interface FilePickerSupport {
		void performPickFor(FilePicker picker);
	}
}
