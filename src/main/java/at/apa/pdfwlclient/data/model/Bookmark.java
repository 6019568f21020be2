/*
 * Room entity for one bookmarked article, keyed by article id, holding the titles, issue, page and
 * add-on counts the list shows; Room builds rows with the empty constructor.
 */
package at.apa.pdfwlclient.data.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A bookmarked article, with what the bookmark list shows of it; serverId is the id on the
 * server's bookmark list.
 */
@Entity
public class Bookmark {
    @PrimaryKey
    @NonNull
    public String newsItemId = "";
    public String newsItemName;
    public String newsItemLead;
    public String issueId;
    public String issueTitle;
    public String issueDate;
    public String pageId;
    public String chapterTitle;
    public int addonCount;
    public int addonVideoCount;
    public int addonSlideshowCount;
    public int addonLinkCount;
    public String serverId;

    @Ignore
    public boolean readable;

    public Bookmark() {
    }

    @Ignore
    public Bookmark(@NonNull String newsItemId, String newsItemName, String newsItemLead) {
        this.newsItemId = newsItemId;
        this.newsItemName = newsItemName;
        this.newsItemLead = newsItemLead;
    }

    public boolean isReadable() { return readable; }
}
