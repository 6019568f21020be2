package at.apa.pdfwlclient.data.model.issue;

import android.graphics.Point;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import java.util.ArrayList;
import java.util.List;

/**
 * A tappable area of a page, in coordinates relative to the page size (0..1), linked to an article
 * (assignedNewsItem) or to add-ons.
 */
@Entity(primaryKeys = {"id", "owningIssueId"})
public class Block {
    @NonNull
    public String id = "";
    @NonNull
    public String owningIssueId = "";
    public String pageId;
    public String type;
    public String assignedNewsItem;
    public Boolean isFirstBlock;
    public Double blockTopLeftX;
    public Double blockTopLeftY;
    public Double blockBottomRightX;
    public Double blockBottomRightY;

    @Ignore
    public List<AddOn> addOnList = new ArrayList<>();
    @Ignore
    private double[] polygon;

    public String getType() { return type; }

    public String getAssignedNewsItem() { return assignedNewsItem; }

    public List<AddOn> getAddOnList() { return addOnList; }

    /** Takes the block corners as the polygon that taps are tested against. */
    public void initPolygon() {
        polygon = new double[]{
                value(blockTopLeftX), value(blockTopLeftY), value(blockBottomRightX), value(blockBottomRightY)};
    }

    /** Whether the point lies in this block on a page drawn width x height pixels large. */
    public boolean pointInPosition(Point point, int width, int height) {
        if (polygon == null) initPolygon();
        Rect rect = new Rect((int) Math.round(polygon[0] * width), (int) Math.round(polygon[1] * height),
                (int) Math.round(polygon[2] * width), (int) Math.round(polygon[3] * height));
        return rect.contains(point.x, point.y);
    }

    private static double value(Double d) {
        return d == null ? 0.0 : d;
    }
}
