package loading;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * One file of the download queue (an issue, sub-issue, page or section XML with its zip), in the
 * content group of the issue it belongs to.
 */
@Entity(primaryKeys = {"groupId", "itemId"})
public class LoadableItem {
    @NonNull
    public String groupId = "";
    @NonNull
    public String itemId = "";
    public String type;
    public String url;
    public String xmlPath;
    public String thumbnailUrl;
    public String banderoleUrl;
    public Double width;
    public Double height;
    public String bezugsArt;
    public String statsId;
    public Integer newsItemCount;
    public Integer pageCount;
    public boolean isPaused;
    public long contentLength;
    public int groupPrio;
    public int downloadProgress;

    @NonNull
    public String getId() { return itemId; }

    @NonNull
    public String getGroupId() { return groupId; }

    @Override
    public String toString() {
        return "LoadableItem(groupId=" + groupId + ", itemId=" + itemId + ", type=" + type + ", xmlPath=" + xmlPath + ")";
    }
}
