package app.util

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import at.apa.pdfwlclient.whitelabel.R

/**
 * Customised styles for the No Connection screen
 *
 * @param iconRes icon
 * @param iconColorRes icon color
 * @param headerTextRes header text
 * @param headerTextColorRes header text color
 * @param textRes text
 * @param textColorRes text color
 *
 */
sealed class NoConnectionStyle(
    @DrawableRes val iconRes: Int = R.drawable.ic_cloud_off_white_48px,
    @ColorRes val iconColorRes: Int = R.color.no_connection_icon_tint,
    @StringRes val headerTextRes: Int = R.string.noconnection_offline_title,
    @ColorRes val headerTextColorRes: Int = R.color.no_connection_header_tint,
    @StringRes val textRes: Int,
    @ColorRes val textColorRes: Int = R.color.no_connection_text_tint
) {
    /**
     * Abo code
     */
    object NoConnectionAbo : NoConnectionStyle(textRes = R.string.noconnection_abocode_offline)

    /**
     * Gridshelf
     */
    object NoConnectionGridshelf : NoConnectionStyle(textRes = R.string.noconnection_gridshelf_offline)

    /**
     * Multishelf
     */
    object NoConnectionMultishelf : NoConnectionStyle(textRes = R.string.noconnection_multishelf_offline)

    /**
     * Region
     */
    object NoConnectionRegion : NoConnectionStyle(textRes = R.string.noconnection_region_offline)

    /**
     * Newsticker
     */
    object NoConnectionNewsticker : NoConnectionStyle(textRes = R.string.noconnection_newsticker_offline)

    /**
     * LiveContent
     */
    object NoConnectionLiveContent : NoConnectionStyle(textRes = R.string.noconnection_livecontent_offline)

    /**
     * Onboarding ABO Code
     */
    object NoConnectionOnboardingAbo : NoConnectionStyle(
        iconColorRes = R.color.onboarding_text,
        headerTextColorRes = R.color.onboarding_text,
        textRes = R.string.noconnection_onboarding_abocode_offline,
        textColorRes = R.color.onboarding_text
    )

    /**
     * Onboarding Login
     */
    object NoConnectionOnboardingLogin : NoConnectionStyle(
        iconColorRes = R.color.onboarding_text,
        headerTextColorRes = R.color.onboarding_text,
        textRes = R.string.noconnection_onboarding_login_offline,
        textColorRes = R.color.onboarding_text
    )

    /**
     * Onboarding Region
     */
    object NoConnectionOnboardingRegion : NoConnectionStyle(
        iconColorRes = R.color.onboarding_text,
        headerTextColorRes = R.color.onboarding_text,
        textRes = R.string.noconnection_onboarding_region_offline,
        textColorRes = R.color.onboarding_text
    )
}
