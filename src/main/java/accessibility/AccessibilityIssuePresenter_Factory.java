/*
 * Holds three providers and, on each get(), reads one DataManager, DateUtil and FileUtil from them
 * and passes them to the presenter's constructor in that order. create() only wraps the public
 * constructor. Nothing is read from the providers until get() runs.
 */
package accessibility;

import app.manager.DataManager;
import app.util.DateUtil;
import app.util.FileUtil;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the AccessibilityIssuePresenter (AppComponent2: accessibilityIssueViewModel) from its constructor.
 */
public final class AccessibilityIssuePresenter_Factory implements Factory<AccessibilityIssuePresenter> {
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<DateUtil> dateUtilProvider;
  private final Provider<FileUtil> fileUtilProvider;

  public AccessibilityIssuePresenter_Factory(Provider<DataManager> dataManagerProvider, Provider<DateUtil> dateUtilProvider, Provider<FileUtil> fileUtilProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.dateUtilProvider = dateUtilProvider;
    this.fileUtilProvider = fileUtilProvider;
  }

  public static AccessibilityIssuePresenter_Factory create(Provider<DataManager> dataManagerProvider, Provider<DateUtil> dateUtilProvider, Provider<FileUtil> fileUtilProvider) {
    return new AccessibilityIssuePresenter_Factory(dataManagerProvider, dateUtilProvider, fileUtilProvider);
  }

  @Override
  public AccessibilityIssuePresenter get() {
    // Each call builds a new presenter. Whether its dependencies are shared with other objects
    // depends on what the providers return, not on this factory.
    return new AccessibilityIssuePresenter(dataManagerProvider.get(), dateUtilProvider.get(), fileUtilProvider.get());
  }
}
