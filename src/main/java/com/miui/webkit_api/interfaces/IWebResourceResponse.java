package com.miui.webkit_api.interfaces;

import java.io.InputStream;
import java.util.Map;

/**
 * Status, reason phrase, headers, MIME type, encoding and a data stream, each with a setter and a
 * getter. Status code and reason phrase are set together in one call.
 */
public interface IWebResourceResponse {
	/**
	 * Set the status code and reason phrase.
	 * 
	 * @param statusCode
	 *            The status code of the response.
	 * @param reasonPhrase
	 *            The phrase to describe the status code.
	 */
	void setStatusCodeAndReasonPhrase(int statusCode, String reasonPhrase);

	/**
	 * @return The status code of the response.
	 */
	int getStatusCode();

	/**
	 * @return The description of the status code.
	 */
	String getReasonPhrase();

	/**
	 * Sets the headers of the response.
	 * 
	 * @param headers
	 *            Map from header names to their values.
	 */
	void setResponseHeaders(Map<String, String> headers);

	/**
	 * @return The headers of the response.
	 */
	Map<String, String> getResponseHeaders();

	/**
	 * @return The response's data.
	 */
	InputStream getData();

	/**
	 * Sets the resource response's MIME type, for example text/html
	 * 
	 * @param mimeType
	 *            The resource response's MIME type
	 */
	void setMimeType(String mimeType);

	/**
	 * @return The resource response's MIME type, for example text/html
	 */
	String getMimeType();

	/**
	 * Sets the resource response's encoding, for use with text/html, e.g.
	 * UTF-8.
	 * 
	 * @param encoding
	 *            The resource response's encoding
	 */
	void setEncoding(String encoding);

	/**
	 * @return The resource response's encoding
	 */
	String getEncoding();

	/**
	 * Set the data of the response.
	 * 
	 * @param data
	 *            The input stream that provides the data.
	 */
	void setData(InputStream data);

	/**
	 * Returns the object behind this interface as a plain Object, so callers must cast it to the
	 * type they expect.
	 */
	Object getObject();
}
