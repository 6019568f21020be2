/*
 * Builds two dialogs. One is a plain message dialog with a single OK button, which callers must
 * show themselves. The other is an info dialog that fills a bound layout with device and build
 * values, wires a toolbar menu and shows itself at once.
 */
package app.util

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar

import at.apa.pdfwlclient.whitelabel.R

import app.databinding.InfoDialogBinding

object DialogFactory {


    fun createAlertDialog(context: Context, message: String, title: String): Dialog {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)

        // An empty title leaves the dialog without a title instead of showing a blank one.
        if (title.isNotEmpty()) {
            builder.setTitle(title)
        }
        builder.setMessage(message)
            .setPositiveButton(R.string.ok, null)

        // The dialog is returned unshown, so the caller decides when to call show.
        return builder.create()
    }


    /**
     * Shows an AlertDialog with device-information and a menu.
     *
     * @param context
     * @param onMenuItemClick
     * @param device
     * @param deviceId
     * @param clientVersion
     * @param version
     * @param gitRevision
     * @param appSize
     * @param region
     * @param deviceType
     */

    fun showInfoDialog(
        context: Context,
        onMenuItemClick: Toolbar.OnMenuItemClickListener,
        device: String?,
        deviceId: String?,
        clientVersion: String?,
        version: String?,
        gitRevision: String?,
        appSize: String?,
        region: String?,
        deviceType: String?
    ) {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val binding: InfoDialogBinding = InfoDialogBinding.inflate(inflater)
        binding.toolbar.title = device
        binding.deviceIdValue.text = deviceId
        binding.appVersionValue.text = clientVersion
        binding.sdkVersionValue.text = version
        binding.gitRevisionValue.text = gitRevision
        // Some values go to views whose names differ from the parameters: appSize fills the client
        // number field and region fills the client git revision field, so keep the argument order.
        binding.clientNrValue.text = appSize
        binding.clientGitRevisionValue.text = region
        binding.deviceTypeValue.text = deviceType

        binding.toolbar.inflateMenu(R.menu.menu_infodialog)
        binding.toolbar.setOnMenuItemClickListener(onMenuItemClick)

        // With a null listener, the OK button simply dismisses the dialog.
        AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
            .setPositiveButton(R.string.ok, null)
            .setView(binding.root)
            .create()
            .show()
    }
}
