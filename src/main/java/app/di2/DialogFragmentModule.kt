/*
 * Supplies the activity, fragment and layout inflater of one DialogFragment, and builds an
 * IssueOpenNavigator from supplied dependencies. Its parameters arrive in the same order the
 * navigator's constructor takes them.
 */
package app.di2

import android.app.Activity
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.issue.open.IssueOpenManager
import app.issue.open.IssueOpenNavigator
import event.RxAudioPlayerBus

class DialogFragmentModule(private val dialogFragment: DialogFragment) {

    fun getActivity(): Activity {
        // requireActivity throws IllegalStateException if the dialog is not attached to an
        // activity. Call this only while the dialog is attached.
        return dialogFragment.requireActivity()
    }

    fun getFragment(): Fragment {
        return dialogFragment
    }

    fun getLayoutInflater(): LayoutInflater {
        return dialogFragment.layoutInflater
    }

    fun provideAudioPlayer(
        activity: Activity,
        issueOpenManager: IssueOpenManager,
        rxAudioPlayerObjectBus: RxAudioPlayerBus
    ): IssueOpenNavigator {
        return IssueOpenNavigator(activity, issueOpenManager, rxAudioPlayerObjectBus)
    }

}
