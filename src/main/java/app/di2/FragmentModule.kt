/*
 * Exposes one Fragment along with its host activity, context and inflater, and builds formatting,
 * view and navigation helpers from supplied dependencies. The accessors read from the fragment at
 * call time, so they rely on it being attached. Every provider constructs a new object per call.
 */
package app.di2

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import app.bookmarks.ContentState
import app.bookmarks.ViewHelper
import app.issue.open.IssueOpenManager
import app.issue.open.IssueOpenNavigator
import app.util.DateUtil
import app.util.ViewUtil
import event.RxAudioPlayerBus
import app.util.DateFormatter
import app.view.ViewController

class FragmentModule(private val fragment: Fragment) {

    fun getActivity(): Activity {
        // Throws IllegalStateException when the fragment is not attached to an activity.
        // requireContext in getContext below fails the same way.
        return fragment.requireActivity()
    }

    fun getContext(): Context {
        return fragment.requireContext()
    }

    fun getFragment(): Fragment {
        return fragment
    }

    fun getLayoutInflater(): LayoutInflater {
        return fragment.layoutInflater
    }

    fun provideDateFormatter(
        context: Context,
        dateUtil: DateUtil
    ): DateFormatter {
        // DateFormatter, ViewHelper and ViewController each use the context passed in rather than
        // reading the fragment's own.
        return DateFormatter(context, dateUtil)
    }

    fun provideViewHelper(
        context: Context,
        viewUtil: ViewUtil
    ): ViewHelper {
        return ViewHelper(context, viewUtil)
    }

    fun provideViewController(
        context: Context,
        viewUtil: ViewUtil
    ): ViewController {
        return ViewController(context, viewUtil)
    }

    fun provideContentState(
    ): ContentState {
        // Takes no dependencies, so each call yields an independent, freshly constructed
        // ContentState.
        return ContentState()
    }

    fun provideAudioPlayer(
        activity: Activity,
        issueOpenManager: IssueOpenManager,
        rxAudioPlayerObjectBus: RxAudioPlayerBus
    ): IssueOpenNavigator {
        return IssueOpenNavigator(activity, issueOpenManager, rxAudioPlayerObjectBus)
    }
}
