/*
 * Keeps only the libraries whose class path names a class that this app's own class loader can
 * find. Libraries with an empty class path, or whose class fails to resolve, are dropped.
 */
package app.library

import android.content.Context
import android.content.pm.PackageManager

import com.mikepenz.aboutlibraries.entity.Library

object LibraryFilter {

    /**
     * Returns the libraries whose class can be found in this app's package.
     */
    fun filterLoadableLibraries(mCtx: Context, libraries: List<Library>): List<Library> {
        val loadableLibraries = ArrayList<Library>()

        for (library in libraries) {
            if (library.classPath.length > 0) {
                var packageContext: Context
                try {
                    packageContext = mCtx.createPackageContext(
                        mCtx.packageName,
                        Context.CONTEXT_INCLUDE_CODE or Context.CONTEXT_IGNORE_SECURITY
                    )
                    // Passing false loads the class without initializing it, so no static code
                    // from the library runs during this check.
                    Class.forName(library.classPath, false, packageContext.classLoader)
                    loadableLibraries.add(library)
                } catch (checkForLibs: ClassNotFoundException) {
                    continue

                } catch (e: PackageManager.NameNotFoundException) {
                    continue
                }
            }
        }
        return loadableLibraries
    }
}
