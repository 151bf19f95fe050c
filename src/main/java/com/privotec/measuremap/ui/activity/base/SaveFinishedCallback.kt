/*
 * Completion callback with an empty body, which SaveDialogCallback passes to startSaveActivity.
 */
package com.privotec.measuremap.ui.activity.base

internal object SaveFinishedCallback: () -> Unit {

    override fun invoke() {}
}
