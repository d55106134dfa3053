/*
 * Holds an ad's data behind getters with no setters: an Imgs wrapping the image source, the click
 * URL, an action code, and WebTracks with four URL lists.
 */
package com.cyjh.share.bean.response;

import java.util.List;

/**
 * A Fengling ad: its image, click URL, action (12 downloads an APK) and track URLs.
 */
public class FengLingAdInfo {
    /**
     * No constructor sets these, so each object field stays null and actionName stays 0 until the
     * object is filled.
     */
    private Imgs imgs;
    private String clickUrl;
    private int actionName;
    private WebTracks webTracks;

    public Imgs getImgs() {
        return imgs;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public int getActionName() {
        return actionName;
    }

    public WebTracks getWebTracks() {
        return webTracks;
    }

    public static class Imgs {
        private String src;

        public String getSrc() {
            return src;
        }
    }

    /**
     * Impression, click, download and install track URLs.
     */
    public static class WebTracks {
        /**
         * Each list is null when not filled, so callers must check before iterating.
         */
        private List<String> imptrackUrls;
        private List<String> ctrackUrls;
        private List<String> dstrackUrls;
        private List<String> istrackUrls;

        public List<String> getImptrackUrls() {
            return imptrackUrls;
        }

        public List<String> getCtrackUrls() {
            return ctrackUrls;
        }

        public List<String> getDstrackUrls() {
            return dstrackUrls;
        }

        public List<String> getIstrackUrls() {
            return istrackUrls;
        }
    }
}
