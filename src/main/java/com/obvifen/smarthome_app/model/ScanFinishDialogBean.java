/*
 * Plain holder for a dialog's title and content text.
 */
package com.obvifen.smarthome_app.model;

public class ScanFinishDialogBean {


	public String title;
	public String content;

}
