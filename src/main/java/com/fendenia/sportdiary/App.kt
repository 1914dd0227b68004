/*
 * At process start, initializes MMKV storage, then applies the saved night mode and sets up
 * networking with debug disabled.
 */
package com.fendenia.sportdiary

import android.app.Application
import com.tencent.mmkv.MMKV
import com.fendenia.sportdiary.net.http.NetworkManager
import com.fendenia.sportdiary.util.AppPrefs

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(this)
        AppPrefs.applyNightMode()
        NetworkManager.init(this, enableLog = false)
    }
}
