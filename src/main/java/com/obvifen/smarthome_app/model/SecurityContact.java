/*
 * Serializable contact entry with type, phone, order, alias, registration flag, status, update
 * time and a random code, all held as strings.
 */
package com.obvifen.smarthome_app.model;

import java.io.Serializable;

public class SecurityContact implements Serializable{

	public String contactId;
	public String contactType;
	public String contactPhone;
	public String contactOrder;
	public String contactAlias;
	public String isRegister;
	public String statusCode;
	public String updateTime;
	public String randomcode;

}
