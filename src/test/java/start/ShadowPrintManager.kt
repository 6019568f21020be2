package start

import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The device's print service, which Robolectric has not (its PrintManager finds no print feature and
 * drops the job): it takes each job an app hands to PrintManager, by name, as the system's print
 * dialog would. A test installs it with @Config(shadows = [ShadowPrintManager::class]).
 */
@Implements(PrintManager::class)
class ShadowPrintManager {
    @Implementation
    fun print(printJobName: String, documentAdapter: PrintDocumentAdapter?, attributes: PrintAttributes?): PrintJob? {
        jobs.add(printJobName)
        return null
    }

    companion object {
        val jobs = mutableListOf<String>()
    }
}
