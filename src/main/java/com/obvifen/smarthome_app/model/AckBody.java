/*
 * Holds a message acknowledgement: the acknowledged message id and its status code.
 */
package com.obvifen.smarthome_app.model;

public class AckBody {
    public String messageId;
    public String statusCode;
}
