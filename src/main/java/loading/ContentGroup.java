package loading;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A download job of the queue: the files of one issue, with its pause state and priority.
 */
@Entity
public class ContentGroup {
    @PrimaryKey
    @NonNull
    public String groupId = "";
    public boolean isPaused;
    public int priority;
}
