/*
 * Picks one of three fragments from its intent extras on the first creation and puts it into
 * contentContainer; after recreation, the fragment manager restores it. createIntent writes the
 * extras that onCreate reads, so both must use the same keys. setAboResult presets a canceled
 * result carrying the abo data, and showAboResultError shows that data to the user in a dialog.
 * The up button finishes with whatever result was set last.
 */
package at.apa.pdfwlclient.ui.authentification.nativeauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.authentification.appauth.AppAuthFragment
import at.apa.pdfwlclient.whitelabel.R

/**
 * The native paywall and login: the payment products (NativeAuthFragment), or with loginOnly the
 * login alone (LoginFragment, or AppAuthFragment when app auth is enabled). The abo result it was
 * opened with goes back to the caller with the activity's result.
 */
class NativeAuthActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        setContentView(layoutInflater.inflate(R.layout.activity_native_auth, null))
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // Shows the up arrow; a tap on it reaches onOptionsItemSelected as android.R.id.home.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""

        // Runs only on a fresh start. After recreation the fragment is restored, and replacing it
        // would throw its state away.
        if (savedInstanceState == null) {
            // An intent without extras reads as null strings and false flags, which leads to
            // NativeAuthFragment.
            val extras = intent.extras ?: Bundle()
            val issueId = extras.getString("BUNDLE_ISSUE_ID")
            val newsItemId = extras.getString("BUNDLE_NEWSITEM_ID")
            val aboResultCode = extras.getString("BUNDLE_ABO_RESULTCODE")
            val customerErrorMessage = extras.getString("BUNDLE_ABO_CUSTOMERERRORMESSAGE")
            val customerErrorCode = extras.getString("BUNDLE_ABO_CUSTOMERERRORCODE")
            val appAuthEnabled = extras.getBoolean("BUNDLE_APPAUTHENABLED")
            // loginOnly with app auth gives AppAuthFragment, and loginOnly alone gives
            // LoginFragment. Without loginOnly, it shows NativeAuthFragment and passes
            // appAuthEnabled on to it.
            val fragment: Fragment = if (extras.getBoolean("BUNDLE_LOGINONLY")) {
                if (appAuthEnabled) {
                    AppAuthFragment.newInstance(issueId, newsItemId, aboResultCode, customerErrorMessage, customerErrorCode)
                } else {
                    LoginFragment.newInstance(issueId, newsItemId, aboResultCode, customerErrorMessage, customerErrorCode)
                }
            } else {
                // Only this branch reads the mutation, issue date, thumbnail and
                // only-subscriptions extras.
                NativeAuthFragment.newInstance(
                    issueId,
                    extras.getString("BUNDLE_MUTATIONNAME"),
                    extras.getString("BUNDLE_MUTATION_SHORTCUT"),
                    extras.getString("BUNDLE_ISSUEDATE"),
                    newsItemId,
                    extras.getString("BUNDLE_ISSUETHUMBNAIL"),
                    aboResultCode,
                    customerErrorMessage,
                    customerErrorCode,
                    extras.getBoolean("BUNDLE_ONLYSHOWSUBSCRIPTIONS"),
                    appAuthEnabled
                )
            }
            // Tagged with the fragment's class name. commitAllowingStateLoss lets the commit go
            // through even after the state was saved, and the change is then lost if the activity
            // is restored.
            supportFragmentManager.beginTransaction()
                .replace(R.id.contentContainer, fragment, fragment.javaClass.simpleName)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Hands the abo result back to the caller for the case that the user leaves without logging
     * in or buying; a login or purchase replaces it with its own result.
     */
    fun setAboResult(customerErrorMessage: String?, aboResultCode: String?) {
        // This RESULT_CANCELED result with the code and message stays until another setResult call
        // replaces it, so leaving through up or back returns it.
        val data = Intent()
        data.putExtra("BUNDLE_ABO_RESULTCODE", aboResultCode)
        data.putExtra("BUNDLE_ABO_CUSTOMERERRORMESSAGE", customerErrorMessage)
        setResult(Activity.RESULT_CANCELED, data)
    }

    /**
     * Tells the user why the subscription check failed: the backend's customer message, else the
     * abo result code.
     */
    fun showAboResultError(customerErrorMessage: String?, aboResultCode: String?) {
        // For example, message "" and code "12" shows abo_result_error filled with 12. Message
        // null and code null fills in an empty string.
        val message = if (!customerErrorMessage.isNullOrEmpty()) {
            customerErrorMessage
        } else {
            getString(R.string.abo_result_error, aboResultCode ?: "")
        }
        // The dialog only informs: OK has no listener and just closes it.
        AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up finishes instead of navigating, returning whatever result was set.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        fun createIntent(
            context: Context,
            issueId: String?,
            mutationName: String?,
            mutationShortcut: String?,
            issueDate: String?,
            newsItemId: String?,
            thumbnail: String?,
            aboResultCode: String?,
            customerErrorMessage: String?,
            customerErrorCode: String?,
            loginOnly: Boolean,
            onlyShowSubscriptions: Boolean,
            appAuthEnabled: Boolean,
        ): Intent {
            // Every argument goes into an extra under the key onCreate reads. Null strings are
            // stored as null and read back as null.
            val intent = Intent(context, NativeAuthActivity::class.java)
            intent.putExtra("BUNDLE_ISSUE_ID", issueId)
            intent.putExtra("BUNDLE_MUTATIONNAME", mutationName)
            intent.putExtra("BUNDLE_MUTATION_SHORTCUT", mutationShortcut)
            intent.putExtra("BUNDLE_ISSUEDATE", issueDate)
            intent.putExtra("BUNDLE_NEWSITEM_ID", newsItemId)
            intent.putExtra("BUNDLE_ISSUETHUMBNAIL", thumbnail)
            intent.putExtra("BUNDLE_ABO_RESULTCODE", aboResultCode)
            intent.putExtra("BUNDLE_ABO_CUSTOMERERRORMESSAGE", customerErrorMessage)
            intent.putExtra("BUNDLE_ABO_CUSTOMERERRORCODE", customerErrorCode)
            intent.putExtra("BUNDLE_LOGINONLY", loginOnly)
            intent.putExtra("BUNDLE_ONLYSHOWSUBSCRIPTIONS", onlyShowSubscriptions)
            intent.putExtra("BUNDLE_APPAUTHENABLED", appAuthEnabled)
            return intent
        }
    }
}
