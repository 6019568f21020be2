package at.apa.pdfwlclient.data.model.issue;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import java.util.List;

import at.apa.pdfwlclient.data.model.SlideshowImage;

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
    /** The images of a slideshow add-on, read from its RSS file when it is opened. */
    @Ignore
    public List<SlideshowImage> slideshowImages;

    public String getType() { return type; }

    public String getFilename() { return filename; }
}
