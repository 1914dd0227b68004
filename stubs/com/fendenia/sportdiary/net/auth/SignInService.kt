/*
 * Stand-in for the sign-in service, which is not rebuilt here: it issues a fresh random token for
 * the phone number it is given, with no server and no code check.
 */
package com.fendenia.sportdiary.net.auth

import java.util.UUID

object SignInService {
    fun signIn(phone: String): String = "tk-" + phone.takeLast(4) + "-" + UUID.randomUUID()
}
