package di

/** The dialogs' name for the dialog component (SubmutationsDialog imports it from here). */
typealias DialogFragmentComponent = app.di.DialogComponent
