/*
 * Room entity for one issue row. The no-argument constructor and public fields let Room build and
 * fill instances. The other constructor fills every stored column except isActive and
 * visibilityDate, which keep false and null. subIssueList is not a column, so an Issue read from
 * the table starts with an empty list.
 */
package at.apa.pdfwlclient.data.model.issue;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A downloaded issue as stored in the Room table Issue; its sub-issues are kept in their own table.
 */
@Entity
public class Issue {
    /**
     * The sole primary key, so each stored issue needs a distinct id. The "" default keeps the
     * field non-null while Room fills an instance made by the no-argument constructor.
     */
    @PrimaryKey
    @NonNull
    public String id = "";
    /**
     * Boxed types such as Long, Double and Integer allow null columns. The primitive booleans
     * always hold a value and default to false.
     */
    public Long bytesOfAllZips;
    public boolean readable;
    public boolean markedForDeletion;
    public Date saveDate;
    public boolean isFullyDownloaded;
    public String bezugsArt;
    public String banderoleUrl;
    public String statsId;
    public Double width;
    public Double height;
    public Integer newsItemCount;
    public Integer pageCount;
    public boolean isActive;
    public Date visibilityDate;

    /**
     * Room skips this field, so it is empty until code outside the entity adds sub-issues.
     */
    @Ignore
    public List<SubIssue> subIssueList = new ArrayList<>();

    public Issue() {
    }

    @Ignore
    public Issue(@NonNull String id, Long bytesOfAllZips, boolean readable, boolean markedForDeletion, Date saveDate,
                 boolean isFullyDownloaded, String bezugsArt, String banderoleUrl, String statsId, Double width,
                 Double height, Integer newsItemCount, Integer pageCount) {
        this.id = id;
        this.bytesOfAllZips = bytesOfAllZips;
        this.readable = readable;
        this.markedForDeletion = markedForDeletion;
        this.saveDate = saveDate;
        this.isFullyDownloaded = isFullyDownloaded;
        this.bezugsArt = bezugsArt;
        this.banderoleUrl = banderoleUrl;
        this.statsId = statsId;
        this.width = width;
        this.height = height;
        this.newsItemCount = newsItemCount;
        this.pageCount = pageCount;
    }

    @NonNull
    public String getId() { return id; }

    public boolean isReadable() { return readable; }

    public boolean isMarkedForDeletion() { return markedForDeletion; }

    /**
     * Reads the same field as isDownloaded, so both always agree.
     */
    public boolean isFullyDownloaded() { return isFullyDownloaded; }

    public void setFullyDownloaded(boolean fullyDownloaded) { isFullyDownloaded = fullyDownloaded; }

    /** An issue counts as downloaded once all its files are. */
    public boolean isDownloaded() { return isFullyDownloaded; }
}
