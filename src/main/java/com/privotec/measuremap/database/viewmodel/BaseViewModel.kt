package com.privotec.measuremap.database.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Extends AndroidViewModel so subclasses get the Application context without holding an Activity.
 */
abstract class BaseViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Run an async task in the IO executor
     */
    protected fun doOnIO(action: () -> Unit) = viewModelScope.launch(Dispatchers.IO) {
        // Launched in viewModelScope, so the action is cancelled when the ViewModel is cleared;
        // cancellation only takes effect before it starts, since the blocking action never
        // suspends.
        action()
    }

    /**
     * Run an co task in the main executor
     */
    protected fun doOnMain(action: () -> Unit) = viewModelScope.launch(Dispatchers.Main) {
        action()
    }
}
