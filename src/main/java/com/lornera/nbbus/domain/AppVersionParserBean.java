/*
 * Extends ElementParserBean with one content object holding two version strings, one per mobile
 * platform; the getters and setters only store and return references and never parse or compare
 * the strings.
 */
package com.lornera.nbbus.domain;

import com.lornera.elementlib.domain.ElementParserBean;

public class AppVersionParserBean extends ElementParserBean {
    private AppVersion content;

    /**
     * Versions stay as text, so any ordering is left to the caller; compared as strings, "10"
     * sorts before "9".
     */
    public class AppVersion {
        private String IOS_VERSION;
        private String ANDROID_VERSION;

        public String getIOS_VERSION() {
            return IOS_VERSION;
        }

        public void setIOS_VERSION(String IOS_VERSION) {
            this.IOS_VERSION = IOS_VERSION;
        }

        public String getANDROID_VERSION() {
            return ANDROID_VERSION;
        }

        public void setANDROID_VERSION(String ANDROID_VERSION) {
            this.ANDROID_VERSION = ANDROID_VERSION;
        }
    }

    public AppVersion getContent() {
        return content;
    }

    public void setContent(AppVersion content) {
        this.content = content;
    }

}
