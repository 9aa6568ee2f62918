/*
 * Reads an OkHttp response body as XML with a SAX reader, lets AppVersionParser collect the
 * content, then passes that handler to onXmlParsed. Transport, parser setup, parse and read errors
 * all reach the abstract onFailure(Call, Throwable), and once the body stream has been opened it
 * is closed on both success and failure.
 */
package com.obvifen.smarthome_app.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import app.file.util.AppVersionParser;
import okhttp3.Callback;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Version HTTP 请求返回的callback
 */
public abstract class ScanChildViewHolderUnbinder implements Callback {

	@Override
	public void onFailure(Call requestHandle, IOException e) {
		// The cast picks the abstract Throwable overload; without it this method would call
		// itself.
		onFailure(requestHandle, (Throwable) e);
	}

	@Override
	public void onResponse(Call requestHandle, Response response) {
		AppVersionParser handler = new AppVersionParser();
        InputStream inputStream = null;
		try {
			inputStream = response.body().byteStream();
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			xmlReader.setContentHandler(handler);
			// 不加载外部实体
			xmlReader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			xmlReader.parse(new InputSource(inputStream));
			// Runs only after the whole document has parsed; a failed parse never reaches it.
			onXmlParsed(handler);
		} catch (ParserConfigurationException | SAXException
				| IOException e) {
			// The exception itself is passed, so onFailure receives the parse or read error.
			onFailure(requestHandle, e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}


    public abstract void onXmlParsed(AppVersionParser handler);

    public abstract void onFailure(Call requestHandle, Throwable e);
}
