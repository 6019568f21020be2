/*
 * Room entity for a section row, keyed by id together with the owning issue. newsItemList is not a
 * column, so a section read from the table starts with no news items.
 */
package at.apa.pdfwlclient.data.model.issue;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import java.util.ArrayList;
import java.util.List;

/**
 * A section (ressort) of a sub-issue; its news items are kept in their own table.
 */
@Entity(primaryKeys = {"id", "owningIssueId"})
public class Section {
    @NonNull
    public String id = "";
    @NonNull
    public String owningIssueId = "";
    public String title;
    public String sectionXml;
    public String color;
    // Primitive int and boolean columns, so an unset position is 0 and an unset complete is false.
    public int position;
    public String directory;
    public boolean complete;
    public String subIssueId;

    @Ignore
    public List<NewsItem> newsItemList = new ArrayList<>();

    public Section() {
    }

    // @Ignore makes Room use the no-argument constructor; this one fills every stored column.
    @Ignore
    public Section(@NonNull String id, @NonNull String owningIssueId, String title, String sectionXml, String color,
                   int position, String directory, boolean complete, String subIssueId) {
        this.id = id;
        this.owningIssueId = owningIssueId;
        this.title = title;
        this.sectionXml = sectionXml;
        this.color = color;
        this.position = position;
        this.directory = directory;
        this.complete = complete;
        this.subIssueId = subIssueId;
    }
}
