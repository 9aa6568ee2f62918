/*
 * Minimal serializable response that carries only a code and a message string.
 */
package com.obvifen.smarthome_app.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
	private static final long serialVersionUID = -2063716042021137146L;
	public String code;
	public String message;
}
