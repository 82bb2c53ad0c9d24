/*
 * Carries one magazine row through the DAO, with plain accessors and no logic. It does not
 * override equals, so two copies of the same magazine are not equal, unlike Issue.
 */
package com.galvador.magapp.models;

import java.util.Date;

/**
 * A magazine from the publisher's API. A sub-magazine has its parent's id in parentId; a primary
 * magazine has 0.
 */
public class Magazine {
    private int id;
    private int parentId;
    private String name;
    private String blurb;
    /**
     * logoUrl and advertUrl hold image addresses; MagazineDownloaderTest expects the import to
     * rewrite them with a density prefix such as standard_ or retina_.
     */
    private String logoUrl;
    private String latestNewsLink;
    private String advertUrl;
    private String advertLink;
    /**
     * May be null; Converters keeps it null in the last_updated column, as AppDaoTest checks after
     * an update.
     */
    private Date lastUpdated;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBlurb() {
        return blurb;
    }

    public void setBlurb(String blurb) {
        this.blurb = blurb;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLatestNewsLink() {
        return latestNewsLink;
    }

    public void setLatestNewsLink(String latestNewsLink) {
        this.latestNewsLink = latestNewsLink;
    }

    public String getAdvertUrl() {
        return advertUrl;
    }

    public void setAdvertUrl(String advertUrl) {
        this.advertUrl = advertUrl;
    }

    public String getAdvertLink() {
        return advertLink;
    }

    public void setAdvertLink(String advertLink) {
        this.advertLink = advertLink;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
