package com.obvifen.smarthome_app.daobeans.scenetaskbeans;

import java.util.List;

/**
 * A recommended scene template and the results it sets.
 */
public class TemplateDeviceBean {
    private String templateDescription;
    private List<ItemResultBean> templateData;

    public String getTemplateDescription() {
        return templateDescription;
    }

    public List<ItemResultBean> getTemplateData() {
        return templateData;
    }
}
