/*
 * Reports the service lifecycle as ServiceState values in LiveData and forwards each one to
 * onServiceStateChanged: NOT_STARTED at construction, STARTING in onCreate, STARTED on each
 * onStartCommand, STOPPED when stopService is called, and NOT_STARTED in onDestroy. The observer
 * is attached with observeForever, so it has no lifecycle owner and is removed in onDestroy after
 * that last value.
 */
package com.selrator.coreengine.obfuscated

import android.app.Service
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

abstract class ServiceStateService : Service() {
    private val stateObserver = Observer<ServiceState> {
        onServiceStateChanged(it)
    }

    private val stateLiveData = MutableLiveData<ServiceState>()

    init {
        stateLiveData.observeForever(stateObserver)
        stateLiveData.value = ServiceState.NOT_STARTED
    }

    protected abstract fun onServiceStateChanged(serviceState: ServiceState)

    override fun onCreate() {
        stateLiveData.value = ServiceState.STARTING
    }

    override fun onDestroy() {
        super.onDestroy()
        stateLiveData.value = ServiceState.NOT_STARTED
        stateLiveData.removeObserver(stateObserver)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        stateLiveData.value = ServiceState.STARTED
        return super.onStartCommand(intent, flags, startId)
    }

    override fun stopService(intent: Intent?): Boolean {
        stateLiveData.value = ServiceState.STOPPED
        return super.stopService(intent)
    }
}
