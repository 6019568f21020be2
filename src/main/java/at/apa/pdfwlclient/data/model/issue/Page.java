/*
 * Room entity for a page row, keyed by id together with the owning issue. The same page id can
 * therefore appear once in each issue. The class has no explicit constructor, so Room uses Java's
 * default one. blockList, newsItemList and fullyLoadedInPDFReader are not columns and reset on
 * each read.
 */
package at.apa.pdfwlclient.data.model.issue;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import java.util.ArrayList;
import java.util.List;

/**
 * One PDF page of a sub-issue, with its blocks and news items (kept in their own tables).
 */
@Entity(primaryKeys = {"id", "owningIssueId"})
public class Page {
    @NonNull
    public String id = "";
    @NonNull
    public String owningIssueId = "";
    public String subIssueId;
    public String directory;
    public String pageXml;
    public String pdf;
    public String thumbnail;
    public String number;
    public String chapter;
    // Boxed Booleans, so these columns may be null, unlike complete, which defaults to false.
    public Boolean isDoublePage;
    public Boolean isAdPage;
    public String customKey;
    public Double width;
    public Double height;
    public boolean complete;

    // Held only in memory, so a page read from the table always starts with false here.
    @Ignore
    public boolean fullyLoadedInPDFReader;
    @Ignore
    public List<Block> blockList = new ArrayList<>();
    @Ignore
    public List<NewsItem> newsItemList = new ArrayList<>();

    @NonNull
    public String getId() { return id; }

    @NonNull
    public String getOwningIssueId() { return owningIssueId; }

    public String getNumber() { return number; }

    public boolean isComplete() { return complete; }

    public void setComplete(boolean complete) { this.complete = complete; }

    public String getSubIssueId() { return subIssueId; }

    public List<Block> getBlockList() { return blockList; }

    // Stores the given list itself, not a copy, so later changes to that list show through
    // getBlockList.
    public void setBlockList(List<Block> blockList) { this.blockList = blockList; }

    public boolean isFullyLoadedInPDFReader() { return fullyLoadedInPDFReader; }

    public void setFullyLoadedInPDFReader(boolean fullyLoaded) { fullyLoadedInPDFReader = fullyLoaded; }
}
