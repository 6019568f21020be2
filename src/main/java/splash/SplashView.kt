package splash

import base.BaseView

/**
 * The splash screen as SplashPresenter drives it through start-up: device check, registration,
 * patch and the init calls. Errors are shown through BaseView's snack.
 */
interface SplashView : BaseView {
    fun onDeviceNotRegistered()

    fun onDeviceAlreadyRegistered()

    fun onRegistrationSuccessful()

    fun onPatchDeviceSuccessful()

    fun onInvalidDevice()

    fun onInitManagerComplete()

    fun clearKeepOnScreen()
}
