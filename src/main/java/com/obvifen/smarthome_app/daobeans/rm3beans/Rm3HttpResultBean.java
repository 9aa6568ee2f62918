package com.obvifen.smarthome_app.daobeans.rm3beans;

/**
 * An IR proxy answer: the context (properties of the controlled endpoint) and the event.
 */
public class Rm3HttpResultBean {

    private Rm3HttpContextBean context;
    private Rm3HttpEventBean event;

    public Rm3HttpContextBean getContext() {
        return context;
    }

    public Rm3HttpEventBean getEvent() {
        return event;
    }
}
