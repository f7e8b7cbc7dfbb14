package com.ixtevo.trading

/** The application: holds the app-wide Hilt component (see Hilt_FireflyApp). */
class FireflyApp : Hilt_FireflyApp()
