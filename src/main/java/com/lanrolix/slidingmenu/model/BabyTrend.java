/*
 * Holder for one trend entry: trendType selects which payload applies, speakTread for SEPAK or
 * appraiseTrend for APPRAISE.
 */
package com.lanrolix.slidingmenu.model;

public class BabyTrend {
    public static final int SEPAK = 1;
    public static final int APPRAISE = 2;
    /**
     * Set separately from the payloads; it defaults to 0, which matches neither constant, and
     * nothing stops both payloads from being set.
     */
    private int trendType;
    private TaSpeak speakTread;
    private MsgAppraise appraiseTrend;

    public int getTrendType() {
        return trendType;
    }

    public void setTrendType(int trendType) {
        this.trendType = trendType;
    }

    public TaSpeak getSpeakTread() {
        return speakTread;
    }

    public void setSpeakTread(TaSpeak speakTread) {
        this.speakTread = speakTread;
    }

    public MsgAppraise getAppraiseTrend() {
        return appraiseTrend;
    }

    public void setAppraiseTrend(MsgAppraise appraiseTrend) {
        this.appraiseTrend = appraiseTrend;
    }


}
