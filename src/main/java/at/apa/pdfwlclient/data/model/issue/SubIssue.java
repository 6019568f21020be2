package at.apa.pdfwlclient.data.model.issue;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import java.util.ArrayList;
import java.time.LocalDate;
import java.util.List;

/**
 * One mutation of an issue (the main issue is the first); its pages and sections have their own tables.
 */
@Entity(primaryKeys = {"id", "owningIssueId"})
public class SubIssue {
    @NonNull
    public String id = "";
    @NonNull
    public String owningIssueId = "";
    public String directory;
    public String pathOfIssueXml;
    public String mutationName;
    public String mutationShortcut;
    public String contentType;
    public String issueName;
    public LocalDate issueDate;
    public String thumbnailUrl;
    public String sectionXml;

    @Ignore
    public List<Page> pageList = new ArrayList<>();
    @Ignore
    public List<Section> sectionList = new ArrayList<>();

    public SubIssue() {
    }

    @Ignore
    public SubIssue(@NonNull String id, @NonNull String owningIssueId, String directory, String pathOfIssueXml,
                    String mutationName, String mutationShortcut, String contentType, String issueName,
                    LocalDate issueDate, String thumbnailUrl, String sectionXml) {
        this.id = id;
        this.owningIssueId = owningIssueId;
        this.directory = directory;
        this.pathOfIssueXml = pathOfIssueXml;
        this.mutationName = mutationName;
        this.mutationShortcut = mutationShortcut;
        this.contentType = contentType;
        this.issueName = issueName;
        this.issueDate = issueDate;
        this.thumbnailUrl = thumbnailUrl;
        this.sectionXml = sectionXml;
    }

    /** The path of the issue XML this sub-issue was parsed from. */
    public String getXmlPath() { return pathOfIssueXml; }

    /** The issue name when there is one, else the mutation name. */
    public String getIssueOrMutationName() {
        return issueName != null && !issueName.isEmpty() ? issueName : mutationName;
    }
}
