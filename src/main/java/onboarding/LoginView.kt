package onboarding

/**
 * The user-name-and-password login screen as OnboardingLoginPresenter drives it.
 */
interface LoginView {
    fun onInvalidInput()

    fun onLoginError(errorMessage: String)

    fun onLoginIdle()

    fun onLoginSuccess()

    fun showFreeDays(freeDaysAsString: String)
}
