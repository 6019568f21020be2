package loading;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.ArrayList;
import java.util.List;

/**
 * A content group with the loadable items of its groupId.
 */
public class ContentGroupWithItems {
    @Embedded
    public ContentGroup contentGroup = new ContentGroup();

    @Relation(parentColumn = "groupId", entityColumn = "groupId")
    public List<LoadableItem> items = new ArrayList<>();
}
