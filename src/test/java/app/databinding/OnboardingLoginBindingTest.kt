package app.databinding

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import at.apa.pdfwlclient.whitelabel.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A binding binds its layout: inflate() builds the layout and every field holds its view. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardingLoginBindingTest {

    @Test
    fun inflateFindsTheLayoutsViews() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val binding = OnboardingLoginBinding.inflate(LayoutInflater.from(context), null, false)

        assertSame(binding.onbardingUsername, binding.root.findViewById(R.id.onbarding_username))
        assertSame(binding.onbardingPassword, binding.root.findViewById(R.id.onbarding_password))
        assertSame(binding.progressLoading, binding.root.findViewById(R.id.progress_loading))
        // The include keeps its own id on the included root, which the nested binding wraps.
        assertEquals(R.id.no_connection_layout, binding.noConnectionLayout.root.id)
        assertSame(binding.noConnectionLayout.root, binding.noConnectionLayout.noconnection)
    }
}
