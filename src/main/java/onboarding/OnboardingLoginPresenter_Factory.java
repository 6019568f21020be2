/*
 * Dagger factory for OnboardingLoginPresenter that holds a Provider for each of the six
 * constructor dependencies. Each get() builds a new presenter from the providers' current values.
 * Each presenter keeps its own attached view, so two get() calls give two presenters that do not
 * share a LoginView.
 */
package onboarding;

import app.config.AppConfig;
import app.config.LoginHelper;
import app.config.PreferencesHelper;
import app.manager.DataManager;
import app.util.DateUtil;
import dagger.internal.Factory;
import exceptions.ExceptionHandler;
import javax.inject.Provider;

/**
 * Builds the OnboardingLoginPresenter (AppComponent2: loginViewModel) from its constructor.
 */
public final class OnboardingLoginPresenter_Factory implements Factory<OnboardingLoginPresenter> {
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<LoginHelper> loginHelperProvider;
  private final Provider<PreferencesHelper> preferencesHelperProvider;
  private final Provider<AppConfig> assetHelperProvider;
  private final Provider<DateUtil> dateUtilProvider;
  private final Provider<ExceptionHandler> exceptionHandlerProvider;

  public OnboardingLoginPresenter_Factory(Provider<DataManager> dataManagerProvider, Provider<LoginHelper> loginHelperProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<AppConfig> assetHelperProvider, Provider<DateUtil> dateUtilProvider, Provider<ExceptionHandler> exceptionHandlerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.loginHelperProvider = loginHelperProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.assetHelperProvider = assetHelperProvider;
    this.dateUtilProvider = dateUtilProvider;
    this.exceptionHandlerProvider = exceptionHandlerProvider;
  }

  /**
   * Static counterpart of the constructor, taking the providers in the presenter's parameter
   * order: data manager, login helper, preferences, config, date util, exception handler.
   */
  public static OnboardingLoginPresenter_Factory create(Provider<DataManager> dataManagerProvider, Provider<LoginHelper> loginHelperProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<AppConfig> assetHelperProvider, Provider<DateUtil> dateUtilProvider, Provider<ExceptionHandler> exceptionHandlerProvider) {
    return new OnboardingLoginPresenter_Factory(dataManagerProvider, loginHelperProvider, preferencesHelperProvider, assetHelperProvider, dateUtilProvider, exceptionHandlerProvider);
  }

  /**
   * Arguments follow the constructor order, and the AppConfig provider fills the presenter's
   * assetHelper parameter.
   */
  @Override
  public OnboardingLoginPresenter get() {
    return new OnboardingLoginPresenter(dataManagerProvider.get(), loginHelperProvider.get(), preferencesHelperProvider.get(), assetHelperProvider.get(), dateUtilProvider.get(), exceptionHandlerProvider.get());
  }
}
