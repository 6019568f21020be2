package at.apa.pdfwlclient.ui.gridshelf;

import app.manager.DataManager;
import app.stats.StatsManager;
import app.util.DateUtil;

/**
 * Sets the fields DatePickerBottomSheetFragment is injected with (AppComponent2 calls each setter by
 * its own alias name for the field).
 */
public final class DatePickerBottomSheetFragment_MembersInjector {
    private DatePickerBottomSheetFragment_MembersInjector() {}

    public static void injectNetworkHelper(DatePickerBottomSheetFragment instance, DateUtil value) {
        instance.dateUtil = value;
    }

    public static void injectTrackingManager(DatePickerBottomSheetFragment instance, StatsManager value) {
        instance.statsManager = value;
    }

    public static void injectDataManager(DatePickerBottomSheetFragment instance, DataManager value) {
        instance.dataManager = value;
    }
}
