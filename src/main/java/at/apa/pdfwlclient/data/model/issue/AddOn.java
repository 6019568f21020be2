package at.apa.pdfwlclient.data.model.issue;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * Extra content (image, slideshow, video, weblink) of a news item or of a block.
 */
@Entity(primaryKeys = {"addonId", "owningIssueId", "newsItemId", "blockId"})
public class AddOn {
    /** The add-on types that have icons. */
    public enum TYPE { image, slideshow, video, weblink }

    @NonNull
    public String addonId = "";
    @NonNull
    public String owningIssueId = "";
    @NonNull
    public String newsItemId = "";
    public String newItemOwnerId;
    @NonNull
    public String blockId = "";
    public String blockPageId;
    public String type;
    public String iconType;
    public String url;
    public String filename;
    public String directory;
    public Boolean isExternal;

    public String getType() { return type; }

    public String getFilename() { return filename; }
}
