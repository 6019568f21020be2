/*
 * Supplies an IssueXmlParser by passing the DateUtil from userProvider to
 * AppModule.provideIssueXmlParser, resolving it again on every get().
 */
package app.di2;

import app.util.DateUtil;
import garraro.IssueXmlParser;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserScopedFactory implements Factory<IssueXmlParser> {
  private final AppModule module;

  private final Provider<DateUtil> userProvider;

  public UserScopedFactory(AppModule module, Provider<DateUtil> userProvider) {
    this.module = module;
    this.userProvider = userProvider;
  }

  public static UserScopedFactory create(AppModule module, Provider<DateUtil> userProvider) {
    return new UserScopedFactory(module, userProvider);
  }

  public static IssueXmlParser provideUserService(AppModule instance, DateUtil user) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so a
    // parser from here is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideIssueXmlParser(user));
  }

  @Override
  public IssueXmlParser get() {
    return provideUserService(module, userProvider.get());
  }
}
