/*
 * Room entity for one article row. Its three-part key lets the same article id be stored once per
 * owner within each issue. addOnList is not a column and starts empty on every instance.
 */
package at.apa.pdfwlclient.data.model.issue;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import java.util.ArrayList;
import java.util.List;

/**
 * An article. The same article is stored once for its page (ownerId = page id) and once for its
 * section (ownerId = section id, isParsedFromSectionXml), within one issue.
 */
@Entity(primaryKeys = {"id", "owningIssueId", "ownerId"})
public class NewsItem {
    // Part of the composite key, together with owningIssueId and ownerId. The "" defaults keep all
    // three non-null for Room's no-argument constructor.
    @NonNull
    public String id = "";
    @NonNull
    public String owningIssueId = "";
    @NonNull
    public String ownerId = "";
    public String toolbartag;
    public String customKey;
    public String html;
    public String mail;
    public String text;
    public String title;
    public String sharinglink;
    public String pageNumber;
    public String lead;
    // Stored as a primitive int, so an unset position is 0, not null.
    public int position;
    public String directory;
    public boolean isBookmarked;
    public Integer textChars;
    public String sectionId;
    public String pageId;
    public boolean isParsedFromSectionXml;

    // Room neither stores nor loads this list, so an article read from the table has no add-ons
    // until they are added.
    @Ignore
    public List<AddOn> addOnList = new ArrayList<>();

    public NewsItem() {
    }

    // Sets only the id and leaves owningIssueId and ownerId as "". Two such articles with the same
    // id therefore share one full key.
    @Ignore
    public NewsItem(@NonNull String id) {
        this.id = id;
    }

    // Fills every stored column. ownerId and isParsedFromSectionXml together mark whether this
    // copy belongs to a page or to a section.
    @Ignore
    public NewsItem(@NonNull String id, @NonNull String owningIssueId, @NonNull String ownerId, String toolbartag,
                    String customKey, String html, String mail, String text, String title, String sharinglink,
                    String pageNumber, String lead, int position, String directory, boolean isBookmarked,
                    Integer textChars, String sectionId, String pageId, boolean isParsedFromSectionXml) {
        this.id = id;
        this.owningIssueId = owningIssueId;
        this.ownerId = ownerId;
        this.toolbartag = toolbartag;
        this.customKey = customKey;
        this.html = html;
        this.mail = mail;
        this.text = text;
        this.title = title;
        this.sharinglink = sharinglink;
        this.pageNumber = pageNumber;
        this.lead = lead;
        this.position = position;
        this.directory = directory;
        this.isBookmarked = isBookmarked;
        this.textChars = textChars;
        this.sectionId = sectionId;
        this.pageId = pageId;
        this.isParsedFromSectionXml = isParsedFromSectionXml;
    }

    // These accessors read and write the isBookmarked and isParsedFromSectionXml fields directly.
    public boolean getBookmarked() { return isBookmarked; }

    public void setBookmarked(boolean bookmarked) { isBookmarked = bookmarked; }

    public boolean getParsedFromSectionXml() { return isParsedFromSectionXml; }

    public void setParsedFromSectionXml(boolean parsed) { isParsedFromSectionXml = parsed; }
}
