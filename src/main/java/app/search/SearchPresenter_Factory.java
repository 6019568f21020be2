/*
 * Creates a SearchPresenter on demand from six stored providers: the data manager, the date and
 * file utilities, the section and sub issue DAOs and the stats manager. Values are read only in
 * get().
 */
package app.search;

import app.db.dao.SectionDao;
import app.db.dao.SubIssueDao;
import app.manager.DataManager;
import app.stats.StatsManager;
import app.util.DateUtil;
import app.util.FileUtil;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the SearchPresenter (AppComponent2: searchViewModel) from its constructor.
 */
public final class SearchPresenter_Factory implements Factory<SearchPresenter> {
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<DateUtil> dateUtilProvider;
  private final Provider<FileUtil> fileUtilProvider;
  private final Provider<SectionDao> sectionDaoProvider;
  private final Provider<SubIssueDao> subIssueDaoProvider;
  private final Provider<StatsManager> statsManagerProvider;

  /**
   * Only keeps the providers; building the factory touches no DAO or manager, so none of them has
   * to be ready until a presenter is asked for.
   */
  public SearchPresenter_Factory(Provider<DataManager> dataManagerProvider, Provider<DateUtil> dateUtilProvider, Provider<FileUtil> fileUtilProvider, Provider<SectionDao> sectionDaoProvider, Provider<SubIssueDao> subIssueDaoProvider, Provider<StatsManager> statsManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.dateUtilProvider = dateUtilProvider;
    this.fileUtilProvider = fileUtilProvider;
    this.sectionDaoProvider = sectionDaoProvider;
    this.subIssueDaoProvider = subIssueDaoProvider;
    this.statsManagerProvider = statsManagerProvider;
  }

  public static SearchPresenter_Factory create(Provider<DataManager> dataManagerProvider, Provider<DateUtil> dateUtilProvider, Provider<FileUtil> fileUtilProvider, Provider<SectionDao> sectionDaoProvider, Provider<SubIssueDao> subIssueDaoProvider, Provider<StatsManager> statsManagerProvider) {
    return new SearchPresenter_Factory(dataManagerProvider, dateUtilProvider, fileUtilProvider, sectionDaoProvider, subIssueDaoProvider, statsManagerProvider);
  }

  @Override
  public SearchPresenter get() {
    // Each call reads all six providers once and builds a new presenter; the DAOs come fourth and
    // fifth, section before sub issue, as the constructor takes them.
    return new SearchPresenter(dataManagerProvider.get(), dateUtilProvider.get(), fileUtilProvider.get(), sectionDaoProvider.get(), subIssueDaoProvider.get(), statsManagerProvider.get());
  }
}
