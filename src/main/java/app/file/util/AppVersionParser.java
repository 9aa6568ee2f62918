/*
 * SAX handler that turns a versions XML file into a list of AppVersion objects. startElement
 * clears one shared text buffer and, at each version tag, starts a new entry. characters collects
 * text that may arrive in several chunks. endElement stores the trimmed text in the current entry,
 * or at the closing version tag appends that entry to the list. getVersions gives the full list
 * only after parsing has finished.
 */
package app.file.util;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析版本文件：
 * &lt;versions&gt;&lt;version&gt;&lt;versionCode/&gt;&lt;versionName/&gt;&lt;description/&gt;
 * &lt;forceThreshhold/&gt;&lt;download/&gt;&lt;md5/&gt;&lt;/version&gt;...&lt;/versions&gt;
 */
public class AppVersionParser extends DefaultHandler {
    private final List<AppVersion> versions = new ArrayList<>();
    /**
     * Entry being built. It is null outside a version element, which is how endElement skips the
     * root and any text outside an entry.
     */
    private AppVersion current;
    private final StringBuilder text = new StringBuilder();

    public List<AppVersion> getVersions() {
        return versions;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
        if ("version".equals(qName)) {
            current = new AppVersion();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (current == null) {
            return;
        }
        String value = text.toString().trim();
        switch (qName) {
            case "version":
                versions.add(current);
                current = null;
                break;
            case "versionCode":
                // Integer.parseInt throws NumberFormatException on empty or non-numeric text, as
                // in an empty versionCode element, and that exception ends the whole parse.
                current.setVersionCode(Integer.parseInt(value));
                break;
            case "versionName":
                current.setVersionName(value);
                break;
            case "description":
                current.setDescription(value);
                break;
            case "forceThreshhold":
                current.setForceThreshhold(Integer.parseInt(value));
                break;
            case "download":
                current.setDownload(value);
                break;
            case "md5":
                current.setMd5(value);
                break;
        }
    }
}
