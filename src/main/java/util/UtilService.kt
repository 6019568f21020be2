package util

import javax.inject.Inject

/** Injected into APAWlApp by the app component; the app calls none of its members. */
class UtilService @Inject constructor()
